/*
 * Builds a one-banner home list in a bare activity and clicks the banner twice. While the seed
 * user is a VIP, the click starts CouponReceiveWebViewActivity with the banner URL plus a p
 * parameter. After the server marks the user non-VIP and a fresh login refreshes the token, the
 * same click starts nothing and shows a dialog instead.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldevik.bp.App;
import com.caldevik.bp.activity.home.CouponReceiveWebViewActivity;
import com.caldevik.bp.adapter.HomeBannerAdapter;
import com.caldevik.bp.api_model.index.BannerModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A coupon banner on the home page opens the coupon page for a VIP; others are sent to certification. */
public class BannerCouponTest extends MeTest {

    static RecyclerView banners(Activity host) {
        BannerModel banner = new BannerModel();
        banner.linktype = 3;
        banner.titlename = "领券中心";
        // The URL ends in "?", and the check below expects "?&p=", so the adapter appends "&p="
        // after whatever the URL holds.
        banner.linkurl = server.baseUrl() + "/html/coupon.html?";
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new HomeBannerAdapter(host, Collections.singletonList(banner)));
        host.setContentView(list);
        // A RecyclerView has no children until measured and laid out; this gives the banner a
        // child 0 to click.
        CouponTest.rows(list);
        return list;
    }

    @Test
    public void couponBannerIsForVips() throws Exception {
        loginSeedUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        click(banners(host).getChildAt(0));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponReceiveWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("banner_url").contains("/html/coupon.html?&p="));
        start(CouponReceiveWebViewActivity.class, page);

        // Changing the server flag alone does not change the cached token, so the user logs in
        // again and the test waits until App's token shows isvip 0.
        server.state().user(PHONE).info.put("isvip", 0);
        login(PHONE, PASS);
        waitFor(() -> App.getInstance().getTokenInfo().isvip == 0);
        click(banners(host).getChildAt(0));
        // No intent means the banner opened nothing for a non-VIP.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("VIP认证通过后就可以领取了哦！", CouponTest.dialogMessage());
    }
}
