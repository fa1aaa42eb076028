/*
 * Shows a pull-to-refresh list of attachment products for one standard, fetched from the server
 * using the id passed in the launching intent. onCreate registers with EventBus, reads the intent
 * extras, sets the title, then inflates and binds the layout before it fires the request, because
 * the response handler needs the bound list view. Each response is parsed into the shared items
 * list. The adapter is built on the first response and shown with setContentView; later responses
 * only notify it. A LogicEvent of type 20 closes the screen.
 */
package com.caldevik.bp.activity.inquiry;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.AddSearchProductAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfStandardModel;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyRecyclerView;

/**
 * 选择附件
 */

public class AddAttachmentActivity extends BaseFragmentActivity {

    /**
     * Filled in by ButterKnife inside createContentView, so it is null until that has run.
     */
    @BindView(R.id.swipe_target)         MyRecyclerView  swipeTarget;
    @BindView(R.id.swipeLoad)            MySwipeToLoadLayout swipeLoad;

    /**
     * Taken from the intent extra "Standard_id" and sent as "standardid" in the request.
     */
    String standardId;
    String primaryGoodId;
    /**
     * Taken from the intent and handed to the adapter together with primaryGoodId when the adapter
     * is first built.
     */
    CarInfo carInfo;
    AddSearchProductAdapter adapter;
    /**
     * When this is 1, a response replaces the list instead of appending to it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * The adapter holds this same list instance, so it is changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    List<StandardModel> items = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initIntentData();
        initTitle();
        initLayout();
        // Runs after initLayout because the response path reaches refreshAdapter, which uses the
        // bound swipeTarget.
        loadAttachments();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
              EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 20 is handled and closes the screen; all other event types are ignored.
     */
    @Subscribe public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            case 20:
                finish();
                break;
        }
    }

    private void initIntentData() {
        standardId = getIntent().getStringExtra("Standard_id");
        primaryGoodId = getIntent().getStringExtra("EXTRA_STR_PRIMARY_GOOD_ID");
        carInfo = (CarInfo) getIntent().getSerializableExtra("EXTRA_OBJECT_SERIALIZABLE_CARINFO");
    }

    private void initTitle() {
        setTitle("添加辅件");
    }

    private void initLayout() {
        createContentView();
    }

    // load
    private void loadAttachments() {
        String p = new RequestParams()
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize))
                .put("standardid", StringUtils.toString(standardId))
                .toString();
        final String url = "http://api.shop.example/Api/Product/queryAttachment_Standard";
        // On a network error the handler only logs and toasts, so refreshAdapter is not reached
        // and no adapter is created.
        HttpUtils.getInstance().postArgs(url, p, new HttpUtils.StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override public void onResponse(final String response, int id) {
                json(response);
                onAttachmentsLoaded(response);
            }
        });
    }

    /**
     * refreshAdapter runs even when parsing fails or err is non-zero, so a failed first page still
     * shows the empty view rather than nothing.
     */
    private void onAttachmentsLoaded(String response) {
        if (pageIndex == 1)
            items.clear();
        MessageOfStandardModel messageOfStandardModel = JsonUtils.fromJson(response, MessageOfStandardModel.class);
        // An err of 0 means success; the list is appended only when item is non-null and
        // non-empty.
        if (messageOfStandardModel != null && messageOfStandardModel.err == 0) {
            List<StandardModel> item = messageOfStandardModel.item;
            if(item != null && !item.isEmpty())
                items.addAll(item);
        }
        refreshAdapter();
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; later calls reuse the cached contentView.
        if (contentView == null) {
            contentView = inflateView(R.layout.common_refresh_recycler_view);
            contentView.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));
            ButterKnife.bind(this, contentView);
        }
        return super.createContentView();
    }

    private void refreshAdapter() {
        // On the first result the adapter is built around items, given the car info and the empty
        // view, attached with a vertical layout manager, and the content view is installed.
        if(adapter == null) {
            adapter = new AddSearchProductAdapter(getContext(), primaryGoodId, items, R.layout.item_add_attachment_of_purchasing_list);
            adapter.setCarInfo(carInfo);
            adapter.setEmptyView(createEmptyView());
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
            setContentView(createContentView(), true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected View createEmptyView() {
        // Created once and cached in emptyView, so repeated calls return the same view.
        if(emptyView == null) {
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无相关辅件");
            emptyView = commonEmptyContent;
        }
        return emptyView;
    }

    @Override public String setTag() {
        return "AddAttachmentActivity";
    }

}
