/*
 * Lets the user describe a product by name, a description and optional images, and adds it to the
 * shopping cart together with the currently saved car. onCreate opens car selection if no car is
 * saved, reads the entry mode and keyword, and builds the view. onResume refreshes the car header
 * and the cached cart count. Submitting checks the input for the entry mode, uploads any images
 * first, joins the returned URLs with commas and posts AddInCart; on success it opens the cart and
 * finishes. saveState and restoreState keep the text and image paths across recreation.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.home.VinSelectCarActivity;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.view.UpMultiImagesView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.ClearEditText;

/**
 * 添加虚拟商品
 */
public class AddVirtualProductActivity extends BaseFragmentActivity {

    /**
     * Bundle keys shared by saveState and restoreState; both sides must use the same key for each
     * value.
     */
    private static final String KEY_PRODUCT_NAME = "BUNDLE_STRING_PRODUCT_NAME";
    private static final String KEY_PRODUCT_DESC = "BUNDLE_STRING_PRODUCT_DESC";
    private static final String KEY_IS_MY_ACTIVITY_RESULT = "BUNDLE_BOOL_IS_MY_ACTIVITY_RESULT";
    private static final String KEY_IMAGE_LIST = "BUNDLE_STRING_LIST";

    /**
     * Entry mode read from EXTRA_INT_ICOME. It fixes the product name and requires at least one
     * image; any other value takes the default path.
     */
    public static final int MODE_REPAIR = 0x0001;
    @BindView(R.id.etProductName)       EditText etProductName;
    @BindView(R.id.llProductName)       LinearLayout llProductName;
    @BindView(R.id.etContent)           ClearEditText etContent;
    @BindView(R.id.tvWordCount)         TextView tvWordCount;
    @BindView(R.id.btnSure)             Button btnSure;
    @BindView(R.id.upMediaImg)          UpMultiImagesView upMediaImg;

