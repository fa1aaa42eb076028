package org.renberix.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

/**
 * RecyclerView adapter whose rows are built in two steps (content view, then holder) and report
 * taps on a row to an OnItemClickListener. In a SwipeMenuRecyclerView a row holds its swipe menus
 * around the content. A row that sets its own click listener replaces it.
 */
public abstract class BaseClickableAdapter<VH extends RecyclerView.ViewHolder> extends SwipeMenuAdapter<VH> {

    private OnItemClickListener onItemClickListener;
    private View emptyView;

    /** The row a subclass shows (as view type -1) while it has no data. */
    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = super.onCreateViewHolder(parent, viewType);
        if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
