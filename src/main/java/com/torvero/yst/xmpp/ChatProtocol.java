/*
 * Recognizes and builds the JSON-like text bodies carried in chat messages. String constants hold
 * the templates and markers, and static predicates decide what kind of message a body is. Each
 * predicate first goes through isChatPro, a brace check on the trimmed text, and then looks for
 * marker substrings rather than parsing. Getters call the matching predicate and read fields
 * through getJsonValue, which parses with org.json and returns an empty string instead of
 * throwing; getDataKey does the same one level down inside "data". No state is kept, and logging
 * depends on SdkConfig.debugMode.
 */
package com.torvero.yst.xmpp;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * xmpp聊天协议处理
 */
public class ChatProtocol {
	/**
	 * 用于判断是否有邀请语的判断
	 */
	public static final String INVITE_PREFIX = "{\"type\":\"invite\"";
	/**
	 * 结束会话的前缀
	 */
	public static final String END_SESSION_PREFIX = "{\"type\":\"endSession\"";
	/**
	 * 转接服务的前缀
	 */
	public static final String TRANSFER_PREFIX = "{\"type\":\"transfer\"";
	/**
	 * 发送图片模版
	 */
	public static final String IMAGE_TEMPLATE = "{\"image\":{\"fileName\":\"%s\"}}";
	/**
	 * 发送录音消息模版
	 */
	public static final String AUDIO_TEMPLATE = "{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}";
	/**
	 * 发送视频消息模版
	 */
	public static final String VIDEO_TEMPLATE = "{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}";
	/**
	 * 当前经纬度用于地图的开头
	 */
	public static final String POS_PREFIX = "{lat";
	/**
	 * 当前经纬度模板
	 */
	public static final String POS_TEMPLATE = "{lat:%s,lng:%s}";

	/**
	 * 定位模板
	 */
	public static final String LOCATION_TEMPLATE = "{\"type\":\"location\",\"data\":\"lat:%s,lng:%s\"}";
	/**
	 * 获取轨迹命令
	 */
	public static final String GET_TRACK_CMD = "getTrack";
	public static final String GET_POSITION_TRACK_CMD = "getPositionTrack";
	/**
	 * 获取当前位置
	 */
	public static final String GET_LOCATION_CMD = "getLocation";
	/**
	 * 获取统计数量命令
	 */
	public static final String GET_APP_TOTAL_CMD = "getAppTotal";
	/**
	 * 商品类型
	 */
	public static final String GOODS_TYPE_TAG = "\"type\":\"goods\"";
	/**
	 * 订单类型消息
	 */
	public static final String ORDER_TYPE_TAG = "\"type\":\"order\"";

	/**
	 * 客户在线
	 */
	public static final String ONLINE_TAG = "[在线]";
	/**
	 * 客户离线
	 */
	public static final String OFFLINE_TAG = "[离线]";
	/**
	 * 客户询问是否在线
	 */
	public static final String QUERY_TAG = "[查询]";

	/**
	 * 绑定所在线的客服
	 */
	public static final String ONLINE_SERVER_USER_KEY = "online_server_user";

	public static final String ONOFFLINE_SERVER_KEY = "onoffline_server";

	/**
	 * 绑定到node
	 */
	public static final String BIND_TEMPLATE = "{\"type\":\"bind\",\"data\":{\"sendToUser\":\"%s\",\"kind\":\"android\"}}";

	/**
	 * 结束所有绑定
	 */
	public static final String UNBIND_MSG = "{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}";

	/**
	 * Only a shape test: "  {x}  " passes after trimming, while "{" alone fails because the text
	 * must both start and end with a brace; null gives false, so every predicate built on this one
	 * accepts null.
	 */
	public static boolean isChatPro(String msg) {
		if (msg == null) {
			return false;
		}
		return msg.trim().startsWith("{") && msg.trim().endsWith("}");
	}

	/**
	 * 是否是图片协议
	 * 
	 */
	public static boolean isImgFile(String msg) {
		// A body counts as an image only if it names an "image" key and has no "type" key
		// anywhere, which keeps typed messages such as goods or orders that carry an image field
		// out of this branch.
		return isChatPro(msg) && msg.indexOf("\"image\"") != -1
				&& msg.indexOf("\"type\"") == -1;
	}

