/*
 * Drives the address list, the address editor and the VAT tab of the invoice screen, then checks
 * the seed user's state on the test server directly. Before each test the user's addresses and
 * invoices are emptied. listTwo then logs in, adds one address through the app and a second
 * straight into the server list, and waits until both rows show. Address tests click row buttons
 * and start the editor from the intent that next() catches. Invoice tests fill the form with
 * vatForm, attach images with addPhoto, and read back invoice entry 1.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing delivery addresses, and the VAT invoice details with their licence images. */
public class AddressInvoiceTest extends MeTest {

    @Before
    public void emptyAccount() {
        // The server state is reached through a static field, so addresses or invoices left by an
        // earlier test could change the row counts and the null check on invoice entry 1.
        server.state().user(PHONE).addresses.clear();
        server.state().user(PHONE).invoices.clear();
    }

    /**
     * Returns the seed user's list itself, so adding or removing here changes what the app's next
     * request sees, as anAddressWithoutAreaOrDeletedMeanwhileIsNotSaved relies on.
     */
    static List<JSONObject> addresses() {
        return server.state().user(PHONE).addresses;
    }

    /** A second address, 赵六 (id 601), not the default. */
    static void secondAddress() {
        // Appended after the address the app adds, so it is row 1 of the list; isdefault 0 lets
        // the default test see the flag move to it.
        addresses().add(new JSONObject().fluentPut("id", 601).fluentPut("userrealname", "赵六").fluentPut("mobile", "13700000000")
                .fluentPut("provincename", "北京市").fluentPut("cityname", "北京市").fluentPut("areaname", "海淀区")
                .fluentPut("addressinfo", "二号路2号").fluentPut("isdefault", 0));
    }

    /** The seed user with the address the app adds and a second one 赵六 (id 601), and the address list showing both. */
    static RecyclerView listTwo() throws Exception {
        loginSeedUser();
        OrderFlowTest.addAddress();
        secondAddress();
        AddressActivity a = start(AddressActivity.class);
        // count() gives -1 until an adapter is set, so the wait holds until the list is built and
        // both addresses have loaded.
        waitFor(() -> a.findViewById(R.id.swipe_target) != null && count(a.findViewById(R.id.swipe_target)) == 2);
        return a.findViewById(R.id.swipe_target);
    }

    static String name(RecyclerView list, int i) {
        // row() measures and lays out the list first, so the child exists even before a real
        // layout pass.
        return ((TextView) row(list, i).findViewById(R.id.tvContactsName)).getText().toString();
    }

    @Test
    public void addressesAreListedMadeDefaultEditedAndDeleted() throws Exception {
        RecyclerView list = listTwo();
        assertEquals("赵六", name(list, 1));
        click(row(list, 1).findViewById(R.id.llDefault));
        // Waits on the server rather than the screen, since the default change is only known once
        // the request has been answered.
        waitFor(() -> addresses().get(1).getIntValue("isdefault") == 1);
        // Making 赵六 the default must also clear the flag on the first address, leaving one
        // default.
        assertEquals(0, addresses().get(0).getIntValue("isdefault"));
        click(row(list, 1).findViewById(R.id.llEdit));
        // The edit click only records an intent, so the editor is started by hand from the intent
        // next() returns.
        NewAddressActivity edit = start(NewAddressActivity.class, next((Activity) list.getContext()));
        waitFor(() -> edit.etContactsName.getText().toString().equals("赵六"));
        edit.etContactsName.setText("赵七");
        click(edit.findViewById(R.id.btnSure));
        // The list row shows the new name only after the save returns and the list reloads.
        waitFor(() -> name(list, 1).equals("赵七"));
        // A name-only edit must keep the other fields, such as the area.
        assertEquals("海淀区", addresses().get(1).getString("areaname"));
        click(row(list, 0).findViewById(R.id.llDelete));
        // confirmDialog reads the latest dialog's buttonLayout, so it must wait until the delete
        // confirmation is on screen.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout) != null);
        confirmDialog();
        waitFor(() -> count(list) == 1);
        assertEquals(1, addresses().size());
        // Row 0 was the app-added address, so only the renamed 赵七 remains.
        assertEquals("赵七", addresses().get(0).getString("userrealname"));
    }

