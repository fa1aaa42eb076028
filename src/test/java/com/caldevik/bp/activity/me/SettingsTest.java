/*
 * Drives the Me section's settings and message screens through the MeTest helpers. Each screen is
 * started with start, its rows are tapped, and the result is checked in one of three places: the
 * activity the tap opened, a file on disk, or the user record in the test server's state.
 */
package com.caldevik.bp.activity.me;

import android.view.View;
import android.widget.TextView;

import com.caldevik.bp.R;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, About, agreement, clear cache; my messages. */
public class SettingsTest extends MeTest {

    @Test
    public void settingRowsOpenAboutAndAgreementAndClearTheCache() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        // No login happens in this test, so the logout button is expected to be GONE.
        assertEquals(View.GONE, setting.btnLogout.getVisibility());
        click(row(setting.swipeTarget, 0));
        assertEquals(AboutActivity.class.getName(), opened(setting));
        click(row(setting.swipeTarget, 1));
        assertEquals(LicenseActivity.class.getName(), opened(setting));
        // The file goes under a subfolder of the activity's cache dir, so the clear-cache row must
        // remove nested content and not only top-level files.
        File cached = new File(setting.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile must return true, so the file did not exist before; its absence after the
        // tap can only come from the clear-cache row.
        assertTrue(cached.createNewFile());
        // Index 3 is the clear-cache row; row 2 is not exercised here.
        click(row(setting.swipeTarget, 3));
        assertFalse(cached.exists());
        assertTrue(start(LicenseActivity.class).tvContent.getText().toString().startsWith("第一章总则"));
    }

    @Test
    public void messagesAreListedAndRead() throws Exception {
        loginSeedUser();
        MyMessageActivity messages = start(MyMessageActivity.class);
        waitFor(() -> count(messages.swipeTarget) == 1);
        assertEquals("欢迎注册", ((TextView) row(messages.swipeTarget, 0).findViewById(R.id.tvTitle)).getText().toString());
        // Loading the list must also flag the seeded message as read in the server state, not just
        // display it.
        assertTrue(server.state().user(PHONE).messages.get(0).getBooleanValue("isread"));
    }
}