	/**
	 * 获取图片文件名
	 * 
	 */
	public static String getImgFile(String msg) {
		if (!isImgFile(msg)) {
			return "";
		}
		// {"image":{"fileName":"222.jpg"}}
		msg = getJsonValue(msg, "image");
		return getJsonValue(msg, "fileName");
	}

	/**
	 * 是否是录音协议
	 * 
	 */
	public static boolean isAudioFile(String msg) {
		return isChatPro(msg) && msg.indexOf("\"audio\"") != -1
				&& msg.indexOf("\"type\"") == -1;
	}

	/**
	 * 获取录音文件名
	 * 
	 */
	public static String getAudioFile(String msg) {
		if (!isAudioFile(msg)) {
			return "";
		}
		// {"audio":{"fileName":"222.mp3","times":15}}
		msg = getJsonValue(msg, "audio");
		return getJsonValue(msg, "fileName");
	}

	public static String getAudioTimes(String msg) {
		if (!isAudioFile(msg)) {
			return "";
		}
		msg = getJsonValue(msg, "audio");
		msg = getJsonValue(msg, "times");
		// A body with no times field gets "" from getJsonValue, which is reported here as "0";
		// getVideoTimes has no such default and returns "" instead.
		if (msg==null||msg.length()==0) {
			return "0";
		}
		return msg;
	}

	/**
	 * 是否是视频协议
	 * 
	 */
	public static boolean isVideoFile(String msg) {
		return isChatPro(msg) && msg.indexOf("\"video\"") != -1
				&& msg.indexOf("\"type\"") == -1;
	}

	/**
	 * 获取视频文件名
	 * 
	 */
	public static String getVideoFile(String msg) {
		if (!isVideoFile(msg)) {
			return "";
		}
		msg = getJsonValue(msg, "video");
		// {"video":{"fileName":"222.mp4","imgFile":"222.jpg","
		// times":15}}
		return getJsonValue(msg, "fileName");
	}

	public static String getVideoTimes(String msg) {
		if (!isVideoFile(msg)) {
			return "";
		}
		msg = getJsonValue(msg, "video");
		return getJsonValue(msg, "times");
	}

	public static boolean isMapPos(String msg) {
		if (!isChatPro(msg)) {
			return false;
		}
		// startsWith runs on the untrimmed text, so leading whitespace fails here even though
		// isChatPro accepted it; keys are unquoted as in POS_TEMPLATE, e.g. {lat:31.2,lng:121.5}.
		return msg.startsWith(POS_PREFIX);
	}

	public static String getPosLat(String msg) {
		if (!isMapPos(msg)) {
			return "";
		}
		return getJsonValue(msg, "lat");
	}

	public static String getPosLng(String msg) {
		if (!isMapPos(msg)) {
			return "";
		}
		return getJsonValue(msg, "lng");
	}

	public static boolean isInvite(String msg) {
		if (!isChatPro(msg)) {
			return false;
		}
		// The prefix is matched as an exact substring, so the spacing must match:
		// {"type":"invite",...} is found but {"type": "invite"} is not.
		return msg.contains(INVITE_PREFIX);
	}

	public static boolean isEndSession(String msg) {
		if (!isChatPro(msg)) {
			return false;
		}
		return msg.contains(END_SESSION_PREFIX);
	}

	public static boolean isTransfer(String msg) {
		if (!isChatPro(msg)) {
			return false;
		}
		return msg.contains(TRANSFER_PREFIX);
	}

	public static boolean isGetTrack(String msg) {
		// Any body that passes isChatPro has "{" or whitespace at index 0, so "> 0" acts like ">=
		// 0" here; the command text may sit in any key or value.
		return isChatPro(msg) && msg.indexOf(GET_TRACK_CMD) > 0;
	}

	public static boolean isGetLocal(String msg) {
		return isChatPro(msg) && msg.indexOf(GET_LOCATION_CMD) > 0;
	}

	public static boolean isGetPositionTrack(String msg) {
		return isChatPro(msg) && msg.indexOf(GET_POSITION_TRACK_CMD) > 0;
	}

	public static boolean isGetAppTotal(String msg) {
		return isChatPro(msg) && msg.indexOf(GET_APP_TOTAL_CMD) > 0;
	}

	/**
	 * 是否商品信息
	 * 
	 */
	public static boolean isGoods(String msg) {
		return isChatPro(msg) && msg.indexOf(GOODS_TYPE_TAG) >= 0;
	}

