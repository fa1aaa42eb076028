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
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    /** The row to show when there is no data; adapters that show one keep it. */
    public void setEmptyView(View emptyView) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The view a subclass shows, as its own view type, while its list is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private View emptyView;

    /** The row shown while there is nothing to list (the subclass's view type -1). */
    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
