package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.ShopTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: the seed user, starting screens, the screen a click opens, toasts. */
public abstract class MeTest extends ShopTest {
    static final String PHONE = "13800000000", PASS = "abc123";

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next screen the activity starts, once the HTTP answer that opens it has arrived. */
    static Intent next(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static String opened(Activity a) throws Exception {
        return next(a).getComponent().getClassName();
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks, then lets the click's debounce reset run. */
    static void click(View v) throws Exception {
        v.performClick();
        waitFor(() -> true);
    }

    /** Row i of a list, laid out as on a 480x800 screen. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the confirm button (the last one) of the CustomAlertDialog on screen. */
    public static void confirmDialog() throws Exception {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        click(buttons.getChildAt(buttons.getChildCount() - 1));
    }

    /** Logs in through the login screen. */
    static void login(String phone, String pass) throws Exception {
        LoginActivity a = start(LoginActivity.class);
        a.etPhone.setText(phone);
        a.etPwd.setText(pass);
        click(a.btnLogin);
    }

    public static void loginSeedUser() throws Exception {
        login(PHONE, PASS);
        waitFor(() -> App.getInstance().getTokenInfo() != null);
    }
}
