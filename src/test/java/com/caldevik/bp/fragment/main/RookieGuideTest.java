/*
 * Checks the first-run guide popups on the home page, the purchase list and the VIN search screen.
 * A guide is dismissed by clicking the parent of the view that shows its text, and the stored
 * guide state then keeps it from showing again. The home guide is two popups in a row; its state
 * is stored only after the second one. Cart and VIN guides are checked in two rounds: present in
 * the first, absent in the second.
 */
package com.caldevik.bp.fragment.main;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.ShopTest;
import com.caldevik.bp.StartApp;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.home.VinSearchActivity;
import com.caldevik.bp.activity.me.MeTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run guides on the home page, the purchase list and the VIN screen: once tapped through they stay away. */
public class RookieGuideTest extends ShopTest {

    @Test
    public void homeGuideIsShownUntilTappedThrough() throws Exception {
        NewHomeFragment home = HomePageTest.home(StartApp.launch());
        // The popup is created asynchronously after launch, so it may still be null at first.
        waitFor(() -> home.askPricePopup != null && home.askPricePopup.isShowing());
        StartApp.click(home.askPricePopup.getContentView());
        assertFalse(home.askPricePopup.isShowing());
        assertTrue(home.vipProductPopup.isShowing());
        // After only the first popup, no guide state has been stored yet; it is written when the
        // second popup is dismissed.
        assertNull(App.getInstance().getSpRookieGuide());
        StartApp.click(home.vipProductPopup.getContentView());
        assertTrue(App.getInstance().getSpRookieGuide().isGuideHomeAskPrice);

        NewHomeFragment again = HomePageTest.home(StartApp.launch());
        // After a second launch, the popup must still be null after a full second of idling; the
        // stored state keeps it from being created.
        StartApp.idle(1000);
        assertNull(again.askPricePopup);
    }

    @Test
    public void cartAndVinGuidesAreShownOnce() throws Exception {
        String cart = "勾选清单里的配件，提交后即生成询价单", vin = "点相机图标，拍下车架号(VIN)即可识别车型";
        MeTest.loginSeedUser();
        // The cart item needs a car for the list to load as submittable; the loop below waits for
        // the submit view to become enabled before looking for the guide.
        server.state().user("13800000000").cart.add(new JSONObject().fluentPut("cartitemid", "1").fluentPut("productid", "1")
                .fluentPut("quantity", 1).fluentPut("childs", new JSONArray()).fluentPut("car", new JSONObject().fluentPut("brandid", 1).fluentPut("brandname", "大众")));

        for (int round = 0; round < 2; round++) {
            View submit = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get().findViewById(R.id.tvSubmitEdit);
            waitFor(submit::isEnabled);
            // Round 0 expects each guide text on screen; round 1 expects it gone, because round
            // 0's tap stored it as seen.
            assertEquals(round == 0, StartApp.texts().contains(cart));
            tap(cart);
            Robolectric.buildActivity(VinSearchActivity.class).setup();
            // The VIN screen has no readiness signal, so a fixed idle gives its guide time to
            // appear.
            StartApp.idle(1500);
            assertEquals(round == 0, StartApp.texts().contains(vin));
            tap(vin);
        }
    }

    /** Taps the guide popup showing the text, if any. */
    private static void tap(String text) {
        for (View root : StartApp.windows()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && found.get(0).isShown()) {
                StartApp.click((View) found.get(0).getParent());
            }
        }
    }
}
