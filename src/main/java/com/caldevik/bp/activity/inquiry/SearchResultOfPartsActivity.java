/*
 * Runs a step-by-step parts lookup for the saved car. A network request returns either a tree of
 * product properties or a product set, and each level becomes a page in the pager under a
 * horizontal row of four step labels. Choosing a list item pushes the next level, and at the third
 * level it adds a suitability page. The fragments list, the shared choiceItems labels and
 * currentPosition act as a navigation stack: showSearchPage trims and appends pages, setupTopBar
 * refreshes both views and records where back leads, and goPreviousStep steps back or finishes.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfProductProperties;
import com.caldevik.bp.api_model.product.MessageOfSearchProductSet;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.inquiry.SearchOfPartsFragment;
import com.caldevik.bp.fragment.inquiry.SuitabilityFragment;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;
import org.renberix.view.MyViewPager;

public class SearchResultOfPartsActivity extends BaseFragmentActivity {

    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.vpContent)
    MyViewPager vpContent;
    @BindView(R.id.rcvChoice)
    MyRecyclerView rcvChoice;

    /**
     * Adapter for the step labels. The first setupTopBar call creates it and later calls reuse it.
     */
    TopAdapter topAdapter;
    /**
     * Adapter over the fragments list. The first setupTopBar call creates it and later calls only
     * notify it.
     */
    FragmentStatePagerAdapter pagerAdapter;

    // 接收的参数
    // 是否来自配件查询首页，
    boolean fromSearch = false;// 默认不是
    // 配件类型
    int partsType = -1;
    // 品牌id
    int brandId;
    // 汽车厂商id
    int factoryId;
    // 汽车年款id
    int carYearId;
    // 汽车车型id
    int carModelId;
    /**
     * Set only when the screen is not opened from the search main page. If it is null as well,
     * loadSearchData sends no request.
     */
    StandardModel standardModel;

    // 页面数据源
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Paging values sent only with the by-standard-id request. Nothing here changes them, so only
     * the first page of ten results is requested.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Cached top-level list from the hot-class response. showSearchPage(0, ...) always rebuilds
     * the first page from this field, so returning to step 0 needs no new request.
     */
    private List<ProductProperties> productProperties;

    // 当前选择的下标
    public int currentPosition = -1;

    /**
     * Step labels, held by TopAdapter as this same array, so writes here appear on its next
     * refresh. fillChoiceItems restores the defaults from a given index onward.
     */
    String[] choiceItems = {"配件分类", "配件子类", "标准名称", "适配性"};

    /**
     * Setup runs in this order: subscribe to events, read the extras, build the title bar and
     * content, then start the request whose callback fills the pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        readIntentExtras();

        setupTitleBar();

        // The views must be inflated and bound before any request callback reaches setupTopBar,
        // which uses rcvChoice and vpContent.
        setupContent();

        loadSearchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, cmd 20 events no longer reach the destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 读取传递过来的参数值
     */
    private void readIntentExtras() {
        // With the main-page flag set, a missing parts_type reads as 0 rather than the field's -1,
        // so it takes the partsType 0 request branch.
        fromSearch = getIntent().getBooleanExtra("IS_FROM_SEARCH_MAIN", false);
        if (fromSearch) {
            partsType = getIntent().getIntExtra("parts_type", 0);
        } else {
            standardModel = (StandardModel) getIntent().getSerializableExtra("EXTRA_OBJECT_SERIALIZABLE_STANDARD_MODEL");
        }
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread. Command 20 closes
     * the screen and every other command is ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.cmd) {
            // 关闭 结果的某个 界面
            case 20:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 设置标题
     */
    private void setupTitleBar() {
        setTitle("查询结果");
        // The navigation button steps back one page, like the back key.
        getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPreviousStep();
            }
        });

        TextView tvRight = new TextView(getContext());
        tvRight.setPadding(10, 10, 20, 10);
        tvRight.setTextColor(getResources().getColor(R.color.txtWhite));
        tvRight.setText("关闭");
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-side close text finishes the screen at once, whatever step is showing.
        getCommonTitleBar().setRightView(tvRight);
    }

    /**
     * Resets the labels from the back target onward and shows that step again with no new data,
     * which drops the later pages. Example: on the third list page currentPosition is 1, so labels
     * 1 to 3 get their defaults and the pager returns to two pages. When currentPosition is -1,
     * showSearchPage finishes the activity instead.
     */
    public void goPreviousStep() {
        fillChoiceItems(currentPosition, choiceItems);
        showSearchPage(currentPosition, "", null);
    }

    /**
     * 设置内容布局
     */
    private void setupContent() {
        createContentView();
        // createContentView caches the view, so this second call returns the view the first call
        // inflated and bound.
        setContentView(createContentView(), true);
    }

    /**
     * Copies the saved car's factory, model, year and brand ids. With no saved car the fields keep
     * their current values, which start at 0.
     */
    public void getCarInfo() {
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        if (carInfo != null) {
            factoryId = carInfo.factoryid;
            carModelId = carInfo.carmodelid;
            carYearId = carInfo.caryearid;
            brandId = carInfo.brandid;
        }
    }

    /**
     * 加载包含的数据
     */
    private void loadSearchData() {
        // The car ids must be read before the request parameters are built from them.
        getCarInfo();
        if (fromSearch) {
            // 来自配件查询首页
            /**
             * 汽车匹配配件查询
             */
            String inquiry_p = new RequestParams()
                    .put("type", StringUtils.toString(partsType))
                    .put("carbrandid", StringUtils.toLong(brandId))
                    .put("factoryid", StringUtils.toLong(factoryId))
                    .put("carmodelid", StringUtils.toLong(carModelId))
                    .put("caryearid", StringUtils.toLong(carYearId))
                    .toString();
            // Parts types 1 and 0 post the same request and parse it the same way. Any other type
            // sends nothing, so no page appears.
            if (partsType == 1) {
                showLoadingDialog();
                HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Product/GetHotClass", inquiry_p, new HttpUtils.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SearchResultOfPartsActivity.this.e(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog closes after parsing even when the parse shows no
                        // page.
                        parseProductProperties(response);
                        dismissLoadingDialog();
                    }
                });
            } else if (partsType == 0) {
                showLoadingDialog();
                HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Product/GetHotClass", inquiry_p, new HttpUtils.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SearchResultOfPartsActivity.this.e(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        parseProductProperties(response);
                        dismissLoadingDialog();
                    }
                });
            }
        } else if (standardModel != null) {
            // 来自配件查询
            /**
             * 根据标准品id和车辆信息获取汽车可用配件
             */
            showLoadingDialog();
            // The car ids and the passed model's standard id select the products; the request asks
            // for the first page of ten.
            String product_p = new RequestParams()
                    .put("factoryid", StringUtils.toLong(factoryId))
                    .put("carmodelid", StringUtils.toLong(carModelId))
                    .put("caryearid", StringUtils.toLong(carYearId))
                    .put("carbrandid", StringUtils.toLong(brandId))
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize))
                    .put("Standardid", StringUtils.toInt(standardModel.standardid))
                    .toString();
            HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Product/GetProductByStandardid", product_p, new HttpUtils.StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    SearchResultOfPartsActivity.this.e(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    parseSearchProductSet(response);
                    dismissLoadingDialog();
                }

                private void parseSearchProductSet(String response) {
                    MessageOfSearchProductSet message = JsonUtils.fromJson(response, MessageOfSearchProductSet.class);
                    // A failed parse, a nonzero err or an empty item list shows nothing. Otherwise
                    // only the first product set is used.
                    if (message != null && message.err == 0) {
                        List<SearchProductSet> items = message.item;
                        if (items != null && !items.isEmpty()) {
                            SearchProductSet searchProductSet = items.get(0);
                            // 显示适配性
                            showSuitabilityFragment(searchProductSet);
                        }
                    }
                }
            });
        }
    }

    private void showSuitabilityFragment(SearchProductSet searchProductSet) {
        // Built from the passed standard model's id and name. On this path fragments is still
        // empty, so this becomes the only page.
        SuitabilityFragment fragment = SuitabilityFragment.newInstance(standardModel.standardid, standardModel.standardname, false);
        fragment.setOnEmptyListener(new SuitabilityFragment.OnEmptyListener() {

            @Override
            public void onEmptyListener(int standardid, String standardname,
                                        SearchProductSet searchProductSet) {
                // With null data and empty text, showSearchPage adds no page here and only re-runs
                // setupTopBar at position 2.
                showSearchPage(2, "", null);
            }
        });
        fragment.setOnSingleListener(new SuitabilityFragment.OnSingleListener() {

            @Override
            public void onSingleListener(String bmno, int standardid, String standardname,
                                         String primarygoodid,
                                         SearchProductSet searchProductSet) {
                // Opens the product result screen for the single match, passing its number,
                // standard id, primary good id, and the product set inside a nested bundle.
                Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("EXTRA_STR_BMNO", StringUtils.toString(bmno));
                intent.putExtra("Standard_id", StringUtils.toString(standardid));
                intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primarygoodid));
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                // Step 2 is shown again 200 ms after the new screen starts.
                runOnUiThreadDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showSearchPage(2, "", null);
                    }
                }, 200);
            }
        });
        fragments.add(fragment);
        // Position 3 leaves currentPosition at -1 here because it is neither at most 1 nor already
        // non-negative, so back from this page finishes the activity.
        setupTopBar(3);
    }

    /**
     * A page is shown only when err is 0. A null item list becomes an empty one, so the first page
     * still appears, with no entries.
     */
    private void parseProductProperties(String response) {
        MessageOfProductProperties message = JsonUtils.fromJson(response, MessageOfProductProperties.class);
        if (message != null && message.err == 0) {
            productProperties = message.item;
            if (productProperties == null) {
                productProperties = new ArrayList<>();
                w("mItems is null");
            }
            showSearchPage(0, "", productProperties);
        }
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; every later call returns the cached view.
        if (contentView == null) {
            contentView = inflateLayout(R.layout.content_search_result_of_parts);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    /**
     * _position is the step to show, text is the label of the item that led there, and data holds
     * the next level's entries. Null data with empty text means going back or showing the step
     * again. A negative step closes the screen; otherwise pages after the step are trimmed and a
     * list page is appended when data is given.
     */
    private void showSearchPage(final int _position, String text, List<ProductProperties> data) {
        final int currentPosition = _position;
        if (currentPosition < 0) {
            finish();
        } else {
            d("currentPosition " + currentPosition);
            if (currentPosition == 0) {
                // Step 0 always starts over: the cached top-level list replaces data and every
                // page is dropped.
                data = productProperties;
                fragments.clear();
            }

            // Removes each page after currentPosition. The i-- cancels the loop's i++, so index
            // currentPosition + 1 is removed until only currentPosition + 1 pages remain. Example:
            // with 3 pages and position 1, index 2 is removed and 2 pages remain.
            for (int i = currentPosition + 1; i < fragments.size(); i++) {
                fragments.remove(i);
                i--;
            }

            // With null data no page is added, so the last remaining page becomes the visible one.
            if (data != null) {
                SearchOfPartsFragment fragment;
                fragment = SearchOfPartsFragment.newInstance(data);
                fragment.setOnItemClickListener(new SearchOfPartsFragment.ItemClickListener() {

                    @Override
                    public void onItemClick(ProductProperties productProperties) {
                        // currentPosition here is the final local copy of the step this page was
                        // built for, not the field.
                        if (currentPosition == 2) {
                            // 如果点击的是第三个位置的“标准名称”
                            String text = productProperties.text;
                            choiceItems[2] = text;
                            // At the third step the chosen name becomes label 2, and a suitability
                            // page follows instead of another list.
                            showSuitabilityForProperty(productProperties);
                        } else {
                            // 子类目录
                            List<ProductProperties> data = productProperties.childs;
                            // A missing child list still opens an empty next page.
                            if (data == null) {
                                data = new ArrayList<>();
                                e("childs is null");
                            }
                            showSearchPage(currentPosition + 1, productProperties.text, data);
                        }
                    }
                });
                fragments.add(fragment);
            }

            if (TextUtils.isEmpty(text)) {
                w("text is null");
            } else {
                // Writes text into the label of the step just left, then resets the labels after
                // it. Example: moving to step 2 with text X sets label 1 to X and restores labels
                // 2 and 3 to their defaults.
                if (currentPosition > 0 && currentPosition <= choiceItems.length) {
                    // 显示当前选择项
                    choiceItems[currentPosition - 1] = text;
                }
                fillChoiceItems(currentPosition, choiceItems);
            }
            // Refreshes the label row and shows the last page, whether just added or kept.
            setupTopBar(_position);
        }
    }

    // 显示适配性
    private void showSuitabilityForProperty(ProductProperties productProperties) {
        // Uses the tapped property's id and text as the standard id and name.
        SuitabilityFragment fragment = SuitabilityFragment.newInstance(productProperties.id, productProperties.text, false);
        fragment.setOnEmptyListener(new SuitabilityFragment.OnEmptyListener() {

            @Override
            public void onEmptyListener(int standardid, String standardname,
                                        SearchProductSet searchProductSet) {
                // With no single match, opens the product result screen with the standard id and
                // the name as keyword. The product set goes into the bundle only when it is
                // present.
                Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("Standard_id", StringUtils.toString(standardid));
                intent.putExtra("keyword", StringUtils.toString(standardname));
                Bundle bundle = new Bundle();
                if (searchProductSet != null) {
                    bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                }
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                runOnUiThreadDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Restores labels 2 and 3 and drops the suitability page, leaving the
                        // standard-name list on screen.
                        fillChoiceItems(2, choiceItems);
                        showSearchPage(2, "", null);
                    }
                }, 200);
            }
        });
        fragment.setOnSingleListener(new SuitabilityFragment.OnSingleListener() {

            @Override
            public void onSingleListener(String bmno, int standardid, String standardname,
                                         String primarygoodid,
                                         SearchProductSet searchProductSet) {
                Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("EXTRA_STR_BMNO", StringUtils.toString(bmno));
                intent.putExtra("Standard_id", StringUtils.toString(standardid));
                intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primarygoodid));
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                runOnUiThreadDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fillChoiceItems(2, choiceItems);
                        showSearchPage(2, "", null);
                    }
                }, 200);
            }
        });
        fragments.add(fragment);
        // Position 3 highlights the suitability label. Coming from the third list, where
        // currentPosition was 1, it becomes 2, so back returns to the standard-name list.
        setupTopBar(3);
    }

    /**
     * 根据位置显示顶部栏
     *
     * @param currentPosition 当前所在的位置
     */
    private void setupTopBar(final int currentPosition) {
        // currentPosition stores the step that back leads to, one below the shown step. It changes
        // only when the shown step is 0 or 1, or when it is already non-negative. Example:
        // entering directly at 3 with -1 keeps -1, while reaching 3 from the third list (1) makes
        // it 2.
        if (currentPosition <= 1 || this.currentPosition >= 0) {
            this.currentPosition = currentPosition - 1;
        }

        // The first call builds the horizontal label row over the shared choiceItems array.
        if (topAdapter == null) {
            topAdapter = new TopAdapter(choiceItems);
            topAdapter.setCurrentPosition(currentPosition);
            rcvChoice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rcvChoice.setAdapter(topAdapter);
        } else {
            topAdapter.setCurrentPosition(currentPosition);
            // The listener is replaced on every later call, so it captures this call's position.
            topAdapter.setOnItemClickListener(new BaseClickableAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    e("position " + position + " currentPosition " + currentPosition + "fragments.size() " + fragments.size());
                    // Taps are ignored when there is at most one page, when the tapped label is
                    // the shown step or later, or when the shown step is not the last page.
                    // Otherwise labels from the tapped step onward are reset and that step is
                    // shown again. Example: on step 2 with three pages, tapping label 0 rebuilds
                    // the first page from the cached list.
                    if (fragments == null) {
                        e("fragments is null");
                    } else if (fragments.size() <= 1) {
                        e("fragments size " + fragments.size());
                    } else if (position >= currentPosition) {
                        e("position " + position + " >= currentPosition " + currentPosition);
                    } else if (currentPosition == fragments.size() - 1) {
                        fillChoiceItems(position, choiceItems);
                        showSearchPage(position, "", null);
                    }
                }
            });
            topAdapter.notifyDataSetChanged();
        }

        if (pagerAdapter == null) {
            // Reads fragments on every call, so notifyDataSetChanged is enough after the list
            // changes.
            pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getItemPosition(Object object) {
                    // Pages no longer in fragments report POSITION_NONE so the pager removes them
                    // on notify; pages that remain report their current index.
                    int index = fragments.indexOf(object);
                    return index < 0 ? POSITION_NONE : index;
                }
            };
            vpContent.setAdapter(pagerAdapter);
            vpContent.setNoScroll(true);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Always jumps, without animation, to the last page, which is the newest step.
        vpContent.setCurrentItem(fragments.size() - 1, false);
    }

    /**
     * 填充顶部选择项
     *
     * @param starPosition 开始位置
     * @param choiceItems  填充项
     */
    private void fillChoiceItems(int starPosition, String[] choiceItems) {
        // A negative start, such as currentPosition -1 on the first step, changes nothing.
        if (choiceItems == null) {
            w("choiceItems == null");
        } else if (starPosition < 0) {
            w("starPosition <0 starPosition is " + starPosition);
        } else {
            for (int i = starPosition; i < choiceItems.length; i++) {
                String item = "";
                switch (i) {
                    case 0:
                        item = "配件分类";
                        break;
                    case 1:
                        item = "配件子类";
                        break;
                    case 2:
                        item = "标准名称";
                        break;
                    case 3:
                        item = "适配性";
                        break;
                }
                choiceItems[i] = item;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages and finishes only from the first step.
        goPreviousStep();
    }

    @Override
    public String setTag() {
        return "SearchResultOfPartsActivity";
    }

    /**
     * Colours each step label by its position relative to the shown step, and hides the arrow
     * after the last label.
     */
    public class TopAdapter extends BaseClickableAdapter<TopAdapter.AdapterViewHolder> {

        String[] choiceItems;
        private int currentPosition;

        public TopAdapter(String[] choiceItems) {
            // Keeps the caller's array itself, so label changes made by the activity appear on
            // refresh.
            this.choiceItems = choiceItems;
        }

        @Override
        public View onCreateContentView(ViewGroup viewGroup, int viewType) {
            return View.inflate(getContext(), R.layout.item_search_result_parts_top_list, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder viewHolder = new AdapterViewHolder(realContentView);
            // The holder's TextViews stay null until bindButterKnife runs.
            viewHolder.bindButterKnife();
            return viewHolder;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {
            holder.tvName.setText(choiceItems[position]);

            // The shown step is green and later steps use the hint colour. An earlier step uses
            // the common colour when currentPosition - fragments.size() < position, otherwise the
            // hint colour. Example: shown step 2 with 3 pages gives -1, so labels 0 and 1 get the
            // common colour.
            if (currentPosition == position) {
                // 选中
                holder.tvName.setTextColor(getResources().getColor(R.color.txtGreen));
                holder.tvArrows.setTextColor(getResources().getColor(R.color.txtHint));
            } else if (position > currentPosition) {
                // 未选中
                holder.tvName.setTextColor(getResources().getColor(R.color.txtHint));
                holder.tvArrows.setTextColor(getResources().getColor(R.color.txtHint));
            } else if (currentPosition - fragments.size() < position) {
                // 已选中
                holder.tvName.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.tvArrows.setTextColor(getResources().getColor(R.color.txtCommon));
            } else {
                // 未选中
                holder.tvName.setTextColor(getResources().getColor(R.color.txtHint));
                holder.tvArrows.setTextColor(getResources().getColor(R.color.txtHint));
            }

            // The last label has no arrow after it.
            if (position == getItemCount() - 1) {
                holder.tvArrows.setVisibility(View.GONE);
            } else {
                holder.tvArrows.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return choiceItems == null ? 0 : choiceItems.length;
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.tvArrows)
            TextView tvArrows;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
