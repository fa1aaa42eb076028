/*
 * Tests the shop's home page against the seeded index on the test server. The first test waits for
 * known texts to appear, then checks that each section's adapter size equals the matching seed
 * array and that taps lead to the expected screens. The second points the app at an unreachable
 * server and checks that every section stays hidden, restoring the server URL afterwards. The
 * third checks that a non-empty purchase list makes changing the car wait for a confirmed warning.
 */
package com.caldevik.bp.fragment.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.MainActivity;
import com.caldevik.bp.ShopTest;
import com.caldevik.bp.StartApp;
import com.caldevik.bp.activity.home.CommonPartsActivity;
import com.caldevik.bp.activity.home.VinSelectCarActivity;
import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.activity.me.MeTest;
import com.caldevik.bp.api_model.index.HotsProduct;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: Api/Index/Index fills banners, questions and hot products; the taps they lead to. */
public class HomePageTest extends ShopTest {
    /**
     * Texts the seeded index places on the home page; the first test waits for both before
     * comparing counts.
     */
    public static final String HOT_PRODUCT = "机油滤清器", QUESTION = "如何询价?";

    /**
     * Takes the first fragment of MainActivity's support manager as the home fragment; the cast
     * fails if another fragment comes first. RookieGuideTest reuses this helper.
     */
    static NewHomeFragment home(MainActivity main) {
        return (NewHomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeShowsTheIndexOfTheServer() throws Exception {
        MainActivity main = StartApp.launch();
        NewHomeFragment home = home(main);
        // Both texts only appear after the index request has been answered and bound, so the
        // counts below are read after the data has arrived.
        waitFor(() -> StartApp.texts().containsAll(List.of(HOT_PRODUCT, QUESTION)));
        JSONObject index = server.state().seed.getJSONObject("index");
        assertEquals(index.getJSONArray("Banner1").size(), home.rcvBanner1.getAdapter().getItemCount());
        assertEquals(index.getJSONArray("Banner2").size(), home.rcvBanner2.getAdapter().getItemCount());
        // Hot products sit in a grid with a list adapter, so getCount is used here rather than
        // getItemCount.
        assertEquals(index.getJSONArray("hotsproductList").size(), home.grvHotsProduct.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.customerServiceIcon.getVisibility());

        // a hot product opens the list of its standards
        StartApp.click(home.grvHotsProduct.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonPartsActivity.class.getName(), next.getComponent().getClassName());
        // The first seeded hot product carries standardids 101, which travels to
        // CommonPartsActivity as a serializable extra.
        assertEquals("101", ((HotsProduct) next.getSerializableExtra("INTENT_SERIALIZABLE_HOTS_PRODUCT")).standardids);
        // a banner needs a login first
        StartApp.click(home.rcvBanner1.getChildAt(0));
        // No one is logged in, so tapping a banner is redirected to LoginActivity instead of the
        // banner's target.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAnswerTheSectionsStayHidden() throws Exception {
        // Points the app at a local port where the index request is expected to fail; the property
        // is read when the app launches.
        System.setProperty("bp.server", "http://127.0.0.1:9");
        try {
            NewHomeFragment home = home(StartApp.launch());
            waitFor(() -> !home.loading);
            // Once loading is false, a further idle lets any pending visibility changes run before
            // the sections are checked.
            StartApp.idle(100);
            for (View section : List.of(home.layoutBanner1, home.layoutQuestion, home.layoutBanner2, home.layoutHotsProduct,
                    home.customerServiceIcon)) {
                assertEquals(View.GONE, section.getVisibility());
            }
        } finally {
            // Restores the real test server for later tests, even when an assertion above fails.
            System.setProperty("bp.server", server.baseUrl());
        }
    }

    @Test
    public void aNewCarIsPickedOnlyAfterTheWarningOfTheFullPurchaseList() throws Exception {
        String warning = "选择新的车型成功后，清空现有的采购清单商品！";
        MeTest.loginSeedUser();
        // One item in the seed user's cart makes the purchase list non-empty, which is what
        // triggers the warning.
        server.state().user("13800000000").cart.add(new JSONObject().fluentPut("cartitemid", "1").fluentPut("productid", "1")
                .fluentPut("quantity", 1).fluentPut("childs", new JSONArray()));

        MainActivity main = StartApp.launch();
        StartApp.click(home(main).tvCarInfo);
        waitFor(() -> StartApp.texts().contains(warning));
        // Until the warning is confirmed, no activity has been started.
        assertNull(shadowOf(main).getNextStartedActivity());
        MeTest.confirmDialog(); // 确定
        assertEquals(VinSelectCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
