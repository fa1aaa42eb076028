/*
 * Turns one XMPP packet, given as XML text, into a JSONObject. parser() walks the start tags with
 * a pull parser and fills a local object, then stores it in result only at the end, so result
 * stays null until a parse succeeds. Property names wait for the next value tag and are paired
 * with it.
 */
package com.torvero.yst.xmpp;

import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 把收到的XML包转成JSON: packet(包名), type, id, from, to, body, subject, stamp(离线消息的时间),
 * properties(jive属性: 名称->值)
 */
public class XmppMessageParser {
	private final String xml;
	public JSONObject result;

	public XmppMessageParser(String xml) {
		this.xml = xml;
	}

	public void parser() throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		JSONObject json = new JSONObject();
		JSONObject properties = new JSONObject();
		String propName = null;
		for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			String tag = p.getName();
			if (p.getDepth() == 1) {
				json.put("packet", tag);
				for (String a : new String[] { "type", "id", "from", "to" })
					json.put(a, p.getAttributeValue(null, a) == null ? "" : p.getAttributeValue(null, a));
			} else if (p.getDepth() == 2 && ("body".equals(tag) || "subject".equals(tag))) {
				json.put(tag, p.nextText());
			} else if ("delay".equals(tag) || "x".equals(tag) && p.getAttributeValue(null, "stamp") != null) {
				json.put("stamp", p.getAttributeValue(null, "stamp"));
			} else if ("name".equals(tag)) {
				// The name is held until a value tag takes it. A value with no pending name is
				// skipped, and clearing the name after use keeps one name from getting two values.
				propName = p.nextText();
			} else if ("value".equals(tag) && propName != null) {
				properties.put(propName, p.nextText());
				propName = null;
			}
		}
		json.put("properties", properties);
		result = json;
	}
}
