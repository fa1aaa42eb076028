package com.torvero.android.yst.ui.users.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.chat.chatcs.FaceConverter;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.dao.model.ContactItem;
import com.torvero.yst.util.ImageLoader;
import com.torvero.yst.util.ResourceUtils;

import java.util.List;

/**
 * List adapter for ContactItem rows. Each row inflates yst_activity_serviceusers_item and caches
 * its ViewHolder in the view tag.
 */
public class ServiceUsersAdapter extends BaseAdapter{

	public interface ItemClickListener {
		public void exec(ViewHolder vi,View view, ContactItem item, int position);
	}

	 
	LayoutInflater inflater;
	Context context;
	List<ContactItem> items;
	ItemClickListener listener;
	ImageLoader imageLoader;
	 

	/**
	 * The list is kept by reference, so changes to it appear only after notifyDataSetChanged.
	 */
	public ServiceUsersAdapter(Context ctx, List<ContactItem> list, ItemClickListener l) {
		context=ctx;
		items=list;
		listener = l;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override public int getCount() {
		return items.size();
	}
	@Override public ContactItem getItem(int position) {
		return items.get(position);
	}
	@Override public long getItemId(int position) {
		// The position is used as the id, so an id follows the slot, not the contact.
		return position;
	}

	@Override public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "yst_activity_serviceusers_item"),null);
			vh = new ViewHolder();
			vh.initView(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call, because a recycled row still holds the click target of its
		// previous item and position.
		bindClick(vh,position);
		bindView(vh,position);
		return convertView;
	}
	private void bindView(ViewHolder vh, int position) {
		ContactItem item = getItem(position);
        vh.nameText.setText(item.name);
    	vh.jobText.setText("");
        String lastMsg = item.lastMsg;
        // lastMsg must be non-null. Text containing "[" goes to FaceConverter; other text is shown
        // as a type label or verbatim.
        if(lastMsg.indexOf("[") == -1){
           if (ChatProtocol.isImgFile(lastMsg)) {
            	vh.remarkText.setText("图片");
			} else if (ChatProtocol.isAudioFile(lastMsg)) {
            	vh.remarkText.setText("语音");
			}else if(ChatProtocol.isVideoFile(lastMsg)){
            	vh.remarkText.setText("视频");
			}else if(ChatProtocol.isMapPos(lastMsg)){
            	vh.remarkText.setText("位置");
			}else if(ChatProtocol.isGoods(lastMsg)){
	        	vh.remarkText.setText("商品");
			}else if(ChatProtocol.isOrder(lastMsg)){
	        	vh.remarkText.setText("订单");
			}else {
            	vh.remarkText.setText(item.lastMsg);
			}
        }
        else 
        {
        	String msg = item.lastMsg;
        	vh.remarkText.setText(FaceConverter.getImageFromSDCARD(context, msg));
        }
        // The badge shows only for a non-empty count other than "0". Otherwise it is hidden and
        // reset to "0".
        if (item.msgCnt != null && item.msgCnt.length() > 0 && (!"0".equals(item.msgCnt))) {
        	vh.numText.setVisibility(View.VISIBLE);
        	vh.numText.setText(item.msgCnt);
        } else {
        	vh.numText.setVisibility(View.GONE);
        	vh.numText.setText("0");
        }
        Resources res = context.getResources();
        ColorStateList cs_blue = res.getColorStateList(ResourceUtils.getColorId(context, "yst_blue"));
        ColorStateList cs_gray = res.getColorStateList(ResourceUtils.getColorId(context, "yst_gray")); 
        // Only the exact string "1" counts as online; null or any other value shows offline.
        if("1".equals(item.online)){
        	vh.statusText.setText("在线");
        	vh.statusText.setBackgroundResource(ResourceUtils.getDrawableId(context, "yst_online_bg_on"));
    		vh.jobText.setTextColor(cs_blue);
        }else{
        	vh.statusText.setText("离线");
        	vh.statusText.setBackgroundResource(ResourceUtils.getDrawableId(context, "yst_online_bg_off"));
    		vh.jobText.setTextColor(cs_gray);
        }
        String userImg = item.userPhoto;
        showAvatar(vh.avatar,userImg);
	}
	/**
	 * One loader serves every row and is set up on first use.
	 */
	private void showAvatar(ImageView img, String imageFile){
		if(imageLoader==null){
			imageLoader = new ImageLoader(context);
			imageLoader.placeholderResId = ResourceUtils.getDrawableId(context, "yst_def_userimg");
			imageLoader.setImageSize(150);
			imageLoader.setImageCircle(true);
		}
		imageLoader.loadAndShowImage(imageFile, img);
	}
	/**
	 * Does nothing if no avatar was ever loaded. Exceptions from freeing are ignored.
	 */
	public void freeeBmp(){
		if(imageLoader!=null){
			try{
				imageLoader.freeBmp();
			}catch(Exception e){}
		}
	}
	private void bindClick(final ViewHolder holder,final int position) {
		final ContactItem item = getItem(position);
		View view = holder.itemView;
		setItemClick(holder,view, item, position);
	}
	private void setItemClick(final ViewHolder holder,final View view, final ContactItem item, final int position) {
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(listener!=null){
					listener.exec(holder,view,item,position);
				}
			}
		});
	}
	 
	/**
	 * Inner class so getId can use the adapter's context.
	 */
	public class ViewHolder{

		public View itemView;
		public ImageView avatar;
		public TextView nameText;
		public TextView jobText;
		public TextView remarkText;
		public TextView numText;
		public TextView statusText;
		 
		
		public void initView(View view){ 
			itemView = view.findViewById(getId("yst_layout_list_item"));
			nameText = ((TextView)view.findViewById(getId("yst_txt_name")));
			jobText = ((TextView)view.findViewById(getId("yst_txt_job")));
			remarkText = ((TextView)view.findViewById(getId("yst_txt_remark")));
			numText = ((TextView)view.findViewById(getId("yst_txt_num")));
			statusText = ((TextView)view.findViewById(getId("yst_txt_status")));
			avatar = ((ImageView)view.findViewById(getId("yst_img_user")));
		}
		public int getId(String id){
			return ResourceUtils.getId(context, id);
		}
	}

}
