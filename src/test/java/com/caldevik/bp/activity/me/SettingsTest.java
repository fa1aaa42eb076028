package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, About, agreement, clear cache; my messages. */
public class SettingsTest extends MeTest {

    View row(SettingActivity setting, int i) throws Exception {
        setting.swipeTarget.measure(0, 0);
        setting.swipeTarget.layout(0, 0, 480, 800);
        return setting.swipeTarget.getChildAt(i);
    }

    @Test
    public void settingRowsOpenAboutAndAgreementAndClearTheCache() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.GONE, setting.btnLogout.getVisibility());
        click(row(setting, 0));
        assertEquals(AboutActivity.class.getName(), opened(setting));
        click(row(setting, 1));
        assertEquals(LicenseActivity.class.getName(), opened(setting));
        File cached = new File(setting.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(row(setting, 3));
        assertFalse(cached.exists());
        assertTrue(start(LicenseActivity.class).tvContent.getText().toString().startsWith("第一章总则"));
    }

    @Test
    public void meTabShowsTheUnreadCountAndDialsTheHotline() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        TextView badge = main.findViewById(R.id.tvMyMsgCount);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        click(main.findViewById(R.id.rbMe));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.findViewById(R.id.tvCallPhone) != null;
        });
        click(main.findViewById(R.id.tvCallPhone));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        start(MyMessageActivity.class);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void messagesAreListedAndRead() throws Exception {
        loginSeedUser();
        MyMessageActivity messages = start(MyMessageActivity.class);
        waitFor(() -> messages.swipeTarget.getChildCount() == 1 && server.state().user(PHONE).messages.get(0).getBooleanValue("isread"));
        assertEquals(1, messages.messages.size());
        assertEquals("欢迎注册", messages.messages.get(0).title);
    }
}
