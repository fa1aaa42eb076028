/*
 * Shows a paged list of car models fetched from a server, either the user's common models or their
 * history, depending on the int type passed to newInstance and read back in onCreate. onCreateView
 * inflates and binds the layout once and wires pull-to-refresh to refresh and load-more to
 * loadCarModels. loadCarModels posts a page request and passes the reply through
 * handleListResponse and then updateAdapter. Every page is added to the shared carInfos list,
 * which the adapter and the click listeners read; pageIndex and isLoading hold the paging state.
 * Swipe menus set or clear the common flag or delete a history entry, and each success reloads
 * from page one; tapping a row sends that model to the server, stores it and closes the activity.
 */
package com.caldevik.bp.fragment.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.adapter.HistoryCartAdapter;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MySwipeRecyclerView;

public class MyCarStoreFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the list type; onCreate and getTitle read it back.
     */
    private static final String BUNDLE_TYPE_KEY = "BUNDLE_INT_TYPE";
    /**
     * Sent as the type request parameter and used to choose the swipe menus, the empty view and
     * the title; any other value gets common-style menus but the history title and empty view.
     */
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_HISTORY = 2;
    View rootView;

    @BindView(R.id.swprcv)
    MySwipeRecyclerView swipeTarget;
    HistoryCartAdapter historyAdapter;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    /**
     * pageIndex is the next page to request; it starts at 1 and advances only when a page returns
     * items. type stays 0 if no arguments were set.
     */
    int pageIndex = 1, pageSize = 10, type;
    /**
     * Holds every loaded page; the adapter is built on this same list, so pages are cleared and
     * appended in place rather than the field being replaced.
     */
    ArrayList<CarInfo> carInfos = new ArrayList<>();
    /**
     * Stops page requests from overlapping; it is set before posting and cleared in both
     * callbacks.
     */
    boolean isLoading = false;

    /**
     * Stores the list type in the argument bundle so that it is restored when the fragment is
     * recreated.
     */
    public static MyCarStoreFragment newInstance(int type) {
        final MyCarStoreFragment myCarStoreFragment = new MyCarStoreFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE_KEY, type);
        myCarStoreFragment.setArguments(bundle);
        return myCarStoreFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(BUNDLE_TYPE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView inflates only while rootView is null, so a second call reuses the existing view
        // and does not fetch again.
        initView();
        return rootView;
    }

    /**
     * Requests page pageIndex, with pageSize rows, for the current type. Load-more stays off while
     * the request runs; the callbacks turn it back on only when the list holds anything.
     */
    private void loadCarModels() {
        if (isLoading)
            return;

        isLoading = true;
        // Disabled up front so that a second load-more cannot fire while this request is pending.
        swipeLoad.setLoadMoreEnabled(false);

        String p = new RequestParams().put("pageindex", StringUtils.toInt(pageIndex)).put("pagesize", StringUtils.toInt(pageSize)).put("type", StringUtils.toInt(type)).toString();
        // The blocking dialog appears only for the first page; later pages use the load-more
        // footer instead.
        if (pageIndex == 1)
            showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/GetCarModelHistotry", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cleared before the destroy check so that a later refresh is not blocked even
                // after the view is gone.
                isLoading = false;
                if (getIsDestroy()) {
                    MyCarStoreFragment.this.e("Fragment is destroy return!!!");
                    return;
                }
                dismissLoadingDialog();
                finishRefreshing();
                swipeLoad.setLoadMoreEnabled(!isEmpty());
                MyCarStoreFragment.this.e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                isLoading = false;
                dismissLoadingDialog();

                if (getIsDestroy()) {
                    MyCarStoreFragment.this.e("Fragment is destroy return!!!");
                    return;
                }

                json(response);
                handleListResponse(response);
            }
        });
    }

    /**
     * Parses one page. For page 1, carInfos is cleared first, so a refresh replaces the list. A
     * non-empty item list is appended and pageIndex advances: after page 1 returns 10 items, the
     * next load asks for page 2. An empty or missing list leaves pageIndex as it was, so the next
     * load-more asks for the same page again. A server error on a later page shows the
     * no-more-data toast. The adapter is updated in every case.
     */
    private void handleListResponse(String response) {
        final MessageOfCarInfo messageOfCarInfo = JsonUtils.fromJson(response, MessageOfCarInfo.class);
        if (pageIndex == 1)
            carInfos.clear();

        if (messageOfCarInfo == null) {
            e("messageOfCarInfo is null");
        } else if (messageOfCarInfo.err == 0) {
            final List<CarInfo> temp = messageOfCarInfo.item;
            if (temp == null || temp.isEmpty()) {
                e("messageOfCarInfo is null");
            } else {
                carInfos.addAll(temp);
                pageIndex++;
            }
        } else if (pageIndex != 1) {
            ToastUtils.show(R.string.load_more_not_data);
        }

        updateAdapter();
    }

    /**
     * Builds the adapter over the shared carInfos list on the first load and attaches the layout
     * manager and swipe menus. Later loads only notify the existing adapter.
     */
    private void updateAdapter() {
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
            // Load-more stays off while the list is empty, so an empty first page can be retried
            // only by pulling to refresh.
            swipeLoad.setLoadMoreEnabled(!isEmpty());
            finishRefreshing();
            return;
        }
        historyAdapter = new HistoryCartAdapter(getActivity(), carInfos);
        historyAdapter.setEmptyView(createEmptyView());
        historyAdapter.setOnItemClickListener(new BaseClickableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on an empty list are ignored and positions past the end of the list are
                // only logged, so only a real row reaches addCarModelToClear.
                if (isEmpty())
                    return;
                if (position < carInfos.size()) {
                    addCarModelToClear(carInfos.get(position));
                } else {
                    w("throwIndexOutOfBoundsException");
                }
            }
        });
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        // The menu creator and click listener are fields set up when the fragment is constructed,
        // so both exist before this first attach.
        swipeTarget.setSwipeMenuCreator(menuCreator);
        swipeTarget.setSwipeMenuItemClickListener(menuItemClickListener);
        swipeTarget.setAdapter(historyAdapter);
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        finishRefreshing();
    }

    /**
     * Builds the right-hand swipe menu for each row; viewType -1 gets no menu. History rows first
     * get an item whose label depends on whether viewType is 1, then a delete item. Every other
     * type gets only the delete item, which sits at menuPosition 0.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            if (viewType != -1) {
                if (type == TYPE_HISTORY) {
                    if (viewType == 1) {
                        SwipeMenuItem setMenu = new SwipeMenuItem(getContext())
                                .setBackgroundColor(getContext().getResources().getColor(R.color.btnGreen))
                                .setText("已是常用").setTextColor(Color.WHITE).setTextSize(16)
                                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_70))
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        swipeRightMenu.addMenuItem(setMenu);
                    } else {
                        SwipeMenuItem setMenu = new SwipeMenuItem(getContext())
                                .setBackgroundColor(getContext().getResources().getColor(R.color.btnGreen))
                                .setText("设为常用").setTextColor(Color.WHITE).setTextSize(16)
                                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_70))
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        swipeRightMenu.addMenuItem(setMenu);
                    }
                }

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(getContext().getResources().getColor(R.color.redStarColor))
                        .setText("删除").setTextColor(Color.WHITE).setTextSize(16)
                        .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_50))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    /**
     * Finds the tapped row through adapterPosition in carInfos. For history, position 0 offers to
     * mark the model common only when its common flag is 0, and position 1 offers deletion. For
     * any other type, position 0 clears the common flag. Each action asks for confirmation first
     * and reloads from page one when it succeeds.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            final CarInfo carInfo = carInfos.get(adapterPosition);
            if (type == TYPE_HISTORY) {
                // -1: menu on the right side
                if (direction == -1) {

                    if (menuPosition == 0) {
                        // A model that is already common gets no dialog, so tapping that item only
                        // closes the menu.
                        if (carInfo.common == 0) {
                            CustomAlertDialog.getInstance(getContext()).setMessage("设置为常用车型?")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                            setCarModelHistotryCommon(carInfo.id, 1);
                                        }
                                    }).show();
                        }
                    } else if (menuPosition == 1) {
                        CustomAlertDialog.getInstance(getContext()).setMessage("从历史记录中删除该车型?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                        delCarModelHistotry(carInfo.id);
                                    }
                                }).show();
                    }
                }
            } else {
                if (direction == -1) {
                    if (menuPosition == 0) {
                        CustomAlertDialog.getInstance(getContext()).setMessage("从常用车型中删除该车型?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                        setCarModelHistotryCommon(carInfo.id, 0);
                                    }
                                }).show();
                    }
                }
            }

        }
    };

    /**
     * Posts the tapped model's fields to the server. On success it saves the returned model, or
     * the tapped one when none comes back, to both App and CarModelStore. It then posts a
     * LogicEvent with code 19 on the UI thread and finishes the host activity. On a server error
     * it toasts the server's message, or fallback text when that message is empty.
     */
    private void addCarModelToClear(CarInfo carInfo) {

        showLoadingDialog();
        Logger.d("onClick");
        String p = new RequestParams()
                .put("carbrandid", StringUtils.toLong(carInfo.brandid))
                .put("carmodelid", StringUtils.toLong(carInfo.carmodelid))
                .put("carmodelname", StringUtils.toString(carInfo.carmodelname))
                .put("caryearid", StringUtils.toLong(carInfo.caryearid))
                .put("caryearname", StringUtils.toString(carInfo.caryearname))
                .put("factoryid", StringUtils.toLong(carInfo.factoryid))
                .put("factoryname", StringUtils.toString(carInfo.factoryname))
                .put("Icon", StringUtils.toString(carInfo.brandpic))
                .put("vin", StringUtils.toString(carInfo.vin))
                .put("subyears", StringUtils.toString(carInfo.subyears))
                .put("displacement", StringUtils.toString(carInfo.displacement))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/AddCarModelClearInq", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);
                handleResponse(response);
                dismissLoadingDialog();
            }

            private void handleResponse(String response) {
                final MessageOfCarInfo message = JsonUtils.fromJson(response, MessageOfCarInfo.class);
                if (message == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (message.err == 0) {
                    List<CarInfo> newCarInfos = message.item;
                    CarInfo newInfo;
                    if (newCarInfos != null && !newCarInfos.isEmpty()) {
                        // Only the first returned item is used.
                        newInfo = newCarInfos.get(0);
                        App.getInstance().saveSaveCarModel(newInfo);
                        CarModelStore.getInstance().saveCarModels(newInfo);
                    } else {
                        // When no items come back, the tapped row's own data is saved instead.
                        App.getInstance().saveSaveCarModel(carInfo);
                        CarModelStore.getInstance().saveCarModels(carInfo);
                        Logger.e("newCarInfos is null");
                    }

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LogicEvent(19));
                        }
                    });

                    // getActivity can return null once the fragment is detached, hence the check
                    // before finishing.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    String msg = message.msg;
                    if (TextUtils.isEmpty(msg))
                        msg = "添加失败,请重试";
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restarts paging from page 1. It is ignored while a load is running, so a pull during a
     * load-more leaves pageIndex as it is.
     */
    public void refresh() {
        if (isLoading)
            return;
        pageIndex = 1;
        loadCarModels();
    }

    /**
     * Builds the view shown when there are no rows. The common list gets a view with text only;
     * any other type gets an inflated layout whose button is relabeled and finishes the host
     * activity.
     */
    protected View createEmptyView() {
        View contentViewOfEmpty;
        if (type == TYPE_COMMON) {
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("常用车型空空如也,把历史车型设置为常用,\n选择更加快捷");
            contentViewOfEmpty = commonEmptyContent;
        } else {
            contentViewOfEmpty = View.inflate(getContext(), R.layout.empty_shopping_cart, null);
            ((CommonEmptyContent) contentViewOfEmpty.findViewById(R.id.emptyContent)).setText("历史车型空空如也");
            Button btnGoBuy = (Button) contentViewOfEmpty.findViewById(R.id.btnGoBuy);
            btnGoBuy.setText("选择车型");
            btnGoBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        return contentViewOfEmpty;
    }

    /**
     * Used to decide whether load-more is enabled and to ignore row taps when there are no rows.
     */
    public boolean isEmpty() {
        return carInfos == null || carInfos.isEmpty();
    }


    /**
     * Stops both the refresh and the load-more indicators, whichever one was active.
     */
    private void finishRefreshing() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
    }

    /**
     * Runs its body once per fragment instance because rootView is kept. The bind must come before
     * the listener setup, since it is what assigns swipeLoad. The first page load starts here.
     */
    private void initView() {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.common_refresh_swipe_recycler_view, null);
            ButterKnife.bind(this, rootView);

            rootView.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));

            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadCarModels();
                }
            });
            loadCarModels();
        }
    }

    /**
     * Sets the common flag of a history record by id; callers pass 1 to mark it common and 0 to
     * clear it. On success the list reloads from page one; on failure it shows the server's
     * message or a generic failure text.
     */
    public void setCarModelHistotryCommon(long id, int common) {
        String p = new RequestParams().put("id", StringUtils.toLong(id)).put("common", StringUtils.toLong(common)).toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/SetCarModelHistotryCommon", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                MyCarStoreFragment.this.e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response);
            }

            private void handleResponse(String response) {
                final BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (message == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (message.err == 0) {
                    refresh();
                } else {
                    String msg = message.msg;
                    if (TextUtils.isEmpty(msg))
                        msg = getString(R.string.net_request_fail);
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Deletes a history record by id. Its callbacks work as in setCarModelHistotryCommon,
     * refreshing from page one on success.
     */
    public void delCarModelHistotry(int id) {
        String p = new RequestParams().put("id", StringUtils.toLong(id)).toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/delCarModelHistotry", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyCarStoreFragment.this.e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response);
            }

            private void handleResponse(String response) {
                final BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (message == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (message.err == 0) {
                    refresh();
                } else {
                    String msg = message.msg;
                    if (TextUtils.isEmpty(msg))
                        msg = getString(R.string.net_request_fail);
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Reads the type from the arguments again, so the title is correct even before onCreate has
     * run; an unknown type gets the history title.
     */
    public String getTitle() {
        String title;
        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(BUNDLE_TYPE_KEY);
        }
        switch (type) {
            case TYPE_COMMON:
                title = "常用车型";
                break;
            case TYPE_HISTORY:
                title = "历史车型";
                break;
            default:
                title = "历史车型";
        }
        return title;
    }

}
