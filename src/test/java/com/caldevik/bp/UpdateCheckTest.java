/*
 * Drives the app's update check under Robolectric, with the server's seeded "version" record
 * deciding what the app is offered. The first test launches the main screen, waits for its update
 * popup, accepts it, and checks that the download reached 100 and that the failed install left no
 * APK file behind. The second test edits the seed record twice. First it makes the check screen
 * report that the app is current, then it points the download at a path that fails. Each edit is
 * put back in a finally block so later tests start from the same seed.
 */
package com.caldevik.bp;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.activity.me.CheckUpdateAppActivity;
import com.caldevik.bp.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check: Api/AppVersion/GetAndNewVersion at start and on the check screen, then the download. */
public class UpdateCheckTest extends ShopTest {

    @Test
    public void startOffersTheNewVersionAndDownloadsIt() throws Exception {
        MainActivity main = StartApp.launch();
        // The popup is created asynchronously after launch, so the test polls until the field is
        // set and the popup is actually showing.
        waitFor(() -> main.updatePopup != null && main.updatePopup.isShowing());
        // The version name from the seeded record must appear somewhere on screen before the popup
        // is accepted.
        assertTrue(StartApp.texts().contains("1.5"));
        // Tapping this view in the popup's content starts the download; the later assertions
        // depend on it.
        StartApp.click(main.updatePopup.getContentView().findViewById(R.id.llRight));
        // the stand-in's package is no APK signed as this app, so it is not installed
        waitFor(() -> "升级失败，请您稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // A progress of 100 shows the whole file arrived, so the failure came at install time and
        // not during the download.
        assertEquals(100, main.downloadDialog.getProgress());
        // The downloaded file is gone after the failed install, which is checked by the same name
        // the activity used to save it.
        assertFalse(new File(SystemUtils.getInstance().getApkDir(), main.apkFileName).exists());
    }

    @Test
    public void checkScreenKnowsTheLatestAndAFailedDownload() throws Exception {
        JSONObject version = server.state().seed.getJSONObject("version");
        // With versionid set to 0, the check screen is expected to show the current-version text
        // and disable the update button.
        version.put("versionid", 0);
        try {
            CheckUpdateAppActivity check = Robolectric.buildActivity(CheckUpdateAppActivity.class).setup().get();
            waitFor(() -> StartApp.texts().containsAll(List.of("1.5", "当前已是最新")));
            assertFalse(check.findViewById(R.id.btnUpt).isEnabled());
        } finally {
            // Puts the value 2 back so the seed again offers an update to the tests that follow.
            version.put("versionid", 2);
        }
        String path = version.getString("updatepath");
        // This path makes the download fail, so the screen should end up offering a retry.
        version.put("updatepath", "/download/none.apk");
        try {
            Robolectric.buildActivity(CheckUpdateAppActivity.class).setup();
            waitFor(() -> StartApp.texts().contains("马上升级"));
            // The newest window is the last in the list, which here is the update popup opened by
            // the check screen.
            View popup = StartApp.windows().get(StartApp.windows().size() - 1);
            StartApp.click(popup.findViewById(R.id.llRight));
            waitFor(() -> StartApp.texts().contains("重试"));
            // After the failure the download dialog stays open, showing the retry text.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            version.put("updatepath", path);
        }
    }
}
