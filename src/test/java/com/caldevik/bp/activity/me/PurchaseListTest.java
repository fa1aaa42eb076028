/*
 * Exercises the purchase list: quote requests for an unlisted part or a repair photo, ticking,
 * quantities and deletion, adding a product from its detail popup, and submitting the list as an
 * inquiry. pickCar saves a car model in the App before each flow, and ask() fills the quote form
 * with only a product name and submits it. Checks read the seed user's cart or inquiries from
 * server state, mostly as sizes taken before and after, so lines already present do not affect
 * them.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.view.Gravity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.inquiry.AddVirtualProductActivity;
import com.caldevik.bp.activity.inquiry.CommitInquiryListSuccessActivity;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.ui.popup.ProductDetailPopup;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.ui.view.UpMultiImagesView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A quote request for an unlisted part or a repair list, the purchase list, submitting it as an inquiry. */
public class PurchaseListTest extends MeTest {

    static List<JSONObject> cart() {
        // This is the server's live cart, so later changes appear in it.
        return server.state().user(PHONE).cart;
    }

    static int quantities() {
        // Sums quantity over all lines, so lines of 2 and 1 give 3; a line with no quantity counts
        // as 0 through getIntValue.
        return cart().stream().mapToInt(c -> c.getIntValue("quantity")).sum();
    }

    static void pickCar() {
        // Only the ids and names of the brand, factory, model and year are set;
        // productIsAddedFromItsDetail passes this saved car to the popup.
        CarInfo car = new CarInfo();
        car.brandid = 1;
        car.brandname = "大众";
        car.factoryid = 11;
        car.factoryname = "一汽-大众";
        car.carmodelid = 111;
        car.carmodelname = "迈腾";
        car.caryearid = 1111;
        car.caryearname = "2017款";
        App.getInstance().saveSaveCarModel(car);
    }

    static AddVirtualProductActivity ask(String name) throws Exception {
        // The form is submitted with only a name, and callers check the result through the toast
        // or opened().
        AddVirtualProductActivity a = start(AddVirtualProductActivity.class);
        ((EditText) a.findViewById(R.id.etProductName)).setText(name);
        click(a.findViewById(R.id.btnSure));
        return a;
    }

    @Test
    public void quoteRequestGoesOnThePurchaseList() throws Exception {
        loginSeedUser();
        pickCar();
        int before = cart().size();
        AddVirtualProductActivity empty = ask("");
        // An empty name keeps the form open with a toast, while a named part opens the list and
        // becomes the last cart line.
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        AddVirtualProductActivity a = ask("左前大灯总成");
        assertEquals(ShoppingCartActivity.class.getName(), opened(a));
        assertEquals("左前大灯总成", cart().get(cart().size() - 1).getString("productname"));

        // EXTRA_INT_ICOME 1 gives the repair-list form, which refuses to submit without an image.
        AddVirtualProductActivity repair = start(AddVirtualProductActivity.class, new Intent().putExtra("EXTRA_INT_ICOME", 1));
        click(repair.findViewById(R.id.btnSure));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // A real 40 by 40 JPEG is written so the image view has a decodable file to upload.
        File photo = File.createTempFile("repair", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((UpMultiImagesView) repair.findViewById(R.id.upMediaImg)).addImagePath(photo.getPath());
        click(repair.findViewById(R.id.btnSure));
        assertEquals(ShoppingCartActivity.class.getName(), opened(repair));
        // Two lines are added in all, the named part and the repair list, and the last line
        // carries a non-empty piclist.
        assertEquals(before + 2, cart().size());
        assertTrue(cart().get(cart().size() - 1).getString("piclist").length() > 0);
    }

    @Test
    public void purchaseListIsSubmittedAsAnInquiry() throws Exception {
        loginSeedUser();
        pickCar();
        opened(ask("雨刮片"));
        int inquiries = server.state().user(PHONE).inquiries.size();
        ShoppingCartActivity list = start(ShoppingCartActivity.class);
        TextView submit = list.findViewById(R.id.tvSubmitEdit);
        // The submit button shows the inquiry label only after the list has loaded, so the test
        // waits for it before tapping.
        waitFor(() -> "提交询价单".equals(submit.getText().toString()));
        click(submit);
        Intent done = next(list);
        assertEquals(CommitInquiryListSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(inquiries + 1, server.state().user(PHONE).inquiries.size());
        // The success screen receives the order number of the newest inquiry, which is at index 0.
        assertEquals(server.state().user(PHONE).inquiries.get(0).getString("ordernum"), done.getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID"));
    }

    @Test
    public void listQuantityAndDelete() throws Exception {
        loginSeedUser();
        pickCar();
        // Starting from an empty cart makes the one named part the only item row.
        cart().clear();
        opened(ask("机油格"));
        ShoppingCartActivity list = start(ShoppingCartActivity.class);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // More than one row means the car header row and the item row are both bound.
        waitFor(() -> CouponTest.rows(rows) > 1 && rows.findViewById(R.id.tvAdd) != null);
        assertEquals("机油格", ((TextView) rows.findViewById(R.id.tvName)).getText().toString());
        int count = quantities();
        click(rows.findViewById(R.id.tvAdd));
        // The plus button raises the server's summed quantity by exactly one.
        waitFor(() -> quantities() == count + 1);
        // the car row's tick unticks its ticked items
        click(rows.getChildAt(0).findViewById(R.id.llChecked));
        // The untick is stored as isproduct 0 on the first cart line.
        waitFor(() -> cart().get(0).getIntValue("isproduct") == 0);

        int before = cart().size();
        ArrayList<View> edit = new ArrayList<>();
        // The edit toggle is found by its text.
        list.getWindow().getDecorView().findViewsWithText(edit, "编辑", View.FIND_VIEWS_WITH_TEXT);
        click(edit.get(0));
        // In edit mode the submit button reads delete, and ticking all then confirming the dialog
        // empties the cart.
        click(list.findViewById(R.id.cbAllChecked));
        TextView delete = list.findViewById(R.id.tvSubmitEdit);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        confirmDialog();
        waitFor(() -> cart().size() < before);
        assertTrue(cart().isEmpty());
    }

    @Test
    public void productIsAddedFromItsDetail() throws Exception {
        loginSeedUser();
        pickCar();
        int before = cart().size();
        ShoppingCartActivity host = start(ShoppingCartActivity.class);
        CommonProduct product = new CommonProduct();
        product.id = "1001";
        product.producttitle = "博世机油滤清器";
        ProductDetailPopup popup = new ProductDetailPopup(host);
        popup.setProduct(product);
        popup.setCarmodel(App.getInstance().getSaveCarModel());
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The popup starts at quantity 1, so one tap adds a single line for product 1001.
        assertEquals(1, ((NumberView) popup.getContentView().findViewById(R.id.numberView)).getViewNum());
        click(popup.getContentView().findViewById(R.id.tvAddShoppingCart));
        waitFor(() -> cart().size() == before + 1);
        assertEquals("1001", cart().get(cart().size() - 1).getString("productid"));
    }
}
