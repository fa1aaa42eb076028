/*
 * Watches ordered SMS-received broadcasts, decodes each PDU into a message and starts the time
 * service for every one. When a message body contains a fixed marker text, handleSms asks getCode
 * for the first run of at least four digits and passes a non-empty result to onCheckCodeReceived.
 * getCode is static and works on any string on its own.
 */
package com.torvero.yst.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.service.Yst_TimeService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Yst_SMSBroadcastReceiver extends BroadcastReceiver {

	/**
	 * android.provider.Telephony.SMS_RECEIVED
	 */
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final String PDUS_KEY = "pdus";

	private static final String SMS_TAG = SdkConfig.projectDirName;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();

		// Only ordered broadcasts are handled; a non-ordered delivery of the same action is
		// ignored.
		if (ACTION_SMS_RECEIVED.equals(action) && isOrderedBroadcast()) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry of the pdus extra is decoded and checked on its own, so the marker
				// and the digits are only matched within a single entry.
				Object[] pdus = (Object[]) bundle.get(PDUS_KEY);

				for (Object p : pdus) {
					byte[] pdu = (byte[]) p;
					SmsMessage message = SmsMessage.createFromPdu(pdu);
					message.getOriginatingAddress();

					// 短信的内容。
					final String smsBody = message.getMessageBody();

					// Started once per PDU, not once per broadcast.
					context.startService(new Intent(context, Yst_TimeService.class));

					if (smsBody != null && smsBody.indexOf("云商通") > -1) {
						handleSms(smsBody);
					}

				}
			}
		}
	}

	private void handleSms(String smsBody) {
		String checkCode = getCode(smsBody);
		// getCode returns an empty string rather than null when nothing matches, so the length
		// test is what drops messages without a code.
		if (checkCode != null && checkCode.length() > 0) {
			onCheckCodeReceived(checkCode);
		}
	}

	private void onCheckCodeReceived(String checkCode) {

	}

	/**
	 * 获取短信内容中第一个至少4位的数字串作为验证码
	 *
	 * @param content  短信内容
	 * @return 验证码，没有则为空串
	 */
	public static String getCode(String content) {
		String code;
		// Example: for "code 12 and 483920" the first match "12" is shorter than four digits and
		// skipped, and "483920" is returned.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			code = matcher.group(0);
			if (code.length() >= 4) {
				return code;
			}
		}
		code = "";
		return code;
	}
}
