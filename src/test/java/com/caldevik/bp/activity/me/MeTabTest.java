/*
 * Launches the main screen, switches to the Me tab and finds MeFragment's view among the
 * fragments. It checks the unread badge against the server inbox, the dial intent of the service
 * hotline, and that opening the messages hides the badge.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;
import com.caldevik.bp.StartApp;
import com.caldevik.bp.fragment.main.MeFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the server's unread message count, the service hotline, and reading the messages clears the count. */
public class MeTabTest extends MeTest {

    @Test
    public void unreadCountHotlineAndReadingClearsTheBadge() throws Exception {
        List<JSONObject> inbox = server.state().user(PHONE).messages;
        // Adds the first message a second time, so the inbox holds two and the badge should read
        // 2.
        inbox.add(new JSONObject(inbox.get(0)));
        loginSeedUser();
        MainActivity main = StartApp.launch();
        click(main.findViewById(R.id.rbMe));
        View me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).map(Fragment::getView).findFirst().get();
        TextView badge = me.findViewById(R.id.tvMyMsgCount);
        // The badge is shown only after the count arrives from the server.
        waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString()));

        click(me.findViewById(R.id.tvCallPhone));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling uses ACTION_DIAL, which only fills in the number and places no call.
        assertEquals("tel:4000000000", dial.getDataString());

        click(me.findViewById(R.id.flRootMessage));
        MyMessageActivity messages = start(MyMessageActivity.class, next(main));
        waitFor(() -> count(messages.swipeTarget) == 2);
        // Once the message list has loaded both messages, the badge on the Me tab goes away.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
