/*
 * Shows the settings screen: a fixed list of four rows that open the about, license and update
 * screens or clear the app cache, plus a logout button shown only while a user is signed in.
 * onCreate binds the inflated layout, sets the button's visibility from the stored token and
 * attaches the list adapter. Logout goes through a confirmation dialog and a sign-out request. On
 * a zero error code it clears the token, broadcasts a LogicEvent and closes the screen.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.PersonalMenu;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.AppUtils;
import com.caldevik.bp.utils.DataCleaner;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;

public class SettingActivity extends BaseFragmentActivity {
    /**
     * Kept as a Context for the anonymous click listeners below, where this would refer to the
     * listener.
     */
    private Activity activity = this;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.btnLogout)
    Button btnLogout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog cannot be cancelled, so it stays up until the sign-out callback
        // dismisses it.
        getLoadingDialog().setcancelable(false);
        initTitleBar();
        // Must run before initContentView: calling getSecondExtraView inflates the layout and
        // binds swipeTarget and btnLogout, which refreshLogoutButton and initMenuList then use.
        bindContentView();
        initContentView();
    }

    private void initTitleBar() {
        setTitle("设置");
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    private void initContentView() {
        refreshLogoutButton();

        initMenuList();
        setContentView(getSecondExtraView(), true);
    }

    private void refreshLogoutButton() {
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        // A null token or a UserId of 0 counts as signed out and hides the button.
        if (tokenInfo != null && tokenInfo.UserId != 0) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
    }


    @Override
    protected View getSecondExtraView() {
        // Inflates and binds only on the first call; later calls, including the one in
        // initContentView, return the same view.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_me_setting);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    @Override
    public String setTag() {
        return "SettingActivity";
    }


    private void initMenuList() {
        ArrayList<PersonalMenu> personalMenus = buildPersonalMenus();

        swipeTarget.setLayoutManager(new LinearLayoutManager(activity));
        swipeTarget.setAdapter(new SettingAdapter(activity, personalMenus));
    }

    private ArrayList<PersonalMenu> buildPersonalMenus() {
        ArrayList<PersonalMenu> personalMenus = new ArrayList<>();
        PersonalMenu personalMenu;

        personalMenu = new PersonalMenu();
        personalMenu.title = "关于我们";
        personalMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AboutActivity.class));
            }
        };
        personalMenus.add(personalMenu);

        personalMenu = new PersonalMenu();
        personalMenu.title = "注册协议";
        personalMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, LicenseActivity.class));
            }
        };
        personalMenus.add(personalMenu);

        personalMenu = new PersonalMenu();
        personalMenu.title = "检查更新";
        // Only this row sets a description; the others leave it null for onBindViewHolder to pass
        // through StringUtils.toString.
        personalMenu.description = "V 1.3.0.898";
        personalMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CheckUpdateAppActivity.class));
            }
        };
        personalMenus.add(personalMenu);

        personalMenu = new PersonalMenu();
        personalMenu.title = "清除缓存";
        personalMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version and cache size are logged before clearing, and the toast is shown
                // after clearAllCache returns.
                showCacheInfo();
                clearCache();
                ToastUtils.show("缓存已清除");
            }
        };
        personalMenus.add(personalMenu);

        return personalMenus;
    }

    /**
     * Renders each PersonalMenu as a row with title, description and divider, and hands the menu's
     * listener to the row's whole item view.
     */
    class SettingAdapter extends BaseClickableAdapter<SettingAdapter.ViewHolder> {

        Context context;

        ArrayList<PersonalMenu> personalMenus;

        public SettingAdapter(Context context, ArrayList<PersonalMenu> personalMenus) {
            this.context = context;
            this.personalMenus = personalMenus;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_me_setting_menu_list, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {

            return new ViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            PersonalMenu personalMenu = personalMenus.get(position);
            holder.tvTitle.setText(personalMenu.title);
            holder.tvDescription.setText(StringUtils.toString(personalMenu.description));
            // The last item has no divider below it
            if (position == personalMenus.size() - 1) {
                holder.split.setVisibility(View.GONE);
            } else {
                // Visibility is set on both branches because a recycled holder may arrive with the
                // divider hidden; with four rows only position 3 hides it.
                holder.split.setVisibility(View.VISIBLE);
            }
            // Set on every bind so a recycled item view runs the action of the row it now shows.
            holder.itemView.setOnClickListener(personalMenu.onClickListener);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return personalMenus == null ? 0 : personalMenus.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvOptionName)
            TextView tvTitle;
            @BindView(R.id.tvDescription)
            TextView tvDescription;
            @BindView(R.id.split)
            View split;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void clearCache() {
        DataCleaner.clearAllCache(getApplicationContext());
    }

    private void showCacheInfo() {
        logDebug("app版本号: " + AppUtils.getVersionName(activity));
        try {
            // Any exception while measuring the cache is only printed, so the clear that follows
            // in the click handler still runs.
            logDebug("app缓存: " + DataCleaner.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btnLogout)
    public void onClick() {
        logError("logout");
        // The cancel button has no listener; only the confirm button starts signOut.
        CustomAlertDialog.getInstance(this)
                .setMessage("确定退出登录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog customAlertDialog, View view) {
                        signOut();
                    }
                }).show();
    }

    private void signOut() {
        showLoadingDialog();
        // Posts with an empty body; a network error shows the failure toast and dismisses the
        // dialog without touching the token.
        HttpUtils.getInstance().postArgs("http://service.example/Api/LoginReg/SignOut", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleSignOutResponse(response);
                // Dismissed after handling, which may already have called finish().
                dismissLoadingDialog();
            }
        });
    }

    private void handleSignOutResponse(String response) {
        BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
        // An unparsable response is reported as a failure and keeps the user signed in.
        if (baseMessage == null) {
            ToastUtils.show(R.string.net_request_fail);
            return;
        }
        if (baseMessage.err == 0) {
            // Order matters: the token is cleared before refreshLogoutButton re-reads it, then
            // LogicEvent 15 tells other subscribers about the sign-out before this screen closes.
            // Any non-zero err leaves the token in place.
            App.getInstance().clearToken();
            refreshLogoutButton();
            EventBus.getDefault().post(new LogicEvent(15));
            ToastUtils.show("退出成功");
            finish();
        } else {
            ToastUtils.show(R.string.net_request_fail);
        }

    }

}
