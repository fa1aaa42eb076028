/*
 * Posts status-bar notifications that open a given Intent when tapped and are removed once tapped,
 * and cancels them by id. One instance is kept in a static field. The context passed on the first
 * getInstance call is the one kept; contexts passed later are ignored.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvero.yst.util.ResourceUtils;

public class NotificationHelper {

	private static NotificationHelper instance;
	private Context context;
	private NotificationManager notificationManager;
	public static int notiId = 1101;
	/**
	 * 单例获取
	 * @param context
	 * @return
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 取消所有
	 */
	public void cancelAll(){
		notificationManager.cancelAll();
	}
	
	/**
	 * 取消一个
	 */
	public void cancel(int id){
		notificationManager.cancel(id);
	}
	
	/**
	 * 构建通知
	 * @param intent
	 * @param tipMessage
	 * @param content
	 * @param hasSound
	 * @param hasVibrate
	 * @param vNotiId
	 */
	public void postPushNotification(Intent intent, String tipMessage, String content, boolean hasSound, boolean hasVibrate, int vNotiId) {
		CharSequence tickerText = tipMessage;
		long when = System.currentTimeMillis();
		
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(ResourceUtils.getDrawableId(context, "yst_app_noti_icon"))
				.setTicker(tickerText)
				.setWhen(when)
				.setContentTitle(content)
				.setContentText(tipMessage)
				.build();

		if (hasSound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if(hasVibrate) {
			//震动，先延迟0毫秒，再震动100毫秒，
			//然后暂停200毫秒，再震动300毫秒
			notification.vibrate =new long[]{0,100,200,300};
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// Assigning with = replaces any flags the builder set; FLAG_AUTO_CANCEL removes the
		// notification when it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// vNotiId is also the PendingIntent request code, so each id gets its own intent, and
		// FLAG_UPDATE_CURRENT refreshes the extras when an id is reused; notify under an existing
		// id replaces that notification.
		notification.contentIntent = PendingIntent.getActivity(context, vNotiId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(vNotiId, notification);
	}
}
