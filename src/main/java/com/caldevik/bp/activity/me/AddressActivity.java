/*
 * Lists the user's delivery addresses fetched from the server and lets the user edit one, delete
 * one, mark one as default or add a new one; when opened with the is_confirm_order extra, it lets
 * the user pick one instead. onCreate reads that flag first, because the title bar, the
 * new-address row and every list row depend on it, and then builds the content view and starts the
 * fetch. Replies are parsed into addressList, the same list object the adapter holds, so refilling
 * it and notifying the adapter is enough to redraw. Successful set-default and delete calls post
 * LogicEvent type 7, which this activity's own subscriber answers by fetching again.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.passport.Address;
import com.caldevik.bp.api_model.passport.MessageOfAddress;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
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
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * 收货地址列表
 */

public class AddressActivity extends BaseFragmentActivity {


    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    /**
     * Created lazily on the first showAddressList call, so it stays null until the first fetch has
     * answered or failed.
     */
    AddressAdapter addressAdapter;
    @BindView(R.id.rlNewAddress)
    RelativeLayout rlNewAddress;
    /**
     * stateNone is the only state parseAddresses acts on; any other value passed there leaves
     * addressList untouched.
     */
    private final int stateNone = 0;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;
    /**
     * Shared by reference with the adapter, since parseAddresses and the delete path both change
     * this one list. Replacing it with a new list object would leave the adapter showing the old
     * one.
     */
    List<Address> addressList = new ArrayList<>();
    boolean isConfirmOrder = false;//是否从确认订单进入本页面的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readConfirmFlag();
        initTitleBar();
        initView();
        loadAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Type 7 is the only type handled, and any other type is ignored. This class posts it
        // after a successful set-default or delete.
        switch (logicManage.type) {
            case 7://地址有变动,重新加载
                loadAddresses();
                break;
        }
    }


    private void readConfirmFlag() {
        // A missing extra defaults to false, which gives the full management mode.
        isConfirmOrder = getIntent().getBooleanExtra("is_confirm_order", false);

    }


    private void initTitleBar() {
        setTitle("收货地址列表");
        // In pick mode a right-hand text button is added. Tapping it opens another AddressActivity
        // without the extra, so that copy runs in management mode with the edit, delete and
        // new-address controls.
        if (isConfirmOrder) {
            TextView tvRight = new TextView(getContext());
            tvRight.setPadding(20, 0, 20, 0);
            tvRight.setText("管理");
            tvRight.setTextColor(getResources().getColor(R.color.txtWhite));
            getCommonTitleBar().setRightView(tvRight);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show("管理");
                    startActivity(new Intent(getContext(), AddressActivity.class));
                }
            });
        }
    }

    private void initView() {
        // Runs before loadAddresses so that the layout is inflated and swipeTarget, swipeLoad and
        // rlNewAddress are bound before any reply reaches showAddressList.
        createContentView();

    }

    private void loadAddresses() {
        // Both callbacks end in showAddressList, so the refresh spinner stops either way. On
        // failure addressList is not touched, so a failed first load shows the empty-view row.
        HttpUtils.getInstance()
                .postArgs("https://api.shop.example/Api/Passport/UserAllAddress", "",
                        new HttpUtils.StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                logError(e.toString());
                                showAddressList();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                json(response);
                                // Parsing must come before showAddressList so that the adapter is
                                // notified after the shared list already holds the new data.
                                parseAddresses(response, stateNone);
                                showAddressList();
                            }

                        });
    }


    public void finishRefresh() {
        swipeLoad.setRefreshing(false);
    }

    /**
     * addressList is cleared before the reply is checked, so an unreadable reply or a non-zero err
     * empties the list instead of keeping the earlier entries. Example: err 0 with three items
     * gives three rows, while err 1 gives no rows and the empty view.
     */
    private void parseAddresses(String json, int state) {
        switch (state) {
            case stateNone:
                MessageOfAddress messageOfAddress = JsonUtils.fromJson(json, MessageOfAddress.class);
                addressList.clear();
                if (messageOfAddress != null && messageOfAddress.err == 0) {

                    List<Address> addresses = messageOfAddress.item;
                    if (addresses != null && !addresses.isEmpty()) {
                        addressList.addAll(addresses);
                    }
                }
                break;
        }
    }

    private void showAddressList() {
        // The first call builds the adapter, its empty view and the layout manager, and then
        // installs the content view. Later calls only notify the adapter, because it already holds
        // addressList.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(addressList);
            CommonEmptyContent emptyView = new CommonEmptyContent(getContext());
            emptyView.setText("亲!你还未添加收货地址,请添加收货地址哦!");
            addressAdapter.setEmptyView(emptyView);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(addressAdapter);
            // createContentView returns the view cached by initView, so nothing is inflated again
            // here.
            setContentView(createContentView(), true);
        } else {
            addressAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }


    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_me_address);
            ButterKnife.bind(this, contentView);
            // Pull-to-refresh reruns the same fetch, which in the end calls finishRefresh to stop
            // the spinner.
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {

                @Override
                public void onRefresh() {
                    loadAddresses();
                }
            });
            swipeLoad.setRefreshEnabled(true);
            if (isConfirmOrder) {//如果是从确认订单进入的,不显示新增地址
                rlNewAddress.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "AddressActivity";
    }

    @OnClick(R.id.rlNewAddress)
    public void onClick() {
        startActivity(new Intent(getContext(), NewAddressActivity.class));
        logError("添加地址");
    }


    /**
     * Shows one row per address, or a single empty-view row when the list is null or empty. View
     * type -1 marks that empty row throughout this adapter.
     */
    public class AddressAdapter extends BaseClickableAdapter<AddressAdapter.AddressViewHolder> {

        List<Address> addresses;
        /**
         * Filled by the setEmptyView override below, which keeps the view here for
         * onCreateContentView instead of passing it to the base adapter.
         */
        private View emptyView2;

        public AddressAdapter(List<Address> addresses) {
            this.addresses = addresses;
        }

        /**
         * Type -1 returns the same emptyView2 object every time; any other type inflates a fresh
         * item_address_list row with no parent.
         */
        @Override
        public View onCreateContentView(ViewGroup viewGroup, int viewType) {
            //-1 为空视图
            return viewType == -1 ? emptyView2 : View.inflate(getContext(), R.layout.item_address_list, null);
        }

        @Override
        public void setEmptyView(View emptyView) {
            emptyView2 = emptyView;
        }

        @Override
        public AddressViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AddressViewHolder addressViewHolder = new AddressViewHolder(realContentView);
            // The empty view has none of the row ids, so its holder is never bound and its fields
            // stay null. This is why onBindViewHolder must skip type -1.
            if (viewType != -1) {
                addressViewHolder.bindButterKnife();
                // These views are hidden once, when the holder is created. split becomes INVISIBLE
                // so it still takes up space, while rlBottom is removed from the layout.
                if (isConfirmOrder) {//如果是从确认订单进入的,
                    addressViewHolder.split.setVisibility(View.INVISIBLE);
                    addressViewHolder.rlBottom.setVisibility(View.GONE);
                }
            }
            return addressViewHolder;
        }

        @Override
        public void onBindViewHolder(final AddressViewHolder holder, int position) {

            // Guards the empty row, whose holder fields are null.
            if (getItemViewType(position) != -1) {
                final Address address = addresses.get(position);
                holder.tvContactsName.setText(StringUtils.toString(address.userrealname));
                holder.tvContactsPhone.setText(StringUtils.toHintMobile(address.mobile));
                // The province, city, area and detail parts are joined with no separator between
                // them.
                String addstr = StringUtils.toString(address.provincename) + StringUtils.toString(address.cityname)
                        + StringUtils.toString(address.areaname) + StringUtils.toString(address.addressinfo);
                holder.tvContactsAddress.setText(addstr);
                if (isConfirmOrder) {//如果是从确认订单进入的,不显示地址的编辑,设置默认和删除
                    // Only the value 1 counts as default; any other isdefault value shows the row
                    // as not default.
                    if (address.isdefault == 1) {
                        holder.tvTopDefault.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTopDefault.setVisibility(View.GONE);
                    }
                    // The whole row becomes the pick target: it posts the Address object itself on
                    // EventBus and then closes this screen.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(address);
                            finish();

                        }
                    });
                } else {//显示地址的编辑,设置默认和删除
                    if (address.isdefault == 1) {
                        holder.imgIsDefault.setImageResource(R.drawable.select);
                        holder.tvIsDefault.setText("默认地址");
                        holder.tvIsDefault.setTextColor(getResources().getColor(R.color.txtOrange));
                        // Clearing the listener matters because holders are recycled, so a row
                        // that was bound as non-default earlier may still carry the set-default
                        // listener.
                        holder.llDefault.setOnClickListener(null);
                    } else {
                        holder.imgIsDefault.setImageResource(R.drawable.radio);
                        holder.tvIsDefault.setTextColor(getResources().getColor(R.color.txtHint));
                        holder.tvIsDefault.setText("设为默认");
                        holder.llDefault.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.show("设为默认");
                                logError("设为默认");
                                setDefaultAddress(address);
                            }
                        });
                    }

                    holder.llEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logError("编辑" + address.id);
                            Intent intent = new Intent(getContext(), NewAddressActivity.class);
                            // The id is sent as a String extra under ADDRESS_ID.
                            intent.putExtra("ADDRESS_ID", address.id + "");
                            startActivity(intent);

                        }
                    });
                    holder.llDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion runs only from the positive button; the negative callback
                            // does nothing.
                            new CustomAlertDialog(getContext()).setMessage("确定删除吗?").setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {

                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog, View btn) {

                                }
                            }).setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {

                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog, View btn) {
                                    delAddress(address);
                                }
                            }).show();
                        }
                    });
                }

            }

        }

        /**
         * Shows the loading dialog, posts the address id as an int under the key id, and dismisses
         * the dialog on both failure and reply. A readable reply with err 0 shows the server msg,
         * or a fallback, and posts LogicEvent 7, which makes the activity fetch the list again. A
         * non-zero err shows a toast without reloading, and an unreadable reply shows no toast.
         */
        private void setDefaultAddress(final Address address) {
            showLoadingDialog();
            String params = new RequestParams().put("id", StringUtils.toInt(address.id)).toString();
            HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/SetDefaultAddress", params, new HttpUtils.StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                    logError(e.toString());
                    dismissLoadingDialog();
                    ToastUtils.show("设置失败,请重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    showSetDefaultResult(response);
                    dismissLoadingDialog();
                }

                private void showSetDefaultResult(String json) {
                    MessageOfCommonKeyValueResult commonKeyValueResult = JsonUtils.fromJson(json, MessageOfCommonKeyValueResult.class);
                    if (commonKeyValueResult != null) {
                        if (commonKeyValueResult.err == 0) {
                            String msg = commonKeyValueResult.msg;
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("设置成功");
                            } else {
                                ToastUtils.show(msg);
                            }
                            EventBus.getDefault().post(new LogicEvent(7));
                        } else {
                            String msg = commonKeyValueResult.msg;
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("设置失败");
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Uses the same request and toast pattern as setDefaultAddress, but against the delete
         * endpoint, and on success it also changes the list on the spot.
         */
        public void delAddress(final Address address) {
            showLoadingDialog();
            String params = new RequestParams().put("id", StringUtils.toInt(address.id)).toString();
            HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/DelAddress", params, new HttpUtils.StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                    logError(e.toString());
                    dismissLoadingDialog();
                    ToastUtils.show("删除失败,请重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    showDeleteResult(response);
                    dismissLoadingDialog();
                }

                private void showDeleteResult(String json) {
                    MessageOfCommonKeyValueResult commonKeyValueResult = JsonUtils.fromJson(json, MessageOfCommonKeyValueResult.class);
                    if (commonKeyValueResult != null) {
                        if (commonKeyValueResult.err == 0) {
                            String msg = commonKeyValueResult.msg;
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("删除成功");
                            } else {
                                ToastUtils.show(msg);
                            }
                            EventBus.getDefault().post(new LogicEvent(7));
                            // The address is removed from the shared list and redrawn at once,
                            // before the type 7 refetch returns. Example: deleting the only
                            // address leaves the list empty, so getItemCount gives 1 and that row
                            // shows the empty view.
                            addresses.remove(address);
                            showAddressList();
                        } else {
                            String msg = commonKeyValueResult.msg;
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("删除失败");
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 1 for a null or empty list so there is one row to hold the empty view. For
            // example, zero addresses give a count of 1, and three addresses give 3.
            return addresses != null && !addresses.isEmpty() ? addresses.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position maps to -1 while the list is empty; otherwise the base adapter
            // decides the type.
            return addresses != null && !addresses.isEmpty() ? super.getItemViewType(position) : -1;
        }

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvContactsName)
            public TextView tvContactsName;
            @BindView(R.id.tvContactsPhone)
            public TextView tvContactsPhone;
            @BindView(R.id.tvContactsAddress)
            public TextView tvContactsAddress;
            @BindView(R.id.imgIsDefault)
            public ImageView imgIsDefault;
            @BindView(R.id.tvIsDefault)
            public TextView tvIsDefault;
            @BindView(R.id.llEdit)
            public LinearLayout llEdit;
            @BindView(R.id.llDelete)
            public LinearLayout llDelete;
            @BindView(R.id.llDefault)
            public LinearLayout llDefault;
            @BindView(R.id.split)
            public View split;
            @BindView(R.id.rlBottom)
            public RelativeLayout rlBottom;
            /**
             * Package-private is enough here, because the binding class that fills this field is
             * in the same package.
             */
            @BindView(R.id.tvTopDefault)
            TextView  tvTopDefault;

            public AddressViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Only called for real rows. Binding the empty view would fail, because it lacks these
             * required ids.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