	/**
	 * The goods and order getters do not check the message kind; they read from the "data" object
	 * of any body, and a field missing there gives "".
	 */
	public static String getGoodsTitle(String msg) {
		return getDataKey(msg, "title");
	}

	public static String getGoodsPrice(String msg) {
		return getDataKey(msg, "price");
	}

	public static String getGoodsImgUrl(String msg) {
		return getDataKey(msg, "image");
	}

	/**
	 * 是否是订单消息
	 * 
	 */
	public static boolean isOrder(String msg) {
		return isChatPro(msg) && msg.indexOf(ORDER_TYPE_TAG) >= 0;
	}

	public static String getOrderId(String msg) {
		return getDataKey(msg, "orderid");
	}

	public static String getOrderTitle(String msg) {
		return getDataKey(msg, "title");
	}

	public static String getOrderPrice(String msg) {
		return getDataKey(msg, "price");
	}

	public static String getOrderImgUrl(String msg) {
		return getDataKey(msg, "image");
	}

	public static String getOrderTime(String msg) {
		return getDataKey(msg, "time");
	}

	/**
	 * 是否隐藏協議
	 * 
	 */
	public static boolean isHideProtocol(String msg) {
		if (msg == null) {
			return true;
		}
		// Worked cases: null is hidden; {"type":"transfer",...} is hidden because transfer is not
		// among the four kinds listed; {"type":"order",...} is shown; a body with no "type", such
		// as an image message, is never hidden.
		if (isTypeProtocol(msg)) {
			return !(isGoods(msg) || isOrder(msg) || isEndSession(msg) || isInvite(msg));
		} else {
			return false;
		}
	}

	
	public static boolean isTypeProtocol(String msg) {
		return msg == null
				|| (isChatPro(msg) && msg.indexOf("\"type\"") >= 0);
	}

	/**
	 * 获取jsonvalue
	 * 
	 */
	public static String getJsonValue(String jobj, String key) {
		try {
			JSONObject json = new JSONObject(jobj);
			return getJsonValue(json, key);
		} catch (JSONException e) {
			logException(e);
			return "";
		}
	}

	/**
	 * ret stays null only if reading "data" threw; a missing or unparsable "data" already gives
	 * "", which then fails to parse as JSON and also ends as "".
	 */
	public static String getDataKey(String msg, String key) {
		String ret = null;
		try {
			ret = getJsonValue(msg, "data");
		} catch (Exception e) {
			logException(e);
		}

		try {
			return ret == null ? "" : getJsonValue(ret, key);
		} catch (Exception e) {
			logException(e);
			return "";
		}
	}

	/**
	 * 获取jsonvalue
	 * 
	 */
	public static String getJsonValue(JSONObject json, String key) {
		// optString gives "" for a missing key and returns non-string values as text, e.g. the
		// number 15 as "15" and a nested object as its JSON text.
		String res = json.optString(key);
		// The fallback retries only the all-uppercase key: for key fileName, a body with
		// "FILENAME" succeeds, but one with "Filename" passes the substring test and still yields
		// "". The test also matches key text that appears inside values.
		if (res == null || res.length() == 0) {
			// json字符串对key大小写敏感
			if (json.toString().toUpperCase().indexOf(key.toUpperCase()) == -1) {
				logError(json.toString() + " >>>"
						+ "getJsonValue/设计错误,没找到:" + key);
			} else {
				res = json.optString(key.toUpperCase());
			}
			// The text "null" is turned into "" in both branches, so callers get "" rather than
			// "null".
			if ("null".equals(res)) {
				res = "";
			}
		} else if ("null".equals(res)) {
			res = "";
		}
		return res;
	}

	// 以下为日志输出
	protected static void logDebug(String text) {
		// Output appears only when SdkConfig.debugMode is set; otherwise messages and exceptions
		// are dropped.
		if (SdkConfig.debugMode) {
			Logger.debug(text);
		}
	}

	protected static void logInfo(String text) {
		if (SdkConfig.debugMode) {
			Logger.info(text);
		}
	}

	protected static void logError(String text) {
		if (SdkConfig.debugMode) {
			Logger.error(text);
		}
	}

	protected static void logException(Exception e) {
		if (SdkConfig.debugMode) {
			Logger.error(e);
		}
	}

}
