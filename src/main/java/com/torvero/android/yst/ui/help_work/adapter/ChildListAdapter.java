/*
 * Binds a list of CommentItem replies to rows that show their content and creation time. Rows are
 * reused through a ChildListHolder kept in the view's tag. Each bind attaches a click listener
 * that passes the reply's parentId and commentId to WorkReplyRequest.setRead.
 */
package com.torvero.android.yst.ui.help_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yst.dao.WorkReplyRequest;
import com.torvero.yst.dao.model.CommentItem;
import com.torvero.yst.util.ResourceUtils;

import java.util.List;

public class ChildListAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Stores the caller's list reference, not a copy.
	 */
	List<CommentItem> items;
	
	LayoutInflater inflater;
	
	public ChildListAdapter(Context context, List<CommentItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildListHolder holder ;
		// A row is inflated only when no reused view is given; the holder avoids repeating
		// findViewById on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "yst_activity_work_list_child_item"), null);
			holder = new ChildListHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildListHolder) convertView.getTag();
		}
		bindView(holder, position);
		bindClick(holder, position);
		return convertView;
	}

	private void bindView(ChildListHolder holder, int position) {
		CommentItem info = getItem(position);
		holder.contentView.setText(info.content);
		holder.dateView.setText(info.createTime);
	}
	
	private void bindClick(ChildListHolder holder, int position) {
		final CommentItem info = getItem(position);
		holder.layout.setClickable(true);
		// Set again on every bind because a reused row may now show another item; the listener
		// keeps this position's item.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkReplyRequest.getInstance(context).setRead(info.parentId, info.commentId);
			}
		});
	}
	
	/**
	 * An inner class rather than a static one, so getId can use the adapter's context.
	 */
	public class ChildListHolder {
		public View layout;
		public TextView contentView;
		public TextView dateView;
		
		public void initView(View view) {
			layout = view.findViewById(getId("yst_layout_list_item"));
			contentView = (TextView) view.findViewById(getId("content"));
			dateView = (TextView) view.findViewById(getId("txt_date"));
		}
		
		public int getId(String id) {
			return ResourceUtils.getId(context, id);
		}
	}


}
