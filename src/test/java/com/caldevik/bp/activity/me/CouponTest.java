/*
 * Tests the coupon centre, exchanging points for coupons, picking a coupon for an order,
 * activating one by scanning a QR image, and creating a code image. Each exchange path loads a
 * batch detail screen, taps redeem, confirms, and reads the answer from the latest dialog. Points
 * and coupon counts are read from the server before and after. The scan tests render a real QR
 * code into a PNG and feed it through a faked content resolver cursor, so the scan screen decodes
 * it as if it came from the gallery.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.MainCouponActivity;
import com.caldevik.bp.api_model.passport.CoupanBatch;
import com.caldevik.bp.api_model.passport.CouponItem;
import com.caldevik.bp.zxing.activity.CommonScanActivity;
import com.caldevik.bp.zxing.activity.CreateCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupon centre and exchanging points, my coupons and picking one, activating one by scanning its code. */
public class CouponTest extends MeTest {

    /**
     * Also used by BannerCouponTest to read the message of whichever dialog is showing last.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    /** The rows a list lays out on a 480x800 screen. */
    static int rows(RecyclerView list) {
        // Forcing measure and layout makes the list create its rows; the result counts only the
        // children that fit, not the adapter's items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    static CouponDetailActivity detail(int batchid) throws Exception {
        // Only batchid is set; the detail screen loads the rest from the server, and the name wait
        // marks that load as done.
        CoupanBatch batch = new CoupanBatch();
        batch.batchid = batchid;
        CouponDetailActivity d = start(CouponDetailActivity.class, new Intent().putExtra("SERIALIZABLE_COUPAN_BATCH", batch));
        waitFor(() -> d.tvCouponName.getText().length() > 0);
        click(d.btnRedeemed);
        // Returns right after confirming, so callers wait on the dialog text for the outcome.
        confirmDialog();
        return d;
    }

    @Test
    public void couponCentreExchangesPoints() throws Exception {
        loginSeedUser();
        MainCouponActivity centre = start(MainCouponActivity.class);
        RecyclerView list = centre.findViewById(R.id.swipe_target);
        // The test server's coupon centre lists three batches.
        waitFor(() -> rows(list) == 3);
        int credits = server.state().user(PHONE).credits(), coupons = server.state().user(PHONE).coupons.size();
        click(list.getChildAt(0).findViewById(R.id.btnRedeemed));
        CouponDetailActivity d = start(CouponDetailActivity.class, next(centre));
        waitFor(() -> "满200减20".equals(d.tvCouponName.getText().toString()));
        click(d.btnRedeemed);
        confirmDialog();
        waitFor(() -> dialogMessage().equals("兑换成功!"));
        // The first batch costs 100 points, and the exchanged coupon joins the user's coupons.
        assertEquals(credits - 100, server.state().user(PHONE).credits());
        assertEquals(coupons + 1, server.state().user(PHONE).coupons.size());
    }

    @Test
    public void exchangeRefusedWhenNoneLeftOrTooFewPoints() throws Exception {
        loginSeedUser();
        int coupons = server.state().user(PHONE).coupons.size(), credits = server.state().user(PHONE).credits();
        // Batch 3 has none left, so the refusal comes before points are checked.
        detail(3);
        waitFor(() -> dialogMessage().equals("抱歉,优惠券数量不足,不能兑换!"));
        // 10 points are too few for batch 1; the finally block puts the real credits back even if
        // the wait fails, so later tests start from the seed value.
        server.state().user(PHONE).info.put("credits", 10);
        try {
            detail(1);
            waitFor(() -> dialogMessage().equals("抱歉,您当前积分不足,不能兑换!"));
        } finally {
            server.state().user(PHONE).info.put("credits", credits);
        }
        // Neither refused exchange added a coupon.
        assertEquals(coupons, server.state().user(PHONE).coupons.size());
    }

