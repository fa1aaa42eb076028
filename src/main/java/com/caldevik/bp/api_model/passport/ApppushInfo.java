/*
 * Serializable push message record holding title, content, read flag, add time and a content
 * reference.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class ApppushInfo implements Serializable {
    public String content;
    public String title;
    public boolean isread;
    public String addtime;
    public String contentid;
    public int contenttype;
}
