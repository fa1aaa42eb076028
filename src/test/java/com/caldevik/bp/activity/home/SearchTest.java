package com.caldevik.bp.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.ShopTest;
import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.api_model.index.CarInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the car and parts search tests: the seed user, starting screens, clicks, rows, toasts. */
abstract class SearchTest extends ShopTest {
    static final String PHONE = "13800000000";

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Starts the screen an activity opened, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(c.getName(), next[0].getComponent().getClassName());
        return start(c, next[0]);
    }

    static void click(View v) throws Exception {
        v.performClick();
        waitFor(() -> true);
    }

    /** Waits for the list to show at least n rows, then clicks row i. */
    static void clickRow(RecyclerView list, int n, int i) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() > i);
        click(list.getChildAt(i));
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void loginSeedUser() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        ((TextView) a.findViewById(R.id.etPhone)).setText(PHONE);
        ((TextView) a.findViewById(R.id.etPwd)).setText("abc123");
        click(a.findViewById(R.id.btnLogin));
        waitFor(() -> App.getInstance().getTokenInfo() != null);
    }

    /** Saves the seed car (速腾 2019, caryearid 11101) as the chosen one. */
    static void saveSeedCar() {
        CarInfo car = new CarInfo();
        car.brandid = 1;
        car.factoryid = 11;
        car.carmodelid = 111;
        car.caryearid = 11101;
        App.getInstance().saveSaveCarModel(car);
    }
}