    @Test
    public void anAddressWithoutAreaOrDeletedMeanwhileIsNotSaved() throws Exception {
        RecyclerView list = listTwo();
        click(row(list, 1).findViewById(R.id.llEdit));
        NewAddressActivity edit = start(NewAddressActivity.class, next((Activity) list.getContext()));
        waitFor(() -> edit.etContactsName.getText().toString().equals("赵六"));
        edit.tvArea.setText("");
        click(edit.findViewById(R.id.btnSure));
        // An empty area is refused with a toast before anything is sent.
        waitForToast("请选择地区");
        edit.tvArea.setText("海淀区");
        // The address vanishes on the server while the editor is open, so the next save is
        // answered with 记录不存在 and nothing is re-added.
        addresses().remove(1);
        click(edit.findViewById(R.id.btnSure));
        waitForToast("记录不存在");
        assertEquals(1, addresses().size());
    }

    /** The VAT tab of the invoice details, its text fields and city filled in. */
    static View vatForm(InvoiceInfoActivity a) throws Exception {
        ((ViewPager) a.findViewById(R.id.vpContent)).setCurrentItem(1);
        View form = a.secondFragment.getView();
        // The second page's view is only shown once the pager has switched to it.
        waitFor(form::isShown);
        ((EditText) form.findViewById(R.id.etCompanyName)).setText("示例汽修厂");
        ((EditText) form.findViewById(R.id.etContactsName)).setText("张三");
        ((EditText) form.findViewById(R.id.etContactsPhone)).setText(PHONE);
        ((EditText) form.findViewById(R.id.etAddressInfo)).setText("一号路1号");
        // performClick is repeated on each check until the city popup exists, then its confirm
        // button accepts the preselected city.
        waitFor(() -> form.findViewById(R.id.llCityInfo).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure));
        return form;
    }

    /** Taps the add cell of an image grid, picks from the album, and answers as the picker library does: file paths. */
    static void addPhoto(InvoiceInfoActivity a, View form, int grid) throws Exception {
        // Each image grid holds its own rcvContent; its row 0 is the add cell tapped next.
        RecyclerView cells = form.findViewById(grid).findViewById(R.id.rcvContent);
        click(row(cells, 0).findViewById(R.id.ivImage));
        // Item 1 of the chooser dialog is the album option, which starts the picker activity
        // answered below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The image is named after the grid's id, giving each grid its own file.
        ArrayList<String> paths = new ArrayList<>(List.of(AccountTest.image(a, grid + ".png").getPath()));
        // Delivers the picker's answer to the activity's result handler for the intent the album
        // choice started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
    }

    @Test
    public void vatInvoiceIsSavedWithItsUploadedImages() throws Exception {
        loginSeedUser();
        InvoiceInfoActivity a = start(InvoiceInfoActivity.class);
        View form = vatForm(a);
        addPhoto(a, form, R.id.upMediaImgBusinessLicense);
        addPhoto(a, form, R.id.upMediaImgTaxpayer);
        addPhoto(a, form, R.id.upMediaImgInvoiceInfo);
        click(form.findViewById(R.id.btnSure));
        // Waits for the server to store invoice entry 1, the VAT kind here.
        waitFor(() -> server.state().user(PHONE).invoices.get(1) != null);
        JSONObject vat = server.state().user(PHONE).invoices.get(1);
        assertEquals("示例汽修厂", vat.getString("companyname"));
        // Every image field must hold an uploaded server path, which shows each file went up
        // before the invoice was saved.
        for (String key : new String[]{"businesslicenseimg", "taxpayerimage", "invoiceinfofoimg"}) {
            assertTrue(vat.getString(key).contains("/files/qyg/invoice/"));
        }
    }

    @Test
    public void vatInvoiceAsksForEachImage() throws Exception {
        loginSeedUser();
        InvoiceInfoActivity a = start(InvoiceInfoActivity.class);
        View form = vatForm(a);
        click(form.findViewById(R.id.btnSure));
        // The toasts come in a fixed order, business licence, then taxpayer proof, then invoice
        // info, each appearing only once the previous image is attached.
        waitForToast("请上传营业执照");
        addPhoto(a, form, R.id.upMediaImgBusinessLicense);
        click(form.findViewById(R.id.btnSure));
        waitForToast("请上传一般纳税人资格证明");
        addPhoto(a, form, R.id.upMediaImgTaxpayer);
        click(form.findViewById(R.id.btnSure));
        waitForToast("请上传开票信息");
        // Refused saves store nothing, so entry 1 stays empty.
        assertEquals(null, server.state().user(PHONE).invoices.get(1));
    }
}