    @BindView(R.id.llChange)            LinearLayout llChange;
    @BindView(R.id.imgCarIcon)          ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)           TextView tvCarInfo;

    String productName;
    CarInfo carInfo;
    /**
     * Copied from the saved car model by getCarInfo just before a submit and sent as the numeric
     * car ids.
     */
    int factoryId, carModelId, carYearId, brandId;
    /**
     * Stays 0 unless the intent supplies EXTRA_INT_ICOME.
     */
    int entrySource = 0;

    /**
     * Prefilled into the product name field in the default mode, with the cursor placed at its
     * end.
     */
    private String keyword = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A car counts as missing when none is saved or its brandid is 0. Setup still continues
        // underneath, and event 18 later closes this screen if no car has been chosen.
        if(isCarUnselected())
            getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
        if(!EventBus.getDefault().isRegistered(this))
              EventBus.getDefault().register(this);
        initIntentData();
        initTitle();
        initContentView();
        // Restoring must come after initContentView because restoreState writes into the views
        // bound there.
        if(savedInstanceState != null)
            restoreState(savedInstanceState);
    }

    private void initIntentData() {
        entrySource = getIntent().getIntExtra("EXTRA_INT_ICOME", 0);
        keyword = getIntent().getStringExtra("keyword");
    }

    private void restoreState(Bundle savedInstanceState) {
        etContent.setText(savedInstanceState.getString(KEY_PRODUCT_DESC));
        etProductName.setText(savedInstanceState.getString(KEY_PRODUCT_NAME));
        upMediaImg.setMyActivityResult(savedInstanceState.getBoolean(KEY_IS_MY_ACTIVITY_RESULT));
        String[] stringArray = savedInstanceState.getStringArray(KEY_IMAGE_LIST);
        // The array is saved only when images exist, so a missing or empty array simply adds no
        // paths.
        if(stringArray != null && stringArray.length != 0) {
            for(int i = 0; i < stringArray.length; i ++) {
                upMediaImg.addImagePath(stringArray[i]);
            }
        }
    }

    private boolean isCarUnselected() {
        CarInfo saveCarModel = App.getInstance().getSaveCarModel();
        return saveCarModel == null || saveCarModel.brandid == 0;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            // Type 18 closes the screen only if a car is still unselected; type 20 closes it in
            // every case.
            case 18:
                if(isCarUnselected())
                    finish();
                break;
            case 20:
                finish();
                break;
        }
    }

    private void initTitle() {
        switch (entrySource) {
            case MODE_REPAIR:
                setTitle("维修单询价");
                i("发布询价");
                break;
            default:
                setTitle("发布询价");
                i("发布询价");
                break;
        }
    }

    private void initContentView() {
        createContentView();
        // The second createContentView call returns the view cached by the first, so it is
        // inflated and bound only once.
        setContentView(createContentView(), true);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    private void saveState(Bundle outState) {
        // Captures the typed name and description, the upload view's flag and its image paths;
        // restoreState reads back the same keys.
        outState.putString(KEY_PRODUCT_NAME, etProductName.getText().toString());
        outState.putString(KEY_PRODUCT_DESC, etContent.getText().toString());
        outState.putBoolean(KEY_IS_MY_ACTIVITY_RESULT, upMediaImg.isMyActivityResult());
        List<String> imgs = upMediaImg.getImgs();
        if(imgs != null && !imgs.isEmpty()) {
            outState.putStringArray(KEY_IMAGE_LIST, imgs.toArray(new String[imgs.size()]));
        }
    }

    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_add_virtual_product);
            ButterKnife.bind(this, contentView);
            // The car-change row is always shown so the user can switch cars from this screen.
            llChange.setVisibility(View.VISIBLE);
            etContent.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // remaining characters out of 500
                    tvWordCount.setText(StringUtils.toString(500 - charSequence.length()));
                }

                @Override public void afterTextChanged(Editable editable) { }
            });
            upMediaImg.setActivity(this);
            switch (entrySource) {
                // Repair mode fixes the name and disables its field; the wrapper row becomes
                // focusable in touch mode so it can take focus instead.
                case MODE_REPAIR:
                    etProductName.setText("维修单");
                    etProductName.setEnabled(false);
                    llProductName.setFocusable(true);
                    llProductName.setFocusableInTouchMode(true);
                    break;

                default:
                    etProductName.setEnabled(true);
                    etProductName.setText(StringUtils.toString(keyword));
                    etProductName.setSelection(StringUtils.toString(keyword).length());
                    break;
            }

        }
        return contentView;
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the upload view. If the view is not yet bound, the method calls
        // itself again with the same arguments every 100 ms until it is.
        if(upMediaImg != null) {
            upMediaImg.onActivityResult(requestCode, resultCode, data);
        } else {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    AddVirtualProductActivity.this.onActivityResult(requestCode, resultCode, data);
                }
            }, 100);
        }
    }

    @Override public String setTag() {
        return "AddVirtualProductActivity";
    }

    /**
     * The car icon, the car text and the change row all open car selection; btnSure submits.
     */
    @OnClick({R.id.btnSure, R.id.imgCarIcon, R.id.tvCarInfo, R.id.llChange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCarIcon:
            case R.id.tvCarInfo:
            case R.id.llChange:
                startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                break;
            case R.id.btnSure:
                submitProduct();
                break;
        }
    }

    /**
     * In repair mode at least one image is required and the name is not checked. In every other
     * mode a non-blank trimmed name is required and images are optional.
     */
    private void submitProduct() {
        productName = etProductName.getText().toString().trim();
        switch (entrySource) {
            case MODE_REPAIR:
                if(upMediaImg.getImgs() == null || upMediaImg.getImgs().isEmpty()) {
                    ToastUtils.show("请上传图片");
                    return;
                }
                break;
            default:
                if(TextUtils.isEmpty(productName)) {
                    ToastUtils.show("商品名称不能为空");
                    return;
                }
                break;

        }
        // Disabled to block repeat submits. It is re-enabled on an upload error, on an AddInCart
        // network error, and on any AddInCart response.
        btnSure.setEnabled(false);
        final String desc = etContent.getText().toString().trim();
        if(upMediaImg.getImgs() != null && !upMediaImg.getImgs().isEmpty()) {
            // Uploads every selected image into the given folder; onSuccess receives the server
            // URLs.
            HttpUtils.getInstance().upMultiImgs("http://api.shop.example//upsinglefile.ashx", upMediaImg.getImgs(), "qyg/Inquiryrecord/", new HttpUtils.MultiImgCallback() {
                @Override
                public void onError(Exception e) {
                    btnSure.setEnabled(true);
                    ToastUtils.show("图片上传失败");
                }

                @Override
                public void onSuccess(List<String> serveUrls) {
                    // Joins the URLs with commas, for example ["a","b","c"] becomes "a,b,c".
                    String imgs = "";
                    for(String s : serveUrls) {
                        if(TextUtils.isEmpty(imgs)) {
                            imgs = s;
                        } else {
                            imgs += "," + s;
                        }
                    }
                    addToCart(productName, desc, imgs);
                }

                @Override
                public void inProgress(long progress, long total) {
                    // Each progress callback shows a toast that uses the progress value as the
                    // image number.
                    ToastUtils.show("正在上传第" + progress + "张图片");
                }
            });
        } else {
            addToCart(productName, desc, "");
        }
    }

    /**
     * Refreshes on every resume so a car picked in VinSelectCarActivity, or a changed cart, shows
     * up on return.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshCarInfo();
        loadCartCount();
    }

    /**
     * If the cached cart count is above 0, a dialog warns that choosing a new car clears the
     * purchase list before opening car selection. Otherwise it first fetches the count and decides
     * the same way from the new value.
     */
    private void checkCartAndSelectCar() {
        if (App.getInstance().getInCarNumber() > 0) {
            CustomAlertDialog.getInstance(getContext())
                    .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                        }
                    }).show();
        } else {
            // Prevents overlapping count requests; both callbacks reset the flag.
            if(!cartCountLoading) {
                cartCountLoading = true;
                HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
                    @Override public void onError(Call call, Exception e, int id) {
                        e(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                        cartCountLoading = false;
                    }

                    @Override public void onResponse(String response, int id) {
                        json(response);
                        parseCartCount(response);
                        if (App.getInstance().getInCarNumber() > 0) {
                            CustomAlertDialog.getInstance(getContext())
                                    .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                                        }
                                    }).show();
                        } else {
                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                        }
                        cartCountLoading = false;
                    }

                    // A null parse result, a non-zero err or an empty item list stores 0;
                    // otherwise the first element is stored, so item [3] stores 3.
                    private void parseCartCount(String response) {
                        MessageOfInt32 int32 = JsonUtils.fromJson(response, MessageOfInt32.class);
                        if(int32 == null) {
                            App.getInstance().saveInCarNumber(0);
                        } else if(int32.err == 0) {
                            List<Integer> item = int32.item;
                            if(item != null && !item.isEmpty())
                                App.getInstance().saveInCarNumber(item.get(0));
                            else
                                App.getInstance().saveInCarNumber(0);
                        } else {
                            App.getInstance().saveInCarNumber(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Read and written only by checkCartAndSelectCar; loadCartCount does not consult it.
     */
    boolean cartCountLoading = false;
    private void loadCartCount() {
        // Errors are only logged here, so a failed request leaves the cached count unchanged.
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override public void onResponse(String response, int id) {
                json(response);
                parseCartCount(response);
            }

            private void parseCartCount(String response) {
                MessageOfInt32 int32 = JsonUtils.fromJson(response, MessageOfInt32.class);
                if(int32 == null) {
                    App.getInstance().saveInCarNumber(0);
                } else if(int32.err == 0) {
                    List<Integer> item = int32.item;
                    if(item != null && !item.isEmpty())
                        App.getInstance().saveInCarNumber(item.get(0));
                    else
                        App.getInstance().saveInCarNumber(0);
                } else {
                    App.getInstance().saveInCarNumber(0);
                }
            }
        });
    }

    private void refreshCarInfo() {
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        // A saved car with brandid 0 is shown like no car: placeholder icon and empty text.
        if (carInfo != null && carInfo.brandid != 0) {
            ImageLoader.load(carInfo.brandpic).placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
        } else {
            ImageLoader.load("").placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText("");
        }
    }

    private void addToCart(String productname, String desc, String imglist) {
        // Reloads the saved car right before building the request so the latest selection is sent.
        // With no saved car, carInfo is null and the id fields keep their last values.
        getCarInfo();
        // isv and num are always 1. Car ids come from the fields set by getCarInfo, and names,
        // icon, vin, subyears and displacement come from carInfo, or are empty when it is null.
        String p = new RequestParams()
                    .put("isv", 1)
                    .put("brandid", StringUtils.toInt(carInfo==null?0:carInfo.brandid))
                    .put("brandname", StringUtils.toString(carInfo==null?"":carInfo.brandname))
                    .put("caryearid", StringUtils.toInt(carYearId))
                    .put("yearname", StringUtils.toString(carInfo==null?"":carInfo.caryearname))
                    .put("carmodelid", StringUtils.toInt(carModelId))
                    .put("carmodelname", StringUtils.toString(carInfo==null?"":carInfo.carmodelname))
                    .put("factoryid", StringUtils.toInt(factoryId))
                    .put("factoryname", StringUtils.toString(carInfo==null?"":carInfo.factoryname))
                    .put("icon", StringUtils.toString(carInfo==null?"":carInfo.brandpic))
                    .put("vin", StringUtils.toString(carInfo==null?"":carInfo.vin))
                    .put("subyears", StringUtils.toString(carInfo==null?"":carInfo.subyears))
                    .put("displacement", StringUtils.toString(carInfo==null?"":carInfo.displacement))
                    .put("num", 1)
                    .put("productname", StringUtils.toString(productname))
                    .put("imglist", StringUtils.toString(imglist))
                    .put("desc", StringUtils.toString(desc))
                    .toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/AddInCart", p, new HttpUtils.StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                e(e.toString());
                btnSure.setEnabled(true);
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override public void onResponse(String response, int id) {
                json(response);
                onAddToCartResponse(response);
            }
        });
    }

    /**
     * A null parse result shows the generic failure toast. err 0 shows success, opens the cart and
     * finishes this screen. Any other err shows the server's msg, or the generic text when msg is
     * empty.
     */
    private void onAddToCartResponse(String response) {
        BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
        btnSure.setEnabled(true);
        if(message == null) {
            ToastUtils.show(R.string.net_request_fail);
        } else if(message.err == 0) {
            ToastUtils.show("商品添加成功");
            startActivity(new Intent(getContext(), ShoppingCartActivity.class));
            finish();
        } else {
            String msg = message.msg;
            if(TextUtils.isEmpty(msg))
                msg = getString(R.string.net_request_fail);
            ToastUtils.show(msg);
        }
    }

    /**
     * Stores the saved car in carInfo and, when it is non-null, copies its ids into the int fields
     * used by addToCart.
     */
    public void getCarInfo() {
        carInfo = App.getInstance().getSaveCarModel();
        if (carInfo != null) {
            factoryId = carInfo.factoryid;
            carModelId = carInfo.carmodelid;
            carYearId = carInfo.caryearid;
            brandId = carInfo.brandid;
        }
    }
}
