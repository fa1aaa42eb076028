package com.caldevik.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享: hands a web link (title, description and address) to the platform's share sheet, where the
 * user picks the app to share it with, and tells the listener once it has been handed on.
 */
public class ShareManager {

    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    public void showShareAction(Activity activity, UMWeb web, UMShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + " " + web.toUrl());
        listener.onStart(null);
        activity.startActivity(Intent.createChooser(send, "分享到"));
        listener.onResult(null);
    }
}
