/*
 * Runs a keyword search against a remote product endpoint and, depending on the flag of the first
 * result set, either forwards to another screen or shows a list of standards on this one. onCreate
 * registers with EventBus, reads the keyword and standard id from the intent, sets the title,
 * inflates and binds the content view, reads the saved car info and then posts the search. The
 * asynchronous response goes through parseResponse to handleResultType. searchProductSet is shared
 * between the response handling and the list display. A LogicEvent with code 20 closes the screen,
 * and onDestroy unregisters from EventBus.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.adapter.AddSearchProductAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfSearchProductSet;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyRecyclerView;

/**
 * 根据搜索关键词获取到的搜索结果界面
 */

public class SearchResultOfKeyWordActivity extends BaseFragmentActivity {
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;

    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;

    @BindView(R.id.tvHint)
    TextView tvHint;

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;

    /**
     * Overwritten by the intent extra in readIntentExtras, so it is null when the extra is absent;
     * the keyword extras built later pass it through StringUtils.toString.
     */
    String keyword = "";

    int pageIndex = 1;
    int pageSize = 10;
    // 从 Intent 传入的标准 id
    private int standardId;

    /**
     * First entry of the item list from the last successful response; set in parseResponse and
     * read by handleResultType and showStandardList, so those only run after it is set.
     */
    SearchProductSet searchProductSet;
    AddSearchProductAdapter adapter;

