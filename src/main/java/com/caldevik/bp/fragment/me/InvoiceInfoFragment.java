/*
 * Shows and edits the user's invoice details for either the ordinary or the VAT type; only the VAT
 * type shows three image slots. onCreate inflates and binds the view, so restoreState can write
 * saved values into the widgets before onCreateView returns that same view. The view stays
 * invisible until one of two things happens: the page first becomes visible after a restore, or
 * the invoice load response arrives. Loaded data goes through handleResponse into fillInvoiceForm.
 * The button switches the form between read-only and editing; submitting runs checkInput, uploads
 * any local VAT images, then posts the form. The editable flag, the city ids and vatInvoice are
 * shared across these steps and kept in the saved state bundle.
 */
package com.caldevik.bp.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.passport.MessageOfVatInvoice;
import com.caldevik.bp.api_model.passport.VatInvoice;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.bundle.BundleSaveInvoice;
import com.caldevik.bp.ui.popup.SelectCityPopup;
import com.caldevik.bp.ui.view.UpMultiImagesView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发票信息界面
 */

public class InvoiceInfoFragment extends BaseFragment {

    /**
     * Type codes: 0 hides the image section in initView, and any other value shows it. submitForm
     * only acts on 0 and 1.
     */
    private static final int LOCAL_TYPE_ORDINARY = 0;
    private static final int LOCAL_TYPE_VAT = 1;
    public static final int TYPE_ORDINARY = LOCAL_TYPE_ORDINARY;
    public static final int TYPE_VAT = LOCAL_TYPE_VAT;

    /**
     * Invoice the form was last filled from, taken from the load response or from saved state; it
     * stays null until one of them supplies it.
     */
    VatInvoice vatInvoice;
    /**
     * Set by checkInput from the trimmed field text, then read by submitForm.
     */
    String companyName;
    String contactsName;
    String contactsPhone;

    /**
     * The same key holds the type in the creation arguments and in the saved state bundle.
     */
    private static final String KEY_INVOICE_TYPE = "BUNDLE_INVOICE_TYPE";


    /**
     * Key for the BundleSaveInvoice snapshot written by saveState and read by restoreState.
     */
    private static final String KEY_SAVE_INVOICE_BUNDLE = "BUNDLE_SERIALIZABLE_BUNDLE_SAVE_INVOICE";

    /**
     * The type is stored only in the arguments; onCreate and getTitle read it back from there.
     */
    public static InvoiceInfoFragment newInstance(int type) {

        InvoiceInfoFragment newFragment = new InvoiceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INVOICE_TYPE, type);

