/*
 * Shows one step of a multi-step car picker. Each step posts the path chosen so far to a car-model
 * endpoint, lists the nodes it returns, and on a tap either opens the next step's activity or
 * saves the finished choice. The path lives in carModel as a chain in which each level's Childs
 * holds the one node picked at that level, and onCarModelClick extends that chain in place before
 * passing it on. Step 1 shows a sticky-header list where each returned node is a header with its
 * own nested RecyclerView of children; other steps show one flat RecyclerView. Arguments must come
 * from newFragment so onCreate fills step, carModel, brandPic and stepNameList before onCreateView
 * and initData read them.
 */
package com.caldevik.bp.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SelectCarStepSecondOrOtherActivity;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.index.CarModelN;
import com.caldevik.bp.api_model.index.MessageOfCarModelN;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.entity.SaveCarModel;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.RefreshRecyclerView;
import com.caldevik.bp.ui.view.RefreshStickyHeadersListView;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;
import org.renberix.view.StickyListHeadersListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 选择车型的fragment  选择车系后，下页面加载。
 */
@SuppressWarnings("UnusedDeclaration")
public class OldSelectCarStepFragment_del extends BaseFragment {


    /**
     * Bundle keys written by newFragment and read back in onCreate; both sides must use the same
     * constant.
     */
    public static final String KEY_STEP_NAME_LIST = "stepNameList";
    public static final String KEY_BRAND_PIC = "brandpic";
    public static final String KEY_STEP = "step";
    public static final String KEY_CAR_MODEL = "CarModelN";
    /**
     * Cached content view; once built, onCreateView returns it as is and does not reload data.
     */
    View rootView;
    MySwipeToLoadLayout swipeLayout;
    /**
     * Only one of stickyListView and recyclerView is set, chosen by step in onCreateView;
     * refreshAdapter switches on step the same way so it only touches the one that exists.
     */
    StickyListHeadersListView stickyListView;
    MyRecyclerView recyclerView;
    /**
     * Path picked so far, read through repeated Childs.get(0) calls, so step N expects the levels
     * added by earlier steps to be present; onCarModelClick mutates this same object.
     */
    CarModelN carModel;
    /**
     * Handed by reference to the adapter built in refreshAdapter; parseCarModels clears and
     * refills it instead of replacing it, so notifyDataSetChanged shows the new rows.
     */
    List<CarModelN> carModels = new ArrayList<>();
    StepGroupAdapter groupAdapter;
    CarModelAdapter modelAdapter;
    /**
     * Read from arguments in onCreate; stays 0 without arguments, which gives the flat list and
     * matches no case in initData, so an empty parameter string is posted.
     */
    private int step;
    String brandPic;
    OnStepItemClickListener onStepItemClickListener;
    /**
     * Texts of the levels already picked, used as a breadcrumb for the next screen; step 1 builds
     * a fresh one in onCarModelClick.
     */
    ArrayList<String> stepNameList;

    public OldSelectCarStepFragment_del() {
    }

    /**
     * When true, saveCarModel posts events instead of calling the server, and steps 1 and 2 save
     * at once instead of going deeper.
     */
    boolean fromVipProduct = false;