    /**
     * Filled by getCarInfo from the saved car model; they stay 0 when no car is saved.
     */
    int factoryId;
    int carModelId;
    int carYearId;
    int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the request sends keyword and standardId, so the extras are read first,
        // and the views are bound before the response can touch tvHint or swipeTarget.
        readIntentExtras();
        setupTitle();
        initData();
        requestSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only code 20 is acted on and closes this screen; every other code is ignored. With no
     * threadMode set, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.code) {
            case 20:
                finish();
                break;
            default:
                break;
        }
    }

    private void readIntentExtras() {
        keyword = getIntent().getStringExtra("keyword");
        // Standard_id arrives as a string and is turned into the int that is sent as Standardid.
        standardId=StringUtils.toInt(getIntent().getStringExtra("Standard_id"));
    }

    private void setupTitle() {
        String title = "";
        if(!TextUtils.isEmpty(keyword)) {
        }
        // The title is only the fixed text 查询结果; the keyword is not added to it.
        title += "查询结果";
        setTitle(title);
    }

    private void initData() {
        createContentView();
        getCarInfo(); // 获取保存的车型信息
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; the later call from showStandardList gets the same bound
        // view back.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_search_result_of_key_word);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    /**
     * 请求查询接口
     */
    private void requestSearch() {
        String url = "http://api.shop.example/Api/Product/Getflag";

        // The posted body holds the keyword and the numeric standard id.
        String v = new RequestParams().put("keywords", (this.keyword))
                .put("Standardid",standardId)
                .toString();

        // Errors are only logged, so on failure the screen keeps its initial content and shows no
        // list.
        HttpUtils.getInstance().postArgs(url, v, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                log(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseResponse(response);
            }
        });
    }

    private void parseResponse(String response) {
        MessageOfSearchProductSet messageOfSearchProductSet = JsonUtils.fromJson(response, MessageOfSearchProductSet.class);
        if (pageIndex == 1) {
        }
        // Only a parsed message with err == 0 counts as success; a null parse result, another
        // error code or an empty item list leaves the screen unchanged.
        if (messageOfSearchProductSet != null && messageOfSearchProductSet.err == 0) {
            List<SearchProductSet> itemSets = messageOfSearchProductSet.item;
            if (itemSets != null && !itemSets.isEmpty()) {
                // Only the first set is used; any further sets in the list are ignored.
                searchProductSet = itemSets.get(0);
                if(searchProductSet != null) {
                    handleResultType(searchProductSet.flag);
                }
            }
        }
    }

    /**
     * Flag 1 opens the suitability screen for the first standard, 0 opens the product list with
     * the whole set, 2 and 3 show the standards here, and other values do nothing.
     */
    private void handleResultType(int type){
        log("type: " + type);
        switch (type){
            case 1:
                // 直接进入询价结果
            {
                Intent intent = new Intent(getContext(), SearchResultOfSuitabilityActivity.class);
                // Needs standardlist to be non-null with at least one entry; otherwise get(0)
                // throws.
                intent.putExtra("EXTRA_OBJECT_SERIALIZABLE_STANDARD_MODEL",searchProductSet.standardlist.get(0));
                intent.putExtra("keyword", StringUtils.toString(keyword));
                startActivity(intent);
                // Zero animations make the hand-off look instant, and finish removes this screen
                // from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
            break;
            case 0:
                // 直接进入产品列表
            {
                Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("keyword", StringUtils.toString(keyword));
                Bundle bundle = new Bundle();
                if(searchProductSet != null) {
                    bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                }
                // The set is nested in a Bundle under EXTRA_BUNDLE, so the receiver must read that
                // bundle before it can read the serializable inside.
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
            break;
            case 3:
                // 展示标准列表
                showStandardList();
                break;
            case 2:
                // 展示标准列表
                showStandardList();
                break;
            default:
                break;
        }
    }

    private void showStandardList(){
        List<StandardModel> standardModels = null;
        if(searchProductSet != null){
            standardModels = searchProductSet.standardlist;
        }
        // The hint shows only when at least one standard exists; a null or empty list hides it.
        if(standardModels != null && !standardModels.isEmpty()) {
            tvHint.setVisibility(View.VISIBLE);
            log("standardlist.size "+standardModels.size());
        } else {
            tvHint.setVisibility(View.GONE);
        }
        inflateView(R.layout.item_add_search_product_result);

        // standardModels can still be null here when the set had no standard list.
        adapter = new AddSearchProductAdapter(getContext(), standardModels, R.layout.item_add_search_product_result);
        adapter.setEmptyView(createEmptyView());
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeTarget.setAdapter(adapter);
        // createContentView returns the view inflated in initData, so this shows the same bound
        // view, now holding the list.
        setContentView(createContentView(), true);
    }

    @Override
    protected View createEmptyView(){
        // Built once and cached, so the keyword in its text is the one present at first creation.
        if(this.emptyView==null){
            this.emptyView = inflateView(R.layout.content_search_result_of_key_word_of_empty);
            TextView tvDescription = (TextView) this.emptyView.findViewById(R.id.tvDescription);
            SpannableStringBuilder sp=new SpannableStringBuilder();
            ForegroundColorSpan txtCommon=new ForegroundColorSpan(getResources().getColor(R.color.txtCommon));
            ForegroundColorSpan txtOrange=new ForegroundColorSpan(getResources().getColor(R.color.txtOrange));
            String s1="没有找到 ";
            String s2="\""+StringUtils.toString(this.keyword)+"\"";
            String s3=" 配件,您可以 \"直接添加商品\" 进行询价!";
            sp.append(s1);
            sp.append(s2);
            sp.append(s3);
            // The orange span starts after s1 and ends one character past s2. For keyword abc, s1
            // has 5 characters and s2 ("abc" with quotes) has 5, so the span covers 5 to 11: the
            // quoted keyword plus the leading space of s3.
            sp.setSpan(txtOrange,s1.length(),s1.length()+s2.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDescription.setText(sp);

            // Opens AddVirtualProductActivity with the keyword; this screen stays open beneath it.
            this.emptyView.findViewById(R.id.btnAddProduct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
                    intent.putExtra("keyword", StringUtils.toString(keyword));
                    startActivity(intent);
                }
            });

            // Opens the search navigation screen without extras; this screen also stays open.
            this.emptyView.findViewById(R.id.btnGoSearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchNavigationActivity.class);
                    startActivity(intent);
                }
            });
        }
        return this.emptyView;
    }


    public void getCarInfo(){
        // When no car model is saved, the four ids keep their current values, which are 0 on first
        // use.
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        if (carInfo != null) {
            factoryId = (carInfo.factoryid);
            carModelId = (carInfo.carmodelid);
            carYearId = (carInfo.caryearid);
            brandId = (carInfo.brandid);

        }
    }

    @Override
    public String setTag() {
        return "SearchResultOfKeyWordActivity";
    }
}
