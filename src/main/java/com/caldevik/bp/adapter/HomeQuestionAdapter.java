/*
 * Binds QuestionModel items to rows showing title and contentinfo. The two TextViews are looked up
 * once in onCompatCreateViewHolder and stored on the holder, so onBindViewHolder only sets text. A
 * tap opens BaseWebViewActivity with the question's link, content and title. A null list shows no
 * rows.
 */
package com.caldevik.bp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.QuestionModel;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * Questions of the home page: title and a short answer; a question with a linkurl opens it in the web
 * view.
 */
public class HomeQuestionAdapter extends BaseClickableAdapter<HomeQuestionAdapter.QuestionViewHolder> {

    List<QuestionModel> questions;

    public HomeQuestionAdapter(List<QuestionModel> questions) {
        this.questions = questions;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated without a parent, using the parent's Context.
        return View.inflate(parent.getContext(), R.layout.item_home_question, null);
    }

    @Override
    public QuestionViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        QuestionViewHolder holder = new QuestionViewHolder(realContentView);
        holder.titleView = (TextView) realContentView.findViewById(R.id.tvQuestionTitle);
        holder.contentView = (TextView) realContentView.findViewById(R.id.tvQuestionContent);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {
        final QuestionModel question = questions.get(position);
        holder.titleView.setText(StringUtils.toString(question.title));
        // The same contentinfo shown in the row is also passed to the web view.
        holder.contentView.setText(StringUtils.toString(question.contentinfo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a linkurl the tap does nothing, although the listener is set on every
                // row.
                if (TextUtils.isEmpty(question.linkurl)) {
                    return;
                }
                // The context comes from the tapped view, since the adapter holds none of its own.
                Intent intent = new Intent(v.getContext(), BaseWebViewActivity.class);
                BaseWebViewActivity.setUrl(intent, question.linkurl);
                BaseWebViewActivity.setContent(intent, question.contentinfo);
                BaseWebViewActivity.setTitle(intent, question.title);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
