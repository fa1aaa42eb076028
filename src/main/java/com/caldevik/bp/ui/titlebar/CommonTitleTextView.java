/*
 * Wraps one TextView inflated from its own layout and sets it up as a centered single-line title
 * that scrolls as a marquee when the text is too long. setTitle changes the text and hands the
 * TextView back.
 */
package com.caldevik.bp.ui.titlebar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

/**
 * Description:标题
 */
public class CommonTitleTextView extends FrameLayout {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    public CommonTitleTextView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.common_title_text_view, null);
        // Binding must come before setupTextView, which dereferences tvTitle.
        ButterKnife.bind(this, view);
        removeAllViews();
        addView(view);
        setupTextView();
    }

    private void setupTextView() {
        tvTitle.setSingleLine(true);
        // A marquee only scrolls while the view is selected or focused, so selecting it lets long
        // titles scroll without focus.
        tvTitle.setSelected(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setGravity(Gravity.CENTER);
    }

    public TextView setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return tvTitle;
    }
}
