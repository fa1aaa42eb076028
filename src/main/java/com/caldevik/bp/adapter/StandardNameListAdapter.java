/*
 * Lists standard names, drawing the checked entry in c_e07343 and the others in c_7B7B7B. Tapping
 * a row's container makes that entry the only checked one, refreshes every row so colors follow
 * the flags, and opens RelatedProductActivity with the tapped StandardName. The selection flags
 * live in the StandardName objects, so they survive rebinding and are shared with whoever owns the
 * list.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.RelatedProductActivity;
import com.caldevik.bp.entity.StandardName;

import java.util.List;

public class StandardNameListAdapter extends RecyclerView.Adapter<StandardNameListAdapter.StandardNameHolder> {

    private Context context;
    /**
     * Null until setStandardNameList is called, and getItemCount reports 0 meanwhile. The setter
     * only stores the reference, so the caller must notify the adapter for new data to show.
     */
    List<StandardName> standardNames = null;

    public StandardNameListAdapter(Context context) {
        this.context = context;
    }

    public void setStandardNameList(List<StandardName> standardNameList) {
        this.standardNames = standardNameList;
    }


    @Override
    public StandardNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_standard_name_list, parent, false);
        return new StandardNameHolder(view);
    }

    @Override
    public void onBindViewHolder(final StandardNameHolder holder, final int position) {
        final StandardName standardName = standardNames.get(position);
        holder.tvStandardName.setText(standardName.standardname);
        // Both branches set a color because holders are recycled and would otherwise keep the
        // previous row's color.
        if (standardName.isChecked) {
            holder.tvStandardName.setTextColor(context.getResources().getColor(R.color.c_e07343));
        } else {
            holder.tvStandardName.setTextColor(context.getResources().getColor(R.color.c_7B7B7B));
        }
        holder.rlStandardName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This recolors the tapped row right away. The notifyDataSetChanged below rebinds
                // every row from the flags anyway.
                holder.tvStandardName.setTextColor(context.getResources().getColor(R.color.c_e07343));
                standardName.isChecked = true;
                // Clears every other flag so exactly one entry stays checked. For example, tapping
                // position 2 of 4 leaves only index 2 true.
                for (int i = 0; i < standardNames.size(); i++) {
                    if (i != position) {
                        standardNames.get(i).isChecked = false;
                    }
                }
                StandardNameListAdapter.this.notifyDataSetChanged();

                Intent intent = new Intent(context, RelatedProductActivity.class);
                // The whole StandardName is sent as an extra, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("standard_name", standardName);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return standardNames != null ? standardNames.size() : 0;
    }

    class StandardNameHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvStandardName)
        TextView tvStandardName;
        @BindView(R.id.rlStandardName)
        RelativeLayout rlStandardName;

        public StandardNameHolder(View view) {
            super(view);
            // Fills the two @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
