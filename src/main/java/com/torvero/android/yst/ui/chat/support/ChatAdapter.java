/*
 * Binds a shared list of ChatMessage objects to recycled row views. A row is a centred tip when
 * its itemType maps to tip text. Otherwise it is a message, on the left for type 2 and on the
 * right for any other type, with a head image and one content view chosen by the message format.
 * The user's own messages also get a resend button or a progress view. Taps and long taps go
 * through a LongClickHandler, which plays audio, opens the image viewer, deletes a message from
 * the list or asks the listener to resend it.
 */
package com.torvero.android.yst.ui.chat.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.libs.image_tools.ActivityImageView;
import com.torvero.android.yst.libs.image_tools.ImageData;
import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.chat.chatcs.AudioPlayer;
import com.torvero.android.yst.ui.chat.chatcs.ChatPopMenu;
import com.torvero.android.yst.ui.chat.chatcs.FaceConverter;
import com.torvero.android.yst.ui.chat.chatcs.LongClickHandler;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.xmpp.ChatProtocol;

import java.util.List;

/**
 * 聊天消息列表: 对方的消息在左, 自己的在右; 文字(表情、机器人回答的链接)、图片、语音、位置、视频;
 * 系统提示项(接入客服、转接、会话结束、超时结束)居中显示. 发送失败的消息可点重发.
 */
