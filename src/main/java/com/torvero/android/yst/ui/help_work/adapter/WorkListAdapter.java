/*
 * Binds NoticeItem work entries to rows with a title and a red marker for new items. Rows are
 * reused through a WorkListHolder kept in the view's tag. Tapping a row opens
 * ActivityWorkListChild with noticeId, title, content and createTime as the extras pid, title,
 * content and date. That screen reads these extras to build its header and its preference keys.
 */
package com.torvero.android.yst.ui.help_work.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.android.yst.ui.help_work.ActivityWorkListChild;
import com.torvero.yst.dao.model.NoticeItem;
import com.torvero.yst.util.ResourceUtils;

import java.util.List;

public class WorkListAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Stores the list reference it is given; ActivityWorkList refills that same object page by
	 * page and then notifies this adapter.
	 */
	List<NoticeItem> items;
	
	LayoutInflater inflater;
	
	public WorkListAdapter(Context context, List<NoticeItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NoticeItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkListHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "yst_activity_work_list_item"), null);
			holder = new WorkListHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WorkListHolder) convertView.getTag();
		}
		bindView(holder, position);
		bindClick(holder, position);
		return convertView;
	}

	private void bindView(WorkListHolder holder, int position) {
		NoticeItem info = getItem(position);
		holder.title.setText(info.title);
		// Only the exact string "1" shows the marker. Null or any other value hides it, which also
		// clears a marker left on a reused row.
		if ("1".equals(info.isNew)) {
			holder.redCircle.setVisibility(View.VISIBLE);
		} else {
			holder.redCircle.setVisibility(View.GONE);
		}
	}
	
	private void bindClick(WorkListHolder holder, int position) {
		final NoticeItem info = getItem(position);
		holder.layout.setClickable(true);
		// Set again on every bind so a reused row opens the item now at its position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityWorkListChild.class);
				// These extra keys must match the ones ActivityWorkListChild reads.
				intent.putExtra("pid", info.noticeId);
				intent.putExtra("title", info.title);
				intent.putExtra("content", info.content);
				intent.putExtra("date", info.createTime);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * An inner class so getId can reach the adapter's context.
	 */
	public class WorkListHolder {
		public View layout;
		public TextView title;
		public View redCircle;
		
		public void initView(View view) {
			layout = view.findViewById(getId("yst_layout_list_item"));
			title = (TextView) view.findViewById(getId("title"));
			redCircle = view.findViewById(getId("red_circle"));
		}
		
		public int getId(String id) {
			return ResourceUtils.getId(context, id);
		}
	}


}
