/*
 * Shows one view, given to the constructor, as the only row of a RecyclerView. The same view is
 * returned as the content, wrapped in a plain holder, and is never rebound.
 */
package com.caldevik.bp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.renberix.view.BaseClickableAdapter;

public class FixedContentAdapter extends BaseClickableAdapter {

    /**
     * This is the view the adapter displays. onCreateContentView returns it unchanged instead of
     * inflating a new one.
     */
    View contentView;

    public FixedContentAdapter(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return contentView;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ContentViewHolder(realContentView);
    }

    /**
     * The body is empty because the content is fixed and there is no per-position data to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The count is always 1, so only position 0 exists.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