    /**
     * The only route that fills the argument Bundle; the car model travels as a Serializable, so
     * the next step works on a deserialized copy, not this fragment's object.
     */
    public static OldSelectCarStepFragment_del newFragment(int step, CarModelN carModelN, String brandpic, ArrayList<String> stepNameList) {
        OldSelectCarStepFragment_del selectCarStepFragment = new OldSelectCarStepFragment_del();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STEP, step);
        bundle.putSerializable(KEY_CAR_MODEL, carModelN);
        bundle.putString(KEY_BRAND_PIC, brandpic);
        bundle.putStringArrayList(KEY_STEP_NAME_LIST, stepNameList);
        selectCarStepFragment.setArguments(bundle);
        return selectCarStepFragment;
    }

    /**
     * Must be called before the user taps an item, since onCarModelClick and saveCarModel read the
     * flag and it is forwarded as an intent extra.
     */
    public void isFromVipProduct(boolean isFromVipProduct) {
        this.fromVipProduct = isFromVipProduct;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building the view only once keeps adapters and loaded data across view re-creation;
        // initData is not rerun when the cached view is returned.
        if (rootView == null) {
            switch (step) {
                case 1:
                    // Step 1 needs sticky headers for the group nodes; its swipe layout and list
                    // come from the wrapper view.
                    RefreshStickyHeadersListView refreshStickyHeadersListView = new RefreshStickyHeadersListView(getContext());
                    stickyListView = refreshStickyHeadersListView.getSlhContent();
                    swipeLayout = refreshStickyHeadersListView.getSwipeLoad();
                    rootView = refreshStickyHeadersListView;
                    break;
                default:
                    RefreshRecyclerView refreshRecyclerView = new RefreshRecyclerView(getContext());
                    recyclerView = refreshRecyclerView.getSwipeTarget();
                    swipeLayout = refreshRecyclerView.getSwipeLoad();
                    rootView = refreshRecyclerView;
                    break;
            }
            // Both branches assign swipeLayout from the wrapper, so this guard only matters if a
            // wrapper returns null.
            if (swipeLayout != null) {
                swipeLayout.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        initData();
                    }
                });
                // Pull-to-refresh starts disabled; refreshAdapter calls setRefreshEnabled(true)
                // only when a load leaves the list empty, giving the user a way to retry.
                swipeLayout.setEnabled(false);
            }
            // First load, run once, when the view is first built.
            initData();
        }
        return rootView;
    }

    /**
     * Event 8 finishes the host activity; because every step fragment stays registered until
     * onDestroy, one save can close all open step screens.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        e("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            case 8:
                // close the car selection screen
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second register call if onCreate runs again on the same instance;
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(OldSelectCarStepFragment_del.this)) {
            EventBus.getDefault().register(OldSelectCarStepFragment_del.this);
        }
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, leaving step 0 and carModel null.
        if (bundle == null) {
            w("args is null");
            return;
        }
        Serializable serializable = bundle.getSerializable(KEY_CAR_MODEL);
        carModel = (CarModelN) serializable;
        step = bundle.getInt(KEY_STEP);
        brandPic = bundle.getString(KEY_BRAND_PIC);
        stepNameList = bundle.getStringArrayList(KEY_STEP_NAME_LIST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(OldSelectCarStepFragment_del.this)) {
            EventBus.getDefault().unregister(OldSelectCarStepFragment_del.this);
        }
    }

    /**
     * Builds the POST parameters from the path in carModel, each deeper step adding the text of
     * the next picked level. Example: at step 3 for a brand matching neither fixed string, it
     * sends brandid = carModel.id, factoryid = id of Childs[0].Childs[0] (the node picked at step
     * 1) and years = text of Childs[0].Childs[0].Childs[0] (the node picked at step 2).
     */
    public void initData() {
        String url = "http://api.carparts.example/Api/Index/CarModelNew";
        String postParams = "";
        RequestParams requestParams = new RequestParams();
        switch (step) {
            case 1:
                postParams = requestParams.put("brandid", carModel.id).toString();
                break;
            // factoryid is read two levels down because step 1 inserts its header group between
            // the brand and the picked node.
            case 2:
                postParams = requestParams.put("brandid", carModel.id)
                        .put("factoryid", carModel.Childs.get(0).Childs.get(0).id).toString();
                break;
            case 3:
                requestParams.put("brandid", carModel.id)
                        .put("factoryid", carModel.Childs.get(0).Childs.get(0).id);
                String text = carModel.text;
                // The fixed string is the receiver of contains, so this matches when carModel.text
                // equals it or is any part of it.
                if ("奔驰".contains(text)) {
                    requestParams.put("strwhere", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                } else if ("宝马".contains(text)) {
                    requestParams.put("strwhere", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                } else {
                    requestParams.put("years", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                }
                postParams = requestParams.toString();
                break;
            // For the first fixed brand, strwhere and years both take the step-2 text and step2
            // takes the step-3 text; for the second, years takes the step-3 text; any other brand
            // sends only brandid and factoryid.
            case 4:
                requestParams.put("brandid", carModel.id)
                        .put("factoryid", carModel.Childs.get(0).Childs.get(0).id);
                String text1 = carModel.text;
                if ("奔驰".contains(text1)) {
                    requestParams.put("strwhere", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                    requestParams.put("years", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                    requestParams.put("step2", carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).text);
                } else if ("宝马".contains(text1)) {
                    requestParams.put("strwhere", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                    requestParams.put("years", carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).text);
                }
                postParams = requestParams.toString();
                break;
            // Only the second fixed brand gets extra filters here; others send just brandid and
            // factoryid.
            case 5:
                requestParams.put("brandid", carModel.id)
                        .put("factoryid", carModel.Childs.get(0).Childs.get(0).id);
                String text2 = carModel.text;
                if ("宝马".contains(text2)) {
                    requestParams.put("strwhere", carModel.Childs.get(0).Childs.get(0).Childs.get(0).text);
                    requestParams.put("years", carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).text);
                    requestParams.put("step2", carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).text);
                }
                postParams = requestParams.toString();
                break;
        }

        HttpUtils.getInstance().postArgs(url, postParams, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                refreshAdapter();
                hideRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseCarModels(response);
                // The adapter is refreshed before the spinner is hidden. On error the adapter is
                // refreshed without parsing and the old list stays.
                refreshAdapter();
                hideRefresh();
            }
        });
    }

    /**
     * Stops the spinner after either callback; guarded because swipeLayout is null-checked
     * elsewhere too.
     */
    private void hideRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * The first call creates the adapter over the shared carModels list and attaches it; later
     * calls only notify, so the adapter must keep that list reference.
     */
    private void refreshAdapter() {
        switch (step) {
            case 1:
                if (groupAdapter == null) {
                    groupAdapter = new StepGroupAdapter(carModels);
                    stickyListView.setAdapter(groupAdapter);
                } else {
                    groupAdapter.notifyDataSetChanged();
                }
                // carModels is created at construction and never reassigned, so the isEmpty test
                // is what decides here.
                if (carModels == null || carModels.isEmpty()) {
                    //无数据
                    swipeLayout.setRefreshEnabled(true);
                }
                break;
            default:
                if (modelAdapter == null) {
                    // The parent argument is null for flat lists; onCarModelClick reads parent
                    // only at step 1, where StepGroupAdapter passes a real group.
                    modelAdapter = new CarModelAdapter(carModels, null);
                    CommonEmptyContent emptyContent = new CommonEmptyContent(getContext());
                    emptyContent.setText("暂无车型信息");
                    modelAdapter.setEmptyView(emptyContent);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(modelAdapter);
                } else {
                    modelAdapter.notifyDataSetChanged();
                }
                if (carModels == null || carModels.isEmpty()) {
                    //无数据
                    swipeLayout.setRefreshEnabled(true);
                }
                break;
        }
    }

    /**
     * Clears before parsing, so an unparsable body, a nonzero err or a missing item list all leave
     * the list empty, unlike the network-error path.
     */
    private void parseCarModels(String response) {
        carModels.clear();
        MessageOfCarModelN messageOfCarModelN = JsonUtils.fromJson(response, MessageOfCarModelN.class);
        if (messageOfCarModelN == null || messageOfCarModelN.err != 0) {
            return;
        }
        List<CarModelN> carModelNs = messageOfCarModelN.item;
        if (carModelNs == null || carModelNs.isEmpty()) {
            return;
        }
        carModels.addAll(carModelNs);
    }

    public void setOnItemClickListener(OnStepItemClickListener onStepItemClickListener) {
        this.onStepItemClickListener = onStepItemClickListener;
    }

    /**
     * Receives the next step number plus the same car model, icon and breadcrumb that are put into
     * the next activity's intent.
     */
    public interface OnStepItemClickListener {
        void onItemClickListener(int step, CarModelN carModel, String brandPic, List<String> stepNameList);
    }

    /**
     * Each row is one group node; getHeaderId returns the position, so every row gets its own
     * header showing that node's text, and the SectionIndexer methods return empty values.
     */
    public class StepGroupAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

        List<CarModelN> carModels;

        public StepGroupAdapter(List<CarModelN> carModelNs) {
            this.carModels = carModelNs;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // A new header view is inflated on every call; convertView is not reused.
            View inflate = View.inflate(getContext(), R.layout.item_select_cart_step_parent_factory_name, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tvName);
            textView.setText(carModels.get(position).text);
            return inflate;
        }

        @Override
        public long getHeaderId(int position) {
            return position;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return carModels == null || carModels.isEmpty() ? 0 : carModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_appropriate_cart_model_list, null);
            }
            MyRecyclerView rcvCarModel = (MyRecyclerView) convertView.findViewById(R.id.rcvContent);
            rcvCarModel.setLayoutManager(new LinearLayoutManager(getContext()));
            CarModelAdapter adapter = new CarModelAdapter(carModels.get(position).Childs, carModels.get(position));
            rcvCarModel.setAdapter(adapter);
            return convertView;
        }
    }

    /**
     * Lists models as tappable rows; when models is null or empty it reports a single row of view
     * type -1, which shows the view set through setEmptyView.
     */
    public class CarModelAdapter extends BaseClickableAdapter<CarModelAdapter.ModelViewHolder> {
        List<CarModelN> models;
        CarModelN parent;

        public CarModelAdapter(List<CarModelN> carModelN, CarModelN parent) {
            this.models = carModelN;
            this.parent = parent;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // view type -1 marks the empty view
            return viewType == -1 ? getEmptyView() : View.inflate(getContext(), R.layout.item_select_cart_step_child_car_name, null);
        }

        @Override
        public ModelViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            ModelViewHolder modelViewHolder = new ModelViewHolder(realContentView);
            // Only content rows get a textView; the empty row keeps it null, which is fine because
            // onBindViewHolder returns first for type -1.
            if (viewType != -1) {
                modelViewHolder.textView = (TextView) realContentView.findViewById(R.id.tvName);
            }
            return modelViewHolder;
        }

        @Override
        public void onBindViewHolder(ModelViewHolder holder, int position) {
            if (getItemViewType(position) == -1) {
                return;
            }
            // The listener captures this row's node, so a tap reports the node bound to this row.
            final CarModelN carModelN = models.get(position);
            holder.textView.setText(getText(carModelN.text));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarModelClick(carModelN);
                }
            });
        }

        /**
         * Filled once on first use and cached for this adapter instance.
         */
        private String currentYear = "";

        public String getCurrentYear() {
            if (TextUtils.isEmpty(currentYear)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                Date currDate = new Date();
                currentYear = sdf.format(currDate);
            }
            return currentYear;
        }

        /**
         * Fills an open-ended range with the current year, for both the ASCII and the full-width
         * closing parenthesis. Example: with current year Y, "X (N-)" becomes "X (N-Y)"; text with
         * no dash is only passed through StringUtils.toString.
         */
        public String getText(String text) {
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            if (text.contains("-")) {
                text = text.replace("-)", "-" + getCurrentYear() + ")");
                text = text.replace("-）", "-" + getCurrentYear() + "）");
            }
            return StringUtils.toString(text);
        }

        /**
         * Either finishes the choice by calling saveCarModel and returning, or grows the carModel
         * chain and falls through to open the next step.
         */
        private void onCarModelClick(CarModelN carModelN) {
            if (step == 1) {
                e(JsonUtils.toJson(carModel));
                // Replaces carModel.Childs with one copy of the header group holding the tapped
                // node, giving brand → group → picked node; later steps depend on this shape.
                carModel.Childs = new ArrayList<>();
                CarModelN carModelN1 = new CarModelN();
                carModelN1.id = parent.id;
                carModelN1.text = parent.text;
                carModelN1.Childs = new ArrayList<>();
                carModelN1.Childs.add(carModelN);
                carModel.Childs.add(carModelN1);
                e(JsonUtils.toJson(carModel));

                // The brand checks have empty bodies, so in the VIP flow every brand saves here
                // with the group as factory and the tapped node as car model.
                if (fromVipProduct) {
                    String brandName = "奔驰";
                    if (brandName.contains(carModel.text)) {
                        //符合条件
                    } else if ("宝马".contains(carModel.text)) {
                        //符合条件
                    } else {
                        //不符合条件
                    }
                    saveCarModel(carModel.id, carModel.text, carModel.Childs.get(0).id, carModel.Childs.get(0).text,
                            carModelN.id, carModelN.text, 0, "");
                    return;
                }
            } else if (step == 2) {
                // In the VIP flow, brands matching neither fixed string save with the group as
                // factory; matching brands save with the step-1 node as factory. Outside the VIP
                // flow nothing is saved here.
                if (fromVipProduct) {
                    String brandName = "奔驰";
                    if (brandName.contains(carModel.text)) {
                        //符合条件
                    } else if ("宝马".contains(carModel.text)) {
                        //符合条件
                    } else {
                        //不符合条件
                        saveCarModel(carModel.id, carModel.text, carModel.Childs.get(0).id, carModel.Childs.get(0).text,
                                carModelN.id, carModelN.text, 0, "");
                        return;
                    }
                    saveCarModel(carModel.id, carModel.text, carModel.Childs.get(0).Childs.get(0).id,
                            carModel.Childs.get(0).Childs.get(0).text,
                            carModelN.id, carModelN.text, 0, "");
                    return;
                }
                // Makes the tapped node the third level, under the node picked at step 1.
                carModel.Childs.get(0).Childs.get(0).Childs = new ArrayList<>();
                carModel.Childs.get(0).Childs.get(0).Childs.add(carModelN);
            } else if (step == 3) {
                // Brands matching neither fixed string finish here, using the step-2 node as car
                // model and the tapped node as year; matching brands go on to step 4.
                String brandName = "奔驰";
                if (brandName.contains(carModel.text)) {
                    //符合条件
                } else if ("宝马".contains(carModel.text)) {
                    //符合条件
                } else {
                    //不符合条件
                    saveCarModel(carModel.id, carModel.text, carModel.Childs.get(0).id, carModel.Childs.get(0).text,
                            carModel.Childs.get(0).Childs.get(0).Childs.get(0).id, carModel.Childs.get(0).Childs.get(0).Childs.get(0).text,
                            carModelN.id, carModelN.text);
                    return;
                }
                carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs = new ArrayList<>();
                carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.add(carModelN);
            } else if (step == 4) {
                // Only the second fixed brand goes on to step 5; others save with the factory name
                // formed by joining the group text and the step-1 node text.
                String brandName = "宝马";
                if (brandName.contains(carModel.text)) {
                    //符合条件
                } else {
                    //不符合条件
                    String stairs = carModel.Childs.get(0).text;
                    String categoryVersion = carModel.Childs.get(0).Childs.get(0).text;

                    saveCarModel(carModel.id, carModel.text,
                            carModel.Childs.get(0).Childs.get(0).id, stairs + categoryVersion,
                            carModel.Childs.get(0).Childs.get(0).Childs.get(0).id, carModel.Childs.get(0).Childs.get(0).Childs.get(0).text,
                            carModelN.id, carModelN.text);
                    return;
                }
                // Makes the tapped node the fifth level, under the node picked at step 3, which
                // initData reads at step 5.
                carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).Childs = new ArrayList<>();
                carModel.Childs.get(0).Childs.get(0).Childs.get(0).Childs.get(0).Childs.add(carModelN);
            } else {
                // Any step not handled above, including step 5, always saves and never opens
                // another screen.
                String stairs = carModel.Childs.get(0).text;
                String categoryVersion = carModel.Childs.get(0).Childs.get(0).text;

                saveCarModel(carModel.id, carModel.text,
                        carModel.Childs.get(0).Childs.get(0).id, stairs + categoryVersion,
                        carModel.Childs.get(0).Childs.get(0).Childs.get(0).id, carModel.Childs.get(0).Childs.get(0).Childs.get(0).text,
                        carModelN.id, carModelN.text);
                return;
            }
            // Step 1 starts a new breadcrumb from the header group's text; later steps extend the
            // list received in the arguments.
            if (step == 1) {
                stepNameList = new ArrayList<>();
                if (parent != null) {
                    stepNameList.add(parent.text);
                }
            }
            // Works on a clone so this fragment's breadcrumb is unchanged if the user returns and
            // taps another row.
            ArrayList<String> list = (ArrayList<String>) stepNameList.clone();
            list.add(carModelN.text);
            // The next screen gets the step number, the grown chain, the icon, the VIP flag and
            // the breadcrumb through these extras.
            Intent intent = new Intent(getContext(), SelectCarStepSecondOrOtherActivity.class);
            intent.putExtra("next_step", step + 1);
            intent.putExtra("SERIALIZABLE_CAR_MODEL", carModel);
            intent.putExtra("carmodel_icon", brandPic);
            intent.putExtra("isFromVipProduct", fromVipProduct);
            intent.putStringArrayListExtra("extra_list_str_car_step_name", list);
            getContext().startActivity(intent);

            // Notified after the activity is started, with the same values put into the intent.
            if (onStepItemClickListener != null) {
                onStepItemClickListener.onItemClickListener(step + 1, carModel, brandPic, list);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getItemCount: an empty or null list yields one row of type -1.
            return models == null || models.isEmpty() ? -1 : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return models == null || models.isEmpty() ? 1 : models.size();
        }

        public class ModelViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public ModelViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Wraps the choice in a SaveCarModel with this fragment's brandPic. In the VIP flow it posts
     * the model and then events 8 and 19 with no network call; otherwise it sends the choice to
     * the server and posts the same events only when err is 0.
     */
    private void saveCarModel(int brandid, String brandName, int factoryid, String factoryName,
                              int carmodelid, String carName,
                              int yearid, String yearName) {
        final SaveCarModel saveCarModel = new SaveCarModel(brandPic, brandid, brandName, factoryid, factoryName,
                carmodelid, carName,
                yearid, yearName);
        if (fromVipProduct) {
            EventBus.getDefault().post(saveCarModel);
            e("from vip");
            EventBus.getDefault().post(new LogicEvent(8));
            EventBus.getDefault().post(new LogicEvent(19));
        } else {
            RequestParams postParams = new RequestParams();
            // Numeric ids go through StringUtils.toLong and texts through StringUtils.toString
            // before being put into the request.
            String json = postParams.put("carbrandid", StringUtils.toLong(saveCarModel.brandid))
                    .put("carmodelid", StringUtils.toLong(saveCarModel.carmodelid))
                    .put("carmodelname", StringUtils.toString(saveCarModel.carmodelname))
                    .put("caryearid", StringUtils.toLong(saveCarModel.caryearid))
                    .put("caryearname", StringUtils.toString(saveCarModel.caryearname))
                    .put("factoryid", StringUtils.toLong(saveCarModel.factoryid))
                    .put("factoryname", StringUtils.toString(saveCarModel.factoryname))
                    .put("Icon", StringUtils.toString(saveCarModel.brandpic))
                    .put("vin", StringUtils.toString(saveCarModel.vin))
                    .put("subyears", StringUtils.toString(saveCarModel.subyears))
                    .put("displacement", StringUtils.toString(saveCarModel.displacement))
                    .toString();
            HttpUtils.getInstance().postArgs("http://api.carparts.example/Api/ShoppingCar/AddCarModelClearInq", json, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(R.string.net_request_fail);
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleAddResult(response);
                }

                private void handleAddResult(String response) {
                    BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                    if (baseMessage == null) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else if (baseMessage.err == 0) {
                        // Local saving is handed to ThreadUtils.execute, and the close events are
                        // posted right after the hand-off.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                App.getInstance().saveSaveCarModel(saveCarModel);
                                CarModelStore.getInstance().saveCarModels(saveCarModel);
                            }
                        });
                        EventBus.getDefault().post(new LogicEvent(8));
                        EventBus.getDefault().post(new LogicEvent(19));
                    } else {
                        String msg = baseMessage.msg;
                        // A fallback message is shown when the server rejects the save without a
                        // message.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "添加失败,请重试";
                        }
                        ToastUtils.show(msg);
                    }
                }
            });
            e("no from vip");
        }
        e(saveCarModel.toString());
    }
}
