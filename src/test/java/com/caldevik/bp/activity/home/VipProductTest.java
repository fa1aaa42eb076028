package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;

import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;
import com.caldevik.bp.StartApp;
import com.caldevik.bp.fragment.main.NewHomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** VIP-only products, opened from the home page; a user who is not VIP is refused. */
public class VipProductTest extends SearchTest {

    /**
     * Logs in, launches the main screen and taps the VIP tile on the first fragment, the home
     * page. It returns the main activity so callers can follow or inspect what it started.
     */
    private static MainActivity tapVipProducts() throws Exception {
        loginSeedUser();
        MainActivity main = StartApp.launch();
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        click(home.getView().findViewById(R.id.layoutVipProduct));
        return main;
    }

    @Test
    public void vipUserSeesTheVipProducts() throws Exception {
        RecyclerView list = follow(tapVipProducts(), VipProductActivity.class).findViewById(R.id.swipe_target);
        // This waits on the adapter's item count because only the seeded total of five is checked,
        // not the visible rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void userWhoIsNotVipIsRefused() throws Exception {
        // The server-side flag is cleared before the helper logs in, so the login sees a non-VIP
        // user; finally restores it for other tests.
        server.state().user(PHONE).info.put("isvip", 0);
        try {
            MainActivity main = tapVipProducts();
            waitForToast("该功能仅限VIP用户使用");
            // After refusing, the home screen started no activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.state().user(PHONE).info.put("isvip", 1);
        }
    }
}
