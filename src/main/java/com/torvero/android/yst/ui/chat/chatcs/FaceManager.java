/*
 * A lazily created singleton that holds a HashMap from face keys meep_1 to meep_32 to bracketed
 * labels, filled once in the constructor. getInstance creates the instance on its first call and
 * checks again inside a lock on the class. FaceConverter looks up bare tag names here.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import java.util.HashMap;
import java.util.Map;

public class FaceManager {

	private static FaceManager instance = null;

	private FaceManager() {
		loadEmojiMap();
	}

	public static FaceManager getInstance() {
		if (instance == null) {
			synchronized (FaceManager.class) {
				if (instance == null) {
					instance = new FaceManager();
				}
			}
		}
		return instance;

	}

	Map<String, String> emojiMap;

	private void loadEmojiMap() {
		emojiMap = new HashMap<String, String>();
		emojiMap.put("meep_1", "[微笑]");
		emojiMap.put("meep_2", "[调皮]");
		emojiMap.put("meep_3", "[憨笑]");
		emojiMap.put("meep_4", "[喜欢]");
		emojiMap.put("meep_5", "[笑哭]");
		emojiMap.put("meep_6", "[汗]");
		emojiMap.put("meep_7", "[皱眉]");
		emojiMap.put("meep_8", "[流泪]");
		emojiMap.put("meep_9", "[惊呆]");
		emojiMap.put("meep_10", "[亲亲]");
		emojiMap.put("meep_11", "[憧憬]");
		emojiMap.put("meep_12", "[抓狂]");
		emojiMap.put("meep_13", "[无辜]");
		emojiMap.put("meep_14", "[嘻嘻]");
		emojiMap.put("meep_15", "[斯文]");
		emojiMap.put("meep_16", "[黑线]");
		emojiMap.put("meep_17", "[呕]");
		emojiMap.put("meep_18", "[无语]");
		emojiMap.put("meep_19", "[可爱]");
		emojiMap.put("meep_20", "[吐舌]");
		emojiMap.put("meep_21", "[尴尬]");
		emojiMap.put("meep_22", "[得意]");
		emojiMap.put("meep_23", "[不屑]");
		emojiMap.put("meep_24", "[害羞]");
		emojiMap.put("meep_25", "[天使]");
		emojiMap.put("meep_26", "[酷毙]");
		emojiMap.put("meep_27", "[卖萌]");
		emojiMap.put("meep_28", "[晕]");
		emojiMap.put("meep_29", "[淡定]");
		emojiMap.put("meep_30", "[心伤]");
		emojiMap.put("meep_31", "[怒]");
		emojiMap.put("meep_32", "[骄傲]");
	}

	public void put(String key, String value) {
		// Adds a new key or replaces the label of an existing one in the shared map.
		emojiMap.put(key, value);
	}

	public String get(String key) {
		return emojiMap.get(key);
	}

	public boolean exists(String key) {
		// True only when the key maps to a non-null value; get returns null for unknown keys.
		return this.emojiMap.get(key) != null;
	}


}