public class ChatAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Owned by the caller and changed in place: onDelete removes items from it directly, so the
	 * caller sees the removal too.
	 */
	private final List<ChatMessage> messages;
	private final ChatItemListener listener;
	/**
	 * Fallback heads for incoming messages that carry no userImg of their own: robotImg when msgId
	 * starts with "robot_", otherwise userImg.
	 */
	private String userImg, robotImg;
	/**
	 * One player serves the whole list; both destoryAudio and freeeBmp stop it.
	 */
	private final AudioPlayer audioPlayer;
	private final LongClickHandler clickHandler;

	public interface ChatItemListener {
		/** 发送失败的图片、语音等文件消息上的按钮 */
		void onSendFileMsg(ChatViewHolder viewHolder, View view, ChatMessage info, int index);

		/** 点击头像 */
		void showSettingInfo(ChatMessage info);

		/**
		 * Called with the message's own id and text, from the resend button for non-file messages
		 * and from the long-press menu's send action.
		 */
		void reSend(String msgId, String msg, ChatMessage info);

		/** 点击机器人回答中的相关问题 */
		void sendMsg(String msg);

		void addNewRecMsg(String msg, String relationQuestion);
	}

	/**
	 * Views of one row, looked up once per inflated view and kept in its tag. The left fields are
	 * for incoming messages and the right fields for the user's own.
	 */
	public static class ChatViewHolder {
		public TextView tipText, dateText;
		public View leftLayout, rightLayout, leftBubble, rightBubble, sendButton, progress;
		public ImageView leftHead, rightHead, leftImageView, rightImageView, leftAudioImage, rightAudioImage;
		public TextView leftTextView, rightTextView, leftVoiceTime, rightVoiceTime, leftVoiceText, rightVoiceText;
		public TextView leftLocationView, rightLocationView, leftFileView, rightFileView;
		public View leftVoiceView, rightVoiceView, leftVoiceLayout, rightVoiceLayout;
	}

	public ChatAdapter(Context context, List<ChatMessage> messages, ChatItemListener listener, String userImg,
			String robotImg) {
		this.context = context;
		this.messages = messages;
		this.listener = listener;
		this.userImg = userImg;
		this.robotImg = robotImg;
		this.audioPlayer = new AudioPlayer(context);
		// A plain tap is dispatched by message format: audio plays through the shared player and
		// images open the viewer. Other formats do nothing on a tap.
		this.clickHandler = new LongClickHandler(context, new LongClickHandler.Callback() {
			@Override
			public void onClickEvent(ChatViewHolder holder, View v, ChatMessage info, int index) {
				if (ChatProtocol.isAudioFile(info.message))
					audioPlayer.play(info, holder);
				else if (ChatProtocol.isImgFile(info.message))
					showImages(info);
			}

			@Override
			public void onLongClickEvent(ChatViewHolder holder, View v, final ChatMessage info, int index) {
				// Incoming messages (type 2) pass 1 to the menu and all others pass 2.
				ChatPopMenu.showPopView((Activity) ChatAdapter.this.context, v, info, info.type == 2 ? 1 : 2,
						new ChatPopMenu.PopActionListener() {
							@Override
							public void onDelete(View v) {
								// ChatMessage does not override equals, so this removes this exact
								// object from the shared list before redrawing.
								messages.remove(info);
								notifyDataSetChanged();
							}

							@Override
							public void onSend(View v) {
								listener.reSend(info.msgId, info.message, info);
							}

							@Override
							public void onSave(View v) {
							}
						});
			}
		});
	}

	/** 看大图: 本会话的全部图片, 从点中的那张开始 */
	private void showImages(ChatMessage shown) {
		// Walks the messages in order and adds each image. The index is set to the list size just
		// before the tapped image is added, which is its position: if the tapped one is the third
		// image, the index is 2.
		ImageData data = new ImageData();
		for (ChatMessage m : messages)
			if (ChatProtocol.isImgFile(m.message)) {
				if (m == shown)
					data.setIndex(data.imageList.size());
				String url = ChatProtocol.getImgFile(m.message);
				// Each entry pairs the local file name derived from the URL with the URL itself.
				data.add(FileUtil.getLocalFileName(context, url), url);
			}
		context.startActivity(new Intent(context, ActivityImageView.class).putExtra("ImageData", data));
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setRobotImg(String robotImg) {
		this.robotImg = robotImg;
	}

	public void destoryAudio() {
		audioPlayer.stop();
	}

	/** 释放图片: 列表项不持有自己的图片(由ImageLoader按文件加载), 这里只停掉播放中的语音 */
	public void freeeBmp() {
		audioPlayer.stop();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a message is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder h;
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached, because the list
			// adds the row itself.
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yst_chat_item"), parent, false);
			h = new ChatViewHolder();
			h.tipText = (TextView) find(convertView, "yst_item_tip");
			h.dateText = (TextView) find(convertView, "yst_item_date");
			h.leftLayout = find(convertView, "yst_item_left");
			h.rightLayout = find(convertView, "yst_item_right");
			h.leftHead = (ImageView) find(convertView, "yst_left_head");
			h.rightHead = (ImageView) find(convertView, "yst_right_head");
			h.leftBubble = find(convertView, "yst_left_bubble");
			h.rightBubble = find(convertView, "yst_right_bubble");
			h.leftTextView = (TextView) find(convertView, "yst_left_text");
			h.rightTextView = (TextView) find(convertView, "yst_right_text");
			h.leftImageView = (ImageView) find(convertView, "yst_left_image");
			h.rightImageView = (ImageView) find(convertView, "yst_right_image");
			// The voice view and voice layout fields share one view, so either can be used.
			h.leftVoiceView = h.leftVoiceLayout = find(convertView, "yst_left_voice");
			h.rightVoiceView = h.rightVoiceLayout = find(convertView, "yst_right_voice");
			h.leftAudioImage = (ImageView) find(convertView, "yst_left_audio_img");
			h.rightAudioImage = (ImageView) find(convertView, "yst_right_audio_img");
			h.leftVoiceTime = (TextView) find(convertView, "yst_left_voice_time");
			h.rightVoiceTime = (TextView) find(convertView, "yst_right_voice_time");
			h.leftVoiceText = (TextView) find(convertView, "yst_left_voice_text");
			h.rightVoiceText = (TextView) find(convertView, "yst_right_voice_text");
			h.leftLocationView = (TextView) find(convertView, "yst_left_location");
			h.rightLocationView = (TextView) find(convertView, "yst_right_location");
			h.leftFileView = (TextView) find(convertView, "yst_left_file");
			h.rightFileView = (TextView) find(convertView, "yst_right_file");
			h.sendButton = find(convertView, "yst_btn_send");
			h.progress = find(convertView, "yst_item_progress");
			convertView.setTag(h);
		} else {
			h = (ChatViewHolder) convertView.getTag();
		}
		final ChatMessage info = getItem(position);
		// A non-null tip means the row shows only the centred text, with both bubbles hidden.
		String tip = getTip(info);
		h.tipText.setVisibility(tip == null ? View.GONE : View.VISIBLE);
		h.tipText.setText(tip);
		// Only a message row takes a side: type 2 goes left and anything else goes right.
		boolean left = tip == null && info.type == 2, right = tip == null && info.type != 2;
		h.leftLayout.setVisibility(left ? View.VISIBLE : View.GONE);
		h.rightLayout.setVisibility(right ? View.VISIBLE : View.GONE);
		// The date shows only on message rows with sumTime 0 and a non-null modifyDate.
		h.dateText.setVisibility(tip == null && info.sumTime == 0 && info.modifyDate != null ? View.VISIBLE : View.GONE);
		// Tip rows stop here, because their message parts are hidden.
		if (tip != null)
			return convertView;
		h.dateText.setText(ImageLoader.getDateFormat(context, info.modifyDate));
		// Right-hand rows pass a null head. Left rows use the message's own non-empty userImg,
		// else robotImg for a msgId starting with "robot_", else the adapter's userImg.
		String head = left ? (info.userImg != null && info.userImg.length() > 0 ? info.userImg
				: info.msgId != null && info.msgId.startsWith("robot_") ? robotImg : userImg) : null;
		ImageLoader.loadImg(context, left ? h.leftHead : h.rightHead, head, 0,
				ResourceUtils.getDrawableId(context, "yst_def_userimg"));
		(left ? h.leftHead : h.rightHead).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.showSettingInfo(info);
			}
		});
		bindContent(h, info, left);
		// A message counts as failed when it is the user's own, unsent (sendOK 0) and not in
		// progress (isDoing 0). isDoing 1 shows the progress view instead.
		boolean failed = right && info.sendOK == 0 && info.isDoing == 0;
		h.sendButton.setVisibility(failed ? View.VISIBLE : View.GONE);
		h.progress.setVisibility(right && info.isDoing == 1 ? View.VISIBLE : View.GONE);
		// A final copy is needed so the click listener below can use it.
		final ChatViewHolder holder = h;
		h.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Image, audio and video messages go to onSendFileMsg with their position; every
				// other message is resent as text.
				if (ChatProtocol.isImgFile(info.message) || ChatProtocol.isAudioFile(info.message)
						|| ChatProtocol.isVideoFile(info.message))
					listener.onSendFileMsg(holder, v, info, position);
				else
					listener.reSend(info.msgId, info.message, info);
			}
		});
		clickHandler.setLongClickEvent(h, info, position);
		return convertView;
	}

	/**
	 * Shows exactly one of five content views on the chosen side. Formats are checked in the order
	 * image, audio, location, video, and a message that matches none of them is text.
	 */
	private void bindContent(ChatViewHolder h, ChatMessage info, boolean left) {
		// A null message is handled as empty text.
		String msg = info.message == null ? "" : info.message;
		TextView text = left ? h.leftTextView : h.rightTextView, location = left ? h.leftLocationView : h.rightLocationView,
				file = left ? h.leftFileView : h.rightFileView;
		ImageView image = left ? h.leftImageView : h.rightImageView;
		View voice = left ? h.leftVoiceLayout : h.rightVoiceLayout;
		boolean isImg = ChatProtocol.isImgFile(msg), isAudio = ChatProtocol.isAudioFile(msg),
				isPos = ChatProtocol.isMapPos(msg), isVideo = ChatProtocol.isVideoFile(msg);
		boolean isText = !isImg && !isAudio && !isPos && !isVideo;
		text.setVisibility(isText ? View.VISIBLE : View.GONE);
		image.setVisibility(isImg ? View.VISIBLE : View.GONE);
		voice.setVisibility(isAudio ? View.VISIBLE : View.GONE);
		location.setVisibility(isPos ? View.VISIBLE : View.GONE);
		file.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		if (isImg) {
			ImageLoader.loadImg(context, image, ChatProtocol.getImgFile(msg), 0, ResourceUtils.getDrawableId(context, "yst_def_img"));
		} else if (isAudio) {
			if (left)
				ImageLoader.analyseBg_left(context, h, info.soundTime);
			else
				ImageLoader.analyseBg_right(context, h, info.soundTime);
		} else if (isPos) {
			location.setText(ChatProtocol.getPosLat(msg) + "," + ChatProtocol.getPosLng(msg));
		} else if (isVideo) {
			file.setText(ChatProtocol.getVideoFile(msg));
		} else if (msg.indexOf('<') >= 0 || info.relationQuestion != null && info.relationQuestion.length() > 0) {
			text.setText(linkToQuestions(Html.fromHtml(msg + "<br/>" + (info.relationQuestion == null ? "" : info.relationQuestion))));
			// ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
			text.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			CharSequence faces = FaceConverter.getImageFromSDCARD(context, msg);
			// Falls back to the raw text when the face conversion returns null.
			text.setText(faces != null ? faces : msg);
		}
	}

	/** 机器人回答中的链接: 点击即把链接文字作为问题发出 */
	private CharSequence linkToQuestions(Spanned html) {
		// Copies the HTML into a mutable builder, then replaces each URL span with a ClickableSpan
		// over the same range. A tap on a link with the text "How to pay" calls sendMsg("How to
		// pay") instead of opening the URL.
		SpannableStringBuilder sb = new SpannableStringBuilder(html);
		for (final URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
			int start = sb.getSpanStart(span), end = sb.getSpanEnd(span);
			final String question = sb.subSequence(start, end).toString();
			sb.removeSpan(span);
			sb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.sendMsg(question);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	private String getTip(ChatMessage info) {
		// Four item types map to fixed tips, two of which name the agent from recUser. Every other
		// itemType, including 0, returns null and gives a normal message row.
		switch (info.itemType) {
		case ActivityChat.TYPE_SERVICE_MSG:
			return "客服 " + info.recUser + " 为您服务";
		case ActivityChat.TYPE_TRANSFER:
			return "已转接至客服 " + info.recUser;
		case ActivityChat.TYPE_SESSION_END:
			return "会话已结束";
		case ActivityChat.TYPE_TIMEOUT_END:
			return "会话超时已结束";
		default:
			return null;
		}
	}

	/**
	 * Ids are resolved by resource name at run time through ResourceUtils, not through R
	 * constants.
	 */
	private View find(View parent, String name) {
		return parent.findViewById(ResourceUtils.getId(context, name));
	}
}