    /**
     * Set by onPicked when the coupon list posts the chosen CouponItem on EventBus; delivered only
     * while this test object is registered.
     */
    CouponItem picked;

    @Subscribe
    public void onPicked(CouponItem item) {
        picked = item;
    }

    @Test
    public void myCouponIsPickedForAnOrder() throws Exception {
        loginSeedUser();
        // Added straight to the server so the list shows exactly one coupon, id 7.
        server.state().user(PHONE).coupons.add(new JSONObject().fluentPut("id", 7).fluentPut("coupanname", "无门槛5元")
                .fluentPut("coupanvalue", 5).fluentPut("coupan_co_limit", 0).fluentPut("status", 0));
        // Registered before the screen starts, and unregistered in finally so this test object
        // does not stay subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            // is_from_order_confirm puts the list in picking mode, where a tap posts the coupon
            // and finishes the screen.
            MyCouponActivity mine = start(MyCouponActivity.class, new Intent().putExtra("is_from_order_confirm", true));
            waitFor(() -> rows(mine.swipeTarget) == 1);
            click(mine.swipeTarget.getChildAt(0));
            assertEquals(7, picked.id);
            assertTrue(mine.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Picks an image in the scan screen's gallery, as the platform's picker hands it back. */
    static void pickImage(CommonScanActivity scan, String text) throws Exception {
        File file = File.createTempFile("code", ".png");
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Empty text gives a blank 300x300 matrix with no code in it, for the not-found case.
        BitMatrix m = text.isEmpty() ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set bits become black pixels and the rest white, so the decoder sees a normal
                // dark-on-light code.
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
        Uri uri = Uri.parse("content://picker/" + file.getName());
        // The cursor answers any column with index 0 and its string with the temp file's path, so
        // the screen's lookup of the picked uri resolves to the PNG.
        shadowOf(scan.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }
        });
        click(scan.findViewById(R.id.qrcode_g_gallery));
        // The gallery button starts the picker; the result handler gets the uri just as the
        // platform's picker would return it.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodeActivatesACoupon() throws Exception {
        loginSeedUser();
        // Camera permission is granted up front so the scan screen starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MyCouponActivity mine = start(MyCouponActivity.class);
        ArrayList<View> activate = new ArrayList<>();
        // The activate button is found by its text rather than an id.
        mine.getWindow().getDecorView().findViewsWithText(activate, "激活优惠券", View.FIND_VIEWS_WITH_TEXT);
        click(activate.get(0));
        Intent scanIntent = next(mine);
        assertEquals(CommonScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        CommonScanActivity scan = start(CommonScanActivity.class, scanIntent);
        pickImage(scan, "");
        // A blank image gives the not-found toast right away, without waiting for any request.
        assertEquals("未发现二维码/条码", ShadowToast.getTextOfLatestToast());
        pickImage(scan, "BPCOUPON0001");
        waitForToast("优惠券激活成功");
        assertTrue(scan.isFinishing());
        // The activated coupon is first in the server's list and keeps the scanned code.
        assertEquals("BPCOUPON0001", server.state().user(PHONE).coupons.get(0).getString("code"));
        waitFor(() -> rows(mine.swipeTarget) == server.state().user(PHONE).coupons.size());

        // Reuses the same intent; a second activation of that code is refused and the scan screen
        // stays open.
        CommonScanActivity again = start(CommonScanActivity.class, scanIntent);
        pickImage(again, "BPCOUPON0001");
        waitForToast("该优惠券已激活");
        assertFalse(again.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeWithImageIsShown() throws Exception {
        // Needs no login; it only checks that pressing the button puts a drawable into the code
        // view.
        CreateCodeActivity create = start(CreateCodeActivity.class);
        ((TextView) create.findViewById(R.id.et_code_key)).setText("BPCOUPON0001");
        click(create.findViewById(R.id.btn_create_code_and_img));
        assertNotNull(((ImageView) create.findViewById(R.id.iv_2_code)).getDrawable());
    }
}