        newFragment.setArguments(bundle);
        return newFragment;
    }


    @BindView(R.id.etCompanyName)
    EditText etCompanyName;
    @BindView(R.id.etContactsName)
    EditText etContactsName;
    @BindView(R.id.etContactsPhone)
    EditText etContactsPhone;

    @BindView(R.id.llCityInfo)
    LinearLayout llCityInfo;
    @BindView(R.id.tvCityInfo)
    TextView tvCityInfo;


    @BindView(R.id.etAddressInfo)
    EditText etAddressInfo;

    @BindView(R.id.upMediaImgBusinessLicense)
    UpMultiImagesView upMediaImgBusinessLicense;
    @BindView(R.id.upMediaImgTaxpayer)
    UpMultiImagesView upMediaImgTaxpayer;
    @BindView(R.id.upMediaImgInvoiceInfo)
    UpMultiImagesView upMediaImgInvoiceInfo;

    @BindView(R.id.btnSure)
    Button btnSure;

    @BindView(R.id.llUpAddedValueImg)
    LinearLayout llUpAddedValueImg;


    /**
     * Inflated once in initView during onCreate and returned unchanged by onCreateView. Its
     * visibility gates what the user sees until data is ready.
     */
    View rootView;

    /**
     * Created on the first city pick and reused afterwards, so its listener is attached only once.
     */
    SelectCityPopup cityPopup;

    private int invoiceType;

    /**
     * Region ids from the city picker or the loaded invoice. checkInput treats a provinceId of 0
     * as no city chosen.
     */
    int provinceId;
    int cityId;
    int areaId;
    String addressInfo;
    /**
     * Final image paths sent with a VAT save. uploadImagesThenSave resets them to empty on each
     * submit.
     */
    String taxpayerImage;

    String businessLicenseImage;
    String invoiceInfoImage;
    /**
     * Id of the loaded invoice, sent as "id" on save. It stays 0 when no invoice was loaded.
     */
    int invoiceId;

    /**
     * True when onCreate received saved state. In that case onFirstUserVisible only reveals the
     * view and does not reload.
     */
    boolean restored;

    /**
     * Guards onFirstUserVisible so it runs once per fragment instance.
     */
    private boolean firstUserVisibleDone;

    public InvoiceInfoFragment() {
        d("构造函数");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d("onCreate");
        // Arguments are read before initView because initView decides from invoiceType whether to
        // show the image section.
        Bundle arg = getArguments();
        if (arg != null) {
            invoiceType = arg.getInt(KEY_INVOICE_TYPE);
        }
        // The view is built here rather than in onCreateView so that the bound widgets exist when
        // restoreState fills them just below.
        initView();
        if (savedInstanceState == null) {
            e("savedInstanceState == null");
            restored = false;
        } else {

            e("savedInstanceState != null");
            restoreState(savedInstanceState);


            restored = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only the first time the hint turns true. When nothing was restored, that first
        // time loads the invoice and fills the form.
        if (getUserVisibleHint() && !firstUserVisibleDone) {
            firstUserVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d("onSaveInstanceState");
        saveState(outState);

    }

    /**
     * Snapshots the widget contents rather than the fields. Typed but unsubmitted text, the picked
     * city label, the image lists and the image views' result flags therefore survive recreation.
     * The int type is stored as a Serializable, which restoreState unboxes with a cast.
     */
    private void saveState(Bundle outState) {
        outState.putSerializable(KEY_INVOICE_TYPE, invoiceType);
        BundleSaveInvoice bundleSaveInvoice = new BundleSaveInvoice();
        bundleSaveInvoice.companyname = etCompanyName.getText().toString();
        bundleSaveInvoice.ticketname = etContactsName.getText().toString();
        bundleSaveInvoice.ticketmobile = etContactsPhone.getText().toString();
        bundleSaveInvoice.cityInfo = tvCityInfo.getText().toString();
        bundleSaveInvoice.ticketprovinceid = provinceId;
        bundleSaveInvoice.ticketcityid = cityId;
        bundleSaveInvoice.ticketareaid = areaId;
        bundleSaveInvoice.ticketAddressinfo = etAddressInfo.getText().toString();
        bundleSaveInvoice.imgBusinessLicense = upMediaImgBusinessLicense.getImgs();
        bundleSaveInvoice.imgTaxpayer = upMediaImgTaxpayer.getImgs();
        bundleSaveInvoice.imgInvoiceInfo = upMediaImgInvoiceInfo.getImgs();
        bundleSaveInvoice.isMyActivityResultBusinessLicense = upMediaImgBusinessLicense.isMyActivityResult();
        bundleSaveInvoice.isMyActivityResultTaxpayer = upMediaImgTaxpayer.isMyActivityResult();
        bundleSaveInvoice.isMyActivityResultInvoiceInfo = upMediaImgInvoiceInfo.isMyActivityResult();
        bundleSaveInvoice.vatInvoice = vatInvoice;
        outState.putSerializable(KEY_SAVE_INVOICE_BUNDLE, bundleSaveInvoice);
        d("saveData finish" + bundleSaveInvoice.toString());

    }

    /**
     * Returns the view already built in onCreate; a null rootView here would leave the fragment
     * without a view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        d("onCreateView");
        return rootView;
    }

    private void restoreState(Bundle savedInstanceState) {
        // Takes precedence over the type read from the arguments a moment earlier.
        invoiceType = (int) savedInstanceState.get(KEY_INVOICE_TYPE);
        BundleSaveInvoice bundleSaveInvoice = (BundleSaveInvoice) savedInstanceState.getSerializable(KEY_SAVE_INVOICE_BUNDLE);
        if (bundleSaveInvoice != null) {
            d("bundleSaveInvoice != null");
            etCompanyName.setText(StringUtils.toString(bundleSaveInvoice.companyname));
            etContactsName.setText(StringUtils.toString(bundleSaveInvoice.ticketname));
            etContactsPhone.setText(StringUtils.toString(bundleSaveInvoice.ticketmobile));
            tvCityInfo.setText(StringUtils.toString(bundleSaveInvoice.cityInfo));
            etAddressInfo.setText(StringUtils.toString(bundleSaveInvoice.ticketAddressinfo));
            provinceId = bundleSaveInvoice.ticketprovinceid;
            cityId = bundleSaveInvoice.ticketcityid;
            areaId = bundleSaveInvoice.ticketareaid;
            vatInvoice = bundleSaveInvoice.vatInvoice;
            // Each image view is null-checked separately, so one missing view only logs and the
            // remaining ones are still restored.
            if (upMediaImgBusinessLicense != null) {
                upMediaImgBusinessLicense.addImages(bundleSaveInvoice.imgBusinessLicense);
                upMediaImgBusinessLicense.setMyActivityResult(bundleSaveInvoice.isMyActivityResultBusinessLicense);
            } else {
                e("upMediaImgBusinessLicense is null");
            }
            if (upMediaImgTaxpayer != null) {
                upMediaImgTaxpayer.addImages(bundleSaveInvoice.imgTaxpayer);
                upMediaImgTaxpayer.setMyActivityResult(bundleSaveInvoice.isMyActivityResultTaxpayer);
            } else {
                e("upMediaImgTaxpayer is null");
            }
            if (upMediaImgInvoiceInfo != null) {
                upMediaImgInvoiceInfo.addImages(bundleSaveInvoice.imgInvoiceInfo);
                upMediaImgInvoiceInfo.setMyActivityResult(bundleSaveInvoice.isMyActivityResultInvoiceInfo);
            } else {
                e("upMediaImgInvoiceInfo is null");
            }
            d("recoveryData finish " + bundleSaveInvoice.toString());
        } else {
            d("bundleSaveInvoice is null");
        }
    }

    /**
     * Asks for the user's invoice of the current type. The view becomes visible only on a
     * response; after a network error it stays invisible and a toast is shown.
     */
    private void loadInvoice() {


        RequestParams requestParams = new RequestParams().put("type", invoiceType);
        String json = requestParams.toString();
        HttpUtils.getInstance().postArgs("https://api.invoice.example/Api/Passport/GetVatinvoiceByUserId", json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, 0);
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * jsonType selects the parser: 0 is the load response and 1 is the save response. Other values
     * do nothing.
     */
    private void handleResponse(String response, int jsonType) {
        switch (jsonType) {
            case 0: {
                MessageOfVatInvoice message = JsonUtils.fromJson(response, MessageOfVatInvoice.class);
                // On a parse failure or a non-zero err, vatInvoice keeps its prior value. On a
                // first load that value is null, so fillInvoiceForm clears the form and opens it
                // for editing.
                if (message != null && message.err == 0) {
                    final List<VatInvoice> vatInvoices = message.item;
                    // Only the first invoice of the list is used; an empty or null list leaves
                    // vatInvoice unchanged.
                    if (vatInvoices != null && !vatInvoices.isEmpty()) {
                        vatInvoice = vatInvoices.get(0);
                    }
                }
                fillInvoiceForm();
                break;
            }
            case 1: {
                BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                if (baseMessage != null) {
                    // After a successful save the form goes back to read-only and the button back
                    // to edit. On failure the form stays editable so the user can retry.
                    if (baseMessage.err == 0) {//保存成功
                        ToastUtils.show("保存成功");
                        btnSure.setText("编辑");
                        editable = false;
                        setChildEnabled(editable);
                    } else {
                        ToastUtils.show("保存失败");
                    }
                }
                break;
            }
        }

    }

    /**
     * With no invoice the form is cleared and left editable for first entry. With an invoice the
     * fields, images and ids are copied in and the form is locked behind the edit button.
     */
    private void fillInvoiceForm() {
        if (vatInvoice == null) {
            etCompanyName.setText("");
            etContactsName.setText("");
            etContactsPhone.setText("");
            etAddressInfo.setText("");
            tvCityInfo.setText("");
            editable = true;
            setChildEnabled(editable);
        } else {
            etCompanyName.setText(StringUtils.toString(vatInvoice.companyname));
            etContactsName.setText(StringUtils.toString(vatInvoice.ticketname));
            etContactsPhone.setText(StringUtils.toString(vatInvoice.ticketmobile));
            etAddressInfo.setText(StringUtils.toString(vatInvoice.ticketAddressinfo));
            // The city label shows only the province name here, while a pick from the popup shows
            // province, city and area joined.
            tvCityInfo.setText(StringUtils.toString(vatInvoice.provincename));
            upMediaImgBusinessLicense.addImagePath(vatInvoice.businesslicenseimg);
            upMediaImgTaxpayer.addImagePath(vatInvoice.taxpayerimage);
            upMediaImgInvoiceInfo.addImagePath(vatInvoice.invoiceinfofoimg);
            // Keeping the ids lets a later save update this invoice and pass the provinceId check
            // without a new city pick.
            invoiceId = vatInvoice.id;
            provinceId = vatInvoice.ticketprovinceid;
            cityId = vatInvoice.ticketcityid;
            areaId = vatInvoice.ticketareaid;

            btnSure.setText("编辑");
            editable = false;
            setChildEnabled(editable);
        }
    }

    /**
     * Locks or unlocks every input, including whether images can be cleared and whether the city
     * row opens the picker. Enabling also moves focus to the company name field.
     */
    public void setChildEnabled(boolean isEnabled) {
        etCompanyName.setEnabled(isEnabled);
        etCompanyName.setFocusableInTouchMode(isEnabled);
        if (isEnabled) {
            etCompanyName.requestFocus();
        }
        etContactsName.setEnabled(isEnabled);
        etContactsName.setFocusableInTouchMode(isEnabled);
        etContactsPhone.setEnabled(isEnabled);
        etContactsPhone.setFocusableInTouchMode(isEnabled);
        etAddressInfo.setEnabled(isEnabled);
        etAddressInfo.setFocusableInTouchMode(isEnabled);
        tvCityInfo.setEnabled(isEnabled);

        upMediaImgBusinessLicense.setClearEnabled(isEnabled);
        upMediaImgTaxpayer.setClearEnabled(isEnabled);
        upMediaImgInvoiceInfo.setClearEnabled(isEnabled);

        llCityInfo.setEnabled(isEnabled);


    }

    /**
     * Runs its body only while rootView is null, so a second call keeps the existing view and
     * bindings.
     */
    private void initView() {

        if (rootView == null) {
            d("rootView == null");
            getLoadingDialog().setcancelable(false);

            rootView = View.inflate(getContext(), R.layout.fragment_conten_invoice_info, null);
            ButterKnife.bind(this, rootView);
            // The image views get the host activity only for the VAT type; the ordinary type hides
            // their section.
            if (invoiceType == TYPE_ORDINARY) {
                llUpAddedValueImg.setVisibility(View.GONE);
            } else {
                llUpAddedValueImg.setVisibility(View.VISIBLE);
                upMediaImgBusinessLicense.setActivity(getActivity());
                upMediaImgInvoiceInfo.setActivity(getActivity());
                upMediaImgTaxpayer.setActivity(getActivity());
            }

            // Kept hidden until onFirstUserVisible or the load response reveals it, so empty
            // widgets are not shown first.
            rootView.setVisibility(View.INVISIBLE);
            d("initView finish");
        } else {
            d("rootView != null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        d("onActivityResult" + this);
        // Results are forwarded only when all three image views are bound.
        if (upMediaImgBusinessLicense != null && upMediaImgInvoiceInfo != null && upMediaImgTaxpayer != null) {
            dispatchActivityResult(requestCode, resultCode, data);
        }
        d("upMediaImgInvoiceInfo == null" + (upMediaImgInvoiceInfo == null) + " this= " + this + " getActivity" + getActivity());
    }

    /**
     * Passes the same request code, result code and data to each image view in turn.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        d("setActivityResult");
        if (upMediaImgBusinessLicense != null) {
            upMediaImgBusinessLicense.onActivityResult(requestCode, resultCode, data);

        } else {
            d("upMediaImgBusinessLicense is null");
        }

        if (upMediaImgInvoiceInfo != null) {
            upMediaImgInvoiceInfo.onActivityResult(requestCode, resultCode, data);
        } else {
            d("upMediaImgInvoiceInfo is null");
        }


        if (upMediaImgTaxpayer != null) {
            upMediaImgTaxpayer.onActivityResult(requestCode, resultCode, data);
        } else {
            d("upMediaImgTaxpayer is null");
        }

    }

    /**
     * A restored fragment already has its widgets filled, so it only becomes visible. Otherwise
     * the invoice is fetched, and the response reveals the view.
     */
    public void onFirstUserVisible() {
        d("onFirstUserVisible");
        e("initData");
        if (restored) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            loadInvoice();
        }

    }

    /**
     * Reads the type from the arguments itself, so it works even before onCreate has run. An
     * unknown type gives an empty title.
     */
    public String getTitle() {
        Bundle args = getArguments();
        d("getTitle");
        if (args != null) {
            invoiceType = args.getInt(KEY_INVOICE_TYPE);
        }
        String title;
        switch (invoiceType) {
            case TYPE_ORDINARY:
                title = "普通发票";
                break;
            case TYPE_VAT:
                title = "增值税发票";
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * True means the inputs are enabled and the button submits. False means the form is read-only
     * and the button switches it to editing.
     */
    private boolean editable = true;

    @OnClick({R.id.llCityInfo, R.id.btnSure})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llCityInfo:
                showCityPicker(v);
                break;
            case R.id.btnSure:
                // A press in read-only mode only unlocks the form and relabels the button; the
                // next press submits.
                if (editable) {
                    submitForm();
                } else {
                    editable = true;
                    setChildEnabled(editable);
                    btnSure.setText("提交");
                }
                break;
        }
    }

    /**
     * Nothing is sent unless checkInput passes. checkInput also fills companyName, contactsName,
     * contactsPhone and addressInfo, which this method reads.
     */
    private void submitForm() {
        if (checkInput()) {

            RequestParams jsonMap = new RequestParams();
            jsonMap.put("companyname", StringUtils.toString(companyName)).
                    put("ticketname", StringUtils.toString(contactsName)).
                    put("ticketmobile", StringUtils.toString(contactsPhone)).
                    put("ticketprovinceid", StringUtils.toInt(provinceId)).
                    put("ticketcityid", StringUtils.toInt(cityId)).
                    put("ticketareaid", StringUtils.toInt(areaId)).
                    put("ticketAddressinfo", StringUtils.toString(addressInfo)).
                    put("id", StringUtils.toInt(invoiceId)).
                    put("type", StringUtils.toInt(invoiceType));
            // VAT images must become server paths before the save, so that type goes through the
            // upload first. The ordinary type saves at once.
            switch (invoiceType) {
                case TYPE_VAT:
                    uploadImagesThenSave(jsonMap);
                    break;
                case TYPE_ORDINARY:
                    saveInvoice(jsonMap.toString());

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        d("upMediaImgInvoiceInfo == null" + (upMediaImgInvoiceInfo == null) + " this= " + this + " getActivity" + getActivity());
    }

    /**
     * Relies on checkInput having confirmed that each image list is non-empty, because only
     * element 0 of each is read.
     */
    private void uploadImagesThenSave(final RequestParams jsonMap) {
        // Holds the local files to upload, in the fixed order taxpayer, business license, invoice
        // info.
        final List<String> imgPaths = new ArrayList<>();
        taxpayerImage = "";
        businessLicenseImage = "";
        invoiceInfoImage = "";

        // Local files are uploaded first; anything else is already a server path
        if (new File(upMediaImgTaxpayer.getImgs().get(0)).isFile()) {
            imgPaths.add(upMediaImgTaxpayer.getImgs().get(0));
        } else {
            taxpayerImage = upMediaImgTaxpayer.getImgs().get(0);
        }
        if (new File(upMediaImgBusinessLicense.getImgs().get(0)).isFile()) {
            imgPaths.add(upMediaImgBusinessLicense.getImgs().get(0));
        } else {
            businessLicenseImage = upMediaImgBusinessLicense.getImgs().get(0);
        }

        if (new File(upMediaImgInvoiceInfo.getImgs().get(0)).isFile()) {
            imgPaths.add(upMediaImgInvoiceInfo.getImgs().get(0));
        } else {
            invoiceInfoImage = upMediaImgInvoiceInfo.getImgs().get(0);
        }

        // When every image is already a server path, no upload happens and the save goes straight
        // out with those paths.
        if (imgPaths.size() > 0) {
            // Shown here and again in saveInvoice; the upload error callback or the save callbacks
            // dismiss it.
            showLoadingDialog();
            HttpUtils.getInstance().upMultiImgs("https://api.invoice.example//upsinglefile.ashx", imgPaths, "qyg/Invoice/", new HttpUtils.MultiImgCallback() {
                @Override
                public void inProgress(long current, long total) {

                }

                @Override
                public void onError(Exception e) {
                    e(e.toString());
                    dismissLoadingDialog();
                    ToastUtils.show("图片上传失败");
                }

                @Override
                public void onSuccess(List<String> imgs) {
                    // Uploaded urls fill the still-empty slots in upload order
                    for (String img : imgs) {
                        if (TextUtils.isEmpty(taxpayerImage)) {
                            taxpayerImage = img;
                        } else if (TextUtils.isEmpty(businessLicenseImage)) {
                            businessLicenseImage = img;
                        } else if (TextUtils.isEmpty(invoiceInfoImage)) {
                            invoiceInfoImage = img;
                        }
                    }


                    jsonMap.put("taxpayerimage", StringUtils.toString(taxpayerImage)).
                            put("businesslicenseimg", StringUtils.toString(businessLicenseImage)).
                            put("invoiceinfofoimg", StringUtils.toString(invoiceInfoImage));
                    saveInvoice(jsonMap.toString());
                }
            });
        } else {

            jsonMap.put("taxpayerimage", StringUtils.toString(taxpayerImage)).
                    put("businesslicenseimg", StringUtils.toString(businessLicenseImage)).
                    put("invoiceinfofoimg", StringUtils.toString(invoiceInfoImage));
            saveInvoice(jsonMap.toString());

        }


    }


    /**
     * Posts the final JSON and hands a response to handleResponse with parser 1. On a network
     * error it only logs and dismisses the dialog, so the form stays editable.
     */
    private void saveInvoice(String json) {

        showLoadingDialog();
        HttpUtils.getInstance().postArgs("https://api.invoice.example/Api/Passport/SaveInvoice", json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, 1);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing that field's toast and returning
     * false. Example: with an empty phone, the company name and contact name are already stored,
     * contactsPhone becomes empty, and false is returned.
     */
    private boolean checkInput() {
        companyName = etCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.show("发票抬头不能为空");
        } else if (TextUtils.isEmpty(contactsName = etContactsName.getText().toString().trim())) {
            ToastUtils.show("联系人不能为空");
        } else if (TextUtils.isEmpty(contactsPhone = etContactsPhone.getText().toString().trim())) {
            ToastUtils.show("手机号不能为空");
        } else if (provinceId == 0) {

            ToastUtils.show("请选择城市信息");
        } else if (TextUtils.isEmpty(addressInfo = etAddressInfo.getText().toString().trim())) {
            ToastUtils.show("地址不能为空");
        } else {
            // Only the VAT type requires each of the three image lists to be non-null and
            // non-empty. Every other type passes once the text and city checks are done.
            switch (invoiceType) {
                case TYPE_VAT:
                    if (upMediaImgBusinessLicense.getImgs() == null || upMediaImgBusinessLicense.getImgs().isEmpty()) {
                        ToastUtils.show("请上传营业执照");
                    } else if (upMediaImgTaxpayer.getImgs() == null || upMediaImgTaxpayer.getImgs().isEmpty()) {
                        ToastUtils.show("请上传一般纳税人资格证明");
                    } else if (upMediaImgInvoiceInfo.getImgs() == null || upMediaImgInvoiceInfo.getImgs().isEmpty()) {
                        ToastUtils.show("请上传开票信息");
                    } else {
                        return true;

                    }
                    break;
                default:
                    return true;

            }

        }

        return false;
    }

    /**
     * Closes the keyboard first so the popup is not covered. A failed cast or call there is
     * caught, so the picker still opens.
     */
    private void showCityPicker(final View v) {
        try {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
            baseFragmentActivity.closeKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cityPopup == null) {
            cityPopup = new SelectCityPopup(getActivity());
            final SelectCityPopup popup = cityPopup;
            // Confirming copies the picked names into the label and the ids into the fragment
            // fields. Without the qualified assignments, the local variables would shadow the
            // fields.
            cityPopup.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String provinceName = popup.getCurrentProvinceName();
                    String cityName = popup.getCurrentCityName();
                    String areaName = popup.getCurrentAreaName();
                    int provinceId = popup.getCurrentProvinceId();
                    int cityId = popup.getCurrentCityId();
                    int areaId = popup.getCurrentAreaId();
                    tvCityInfo.setText(StringUtils.toString(provinceName)
                            + StringUtils.toString(cityName)
                            + StringUtils.toString(areaName));
                    InvoiceInfoFragment.this.provinceId = provinceId;
                    InvoiceInfoFragment.this.cityId = cityId;
                    InvoiceInfoFragment.this.areaId = areaId;
                    popup.dismiss();
                }
            });
        }
        // When city data has not arrived yet, the check is retried once after 10 ms. If data is
        // still missing, only a toast is shown and the user must tap again.
        if (cityPopup.isCityInfoEmpty()) {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cityPopup.isCityInfoEmpty()) {
                        ToastUtils.show("正在获取城市信息");

                    } else {
                        cityPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
            }, 10L);

        } else {
            cityPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }


    }

}
