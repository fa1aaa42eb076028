/*
 * Lets the user request a return for one product of an order by choosing a quantity, typing a
 * reason and optionally attaching images. On submit, a blank reason stops with a toast. Otherwise
 * any images are uploaded first, their server URLs are joined with commas, and the return is
 * posted together with the ids read from the intent. A success response posts LogicEvent(9) on the
 * default EventBus and closes the screen. Quantity, text and images are written to a
 * BundleReturnGoods on save and put back when the activity is recreated.
 */
package com.caldevik.bp.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.bundle.BundleReturnGoods;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.ui.view.UpMultiImagesView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.ClearEditText;

public class ReturnGoodsActivity extends BaseFragmentActivity {
    /**
     * Bundle key for the saved BundleReturnGoods; saveState and restoreState must use the same
     * key.
     */
    public static final String BUNDLE_KEY = "BUNDLE_RETURN_GOODS";
    @BindView(R.id.numberView)
    NumberView numberView;
    @BindView(R.id.tvWordCount)
    TextView tvWordCount;
    @BindView(R.id.etContent)
    ClearEditText etContent;
    @BindView(R.id.upMediaImg)
    UpMultiImagesView upMediaImg;
    /**
     * Read from the "orderid" and "soid" extras as strings and converted to longs only when the
     * request is built.
     */
    String orderId, soId;
    CommonProduct commonProduct;
    /**
     * returnCount and reason are captured when the submit button is tapped, so a request built
     * after an asynchronous upload uses those values rather than later edits.
     */
    int returnCount;
    String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before any request is made, so the loading dialog shown during upload and submit
        // already has setcancelable(false).
        getLoadingDialog().setcancelable(false);
        readIntent();
        initTitle();
        initView();
        // Restoration runs after initView binds the views; restoreState still checks each view
        // for null.
        if (null == savedInstanceState) {
            e("savedInstanceState == null");
        } else {
            e("savedInstanceState != null");
            restoreState(savedInstanceState);
        }
    }

    /**
     * 恢复资源
     */
    private void restoreState(Bundle savedInstanceState) {
        // A missing entry is only logged. Otherwise the count, text and images are pushed back
        // into the views, with setMyActivityResult(true) applied before the images are added.
        BundleReturnGoods bundleReturnGoods = (BundleReturnGoods) savedInstanceState.getSerializable(BUNDLE_KEY);
        if (null == bundleReturnGoods) {
            d("bundleReturnGoods is null");
        } else {
            if (null != numberView) {
                numberView.setViewNum(bundleReturnGoods.count);
            }
            if (null != etContent) {
                etContent.setText(StringUtils.toString(bundleReturnGoods.content));
            }
            if (upMediaImg != null) {
                upMediaImg.setMyActivityResult(true);
                upMediaImg.addImages(bundleReturnGoods.images);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    /**
     * 保存资源
     */
    private void saveState(Bundle outState) {
        BundleReturnGoods bundleReturnGoods = new BundleReturnGoods();
        // Reads the bound views directly, so it relies on initView having run in onCreate; the
        // images list is stored as getImgs returns it.
        bundleReturnGoods.count = numberView.getViewNum();
        bundleReturnGoods.content = etContent.getText().toString();
        bundleReturnGoods.images = upMediaImg.getImgs();
        bundleReturnGoods.isMyActivityResult = upMediaImg.isMyActivityResult();
        outState.putSerializable(BUNDLE_KEY, bundleReturnGoods);
    }


    /**
     * 接收传递过来的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        soId = intent.getStringExtra("soid");
        // commonProduct may be absent. In that case getContentView skips the quantity limit and
        // submitRequest substitutes a new CommonProduct.
        commonProduct = (CommonProduct) intent.getSerializableExtra("SERIALIZABLE_COMMON_PRODUCT");
    }

    private void initTitle() {
        setTitle("申请售后");
    }

    private void initView() {
        // The first call inflates and binds; the second returns the same cached view to
        // setContentView.
        getContentView();
        setContentView(getContentView(), true);
    }

    @Override
    protected View getContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_return_goods);
            ButterKnife.bind(this, contentView);
            upMediaImg.setActivity(this);
            numberView.isInput(false);
            if (null != commonProduct) {
                // The cap is the quantity still returnable: 5 bought and 2 already returned gives
                // max 3, and the counter starts at that cap.
                int max = commonProduct.buycount - commonProduct.returncount;
                numberView.setMax(max);
                numberView.setViewNum(max);
            }
            numberView.setAlertMsg("请输入退货数量");

            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Shows the current character count on every change; for example, typing "abc"
                    // displays 3.
                    tvWordCount.setText(StringUtils.toString(charSequence.length()));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "ReturnGoodsActivity";
    }

    @OnClick(value = {R.id.tvCancel, R.id.btnSure})
    public void onClick(View view) {
        // tvCancel closes the screen without sending anything; btnSure starts submission.
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.btnSure:
                submitReturn();
                break;
            default:
        }
    }

    private void submitReturn() {
        returnCount = numberView.getViewNum();
        reason = etContent.getText().toString();
        // TextUtils.isEmpty rejects only a zero-length reason; a reason made of spaces passes.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("退货原因不能为空");
        } else {
            // Without images the upload step is skipped and the request is sent with an empty
            // image list.
            if (upMediaImg.getImgs() == null || upMediaImg.getImgs().isEmpty()) {
                submitRequest("");
            } else {
                showLoadingDialog();
                HttpUtils.getInstance().upMultiImgs("http://api.shop.example//upsinglefile.ashx", upMediaImg.getImgs(), "qyg/Returns/", new HttpUtils.MultiImgCallback() {
                    @Override
                    public void onError(Exception e) {
                        // On upload failure only a toast appears, the dialog is hidden and no
                        // return request is sent.
                        ToastUtils.show("图片上传失败");
                        e(e.toString());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<String> serveUrls) {
                        // An upload that succeeds but returns no URLs still submits the return,
                        // with no images.
                        if (serveUrls == null || serveUrls.isEmpty()) {
                            submitRequest("");
                        } else {
                            // Joins the URLs with commas and no trailing separator; for example,
                            // [a, b, c] gives "a,b,c".
                            String imgs = "";
                            for (int i = 0; i < serveUrls.size(); i++) {
                                if (i == 0) {
                                    imgs = serveUrls.get(i);
                                } else {
                                    imgs += ("," + serveUrls.get(i));
                                }
                            }
                            submitRequest(imgs);
                        }
                    }

                    @Override
                    public void inProgress(long progress, long total) {
                        // Shown each time the uploader reports progress, using the progress value
                        // exactly as reported.
                        ToastUtils.show("正在上传第" + progress + "图片");
                    }
                });
            }
        }
    }

    /**
     * @param imgs 图片集合:多张图片用“,”隔开
     */
    private void submitRequest(String imgs) {
        // A new CommonProduct keeps the field reads below from throwing; the id, count, warehouse
        // and stock values then come from that new instance.
        if (null == commonProduct) {
            commonProduct = new CommonProduct();
        }
        // productnum carries commonProduct's bought count, while icount carries the quantity
        // chosen in numberView.
        String params = new RequestParams()
                .put("orderid", StringUtils.toLong(orderId))
                .put("productid", StringUtils.toLong(commonProduct.id))
                .put("strreason", StringUtils.toString(reason))
                .put("productnum", StringUtils.toInt(commonProduct.buycount))
                .put("houseid", StringUtils.toLong(commonProduct.warehouseid))
                .put("soid", StringUtils.toLong(soId))
                .put("imglist", StringUtils.toString(imgs))
                .put("stockid", StringUtils.toLong(commonProduct.stockid))
                .put("icount", StringUtils.toInt(returnCount))
                .toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/MyOrderReturnGoods", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only logs and hides the dialog; the user stays on the form and
                // can submit again.
                e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResult(response);
                dismissLoadingDialog();
            }
        });
    }

    private void handleResult(String response) {
        // Three outcomes are possible. An unparsable body toasts a failure text. An err of 0
        // toasts the server message or a default text, posts LogicEvent(9) and finishes. Any other
        // err toasts the server message or a default failure text.
        MessageOfCommonKeyValueResult getData = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
        if (null == getData) {
            ToastUtils.show("退货失败");
        } else if (getData.err == 0) {
            String msg = getData.msg;
            if (TextUtils.isEmpty(msg)) {
                msg = "退货成功";
            }
            ToastUtils.show(msg);
            EventBus.getDefault().post(new LogicEvent(9));
            finish();
        } else {
            String msg = getData.msg;
            if (TextUtils.isEmpty(msg)) {
                msg = "退货失败";
            }
            ToastUtils.show(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so images picked in another activity reach the UpMultiImagesView;
        // the null check covers a result that arrives before the views are bound.
        if (null != upMediaImg) {
            upMediaImg.onActivityResult(requestCode, resultCode, data);
        }
    }
}
