/*
 * Builds the personal-center screen: a header with avatar, name, status line, four entry tiles and
 * a menu list. onCreate registers with EventBus, sets the title bar, inflates the content once and
 * fills the header from the token info App holds. After a 100 ms delay it builds the menu list on
 * the UI thread and shows the content. onResume, and LogicEvent with what 2, redraw the header;
 * what 22 redraws only the message badge. Views are bound in createContentView and read by every
 * later method, and most taps go through ensureLoggedIn, which sends a logged-out user to the
 * login screen.
 */
package com.caldevik.bp.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.me.AccountCenterActivity;
import com.caldevik.bp.activity.me.AddressActivity;
import com.caldevik.bp.activity.me.EditCompanyInfo;
import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.activity.me.MyCouponActivity;
import com.caldevik.bp.activity.me.MyInviteCodeActivity;
import com.caldevik.bp.activity.me.MyMessageActivity;
import com.caldevik.bp.activity.me.MyReturnGoodsActivity;
import com.caldevik.bp.activity.me.SettingActivity;
import com.caldevik.bp.activity.me.VipCenterActivity;
import com.caldevik.bp.activity.me.VipPointDetailsActivity;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.base.ContentFragment;
import com.caldevik.bp.entity.PersonalMenu;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;
import com.caldevik.bp.ui.view.VipLevelView;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyCircleImageView;

public class MeFragment extends ContentFragment {

    /**
     * Cached layout: createContentView inflates and binds only while this is null, so later calls
     * return the same view and the bound fields stay valid.
     */
    View contentView = null;

    @BindView(R.id.rcvOptionList)
    RecyclerView rcvOptionList;//列表

    /**
     * Found by id in createContentView and null before then, which updateMessageBadge checks for.
     */
    TextView messageCountView; // 我的消息数目

    /**
     * Icon and label of the four header entries, each looked up inside its own included layout
     * because all of them share the child ids imgOption and tvOptionName.
     */
    ImageView messageIcon;
    TextView messageLabel;
    ImageView levelIcon;
    TextView levelLabel;
    ImageView inviteIcon;
    TextView inviteLabel;
    ImageView integralIcon;
    TextView integralLabel;

    /**
     * Used as the avatar's error image when logged in and as its placeholder when logged out.
     */
    int defaultAvatarRes = R.mipmap.head_portrait;

    @BindView(R.id.imgHead)
    MyCircleImageView imgHead;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvWelcome)
    TextView tvWelcome;

    @BindView(R.id.llLevelView)
    LinearLayout llLevelView;

    @BindView(R.id.llPointView)
    LinearLayout llPointView;

    @BindView(R.id.tvCallPhone)
    TextView tvCallPhone;
    @BindView(R.id.flUserLogin)
    FrameLayout flUserLogin;

    @BindView(R.id.vlvVipLevel)
    VipLevelView vlvVipLevel;
    @BindView(R.id.tvPoint)
    TextView tvPoint;

    @BindView(R.id.flRootLevelView)
    FrameLayout flRootLevelView;

    @BindView(R.id.flRootPointView)
    FrameLayout flRootPointView;

    @Override
    public String setTag() {
        return "MeFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeat onCreate on the same instance from registering it
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // initContent must run before anything else reads the views: refreshUserPanel dereferences
        // levelIcon, flRootPointView and other fields that stay null until createContentView binds
        // them.
        initTitleBar();
        initContent();
        postContentLoad();
    }

    private void initTitleBar() {
        CommonTitleBar tb = new CommonTitleBar(getActivity());
        tb.setTitle("个人中心")
                .setGravity(Gravity.CENTER);
        setTitleView(tb);
    }

    private void initContent() {
        createContentView();
        refreshUserPanel();
    }

    /**
     * Only what values 2 and 22 are handled; any other value is logged and ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        d("logicManage what " + logicManage.what);
        switch (logicManage.what) {

            case 2:
                refreshUserPanel();
                break;
            case 22:
                updateMessageBadge();
                break;
        }
    }

    /**
     * Re-reads the count from App on each call: for example 3 shows the badge with "3", while 0 or
     * a negative count hides it. The null check covers events that arrive before the content view
     * exists.
     */
    private void updateMessageBadge() {
        if (messageCountView != null) {
            int messagesCount = App.getInstance().getMyMessageCount();
            if (messagesCount > 0) {
                messageCountView.setText(StringUtils.toString(messagesCount));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载主入口
     */
    private void postContentLoad() {
        //执行加载的
        executeDelayed(new Runnable() {
            // After the 100 ms delay, the actual work is posted to the UI thread with zero delay,
            // because the RecyclerView setup and setContentView both touch views.
            @Override
            public void run() {
                //UI线程处理
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        d(Thread.currentThread().getName());
                        initOptionList();
                        // createContentView returns the cached view that onCreate already bound,
                        // so the RecyclerView configured just above is the one shown.
                        setContentView(createContentView(), true);
                    }
                }, 0);
            }// end for run
        }, 100);
    }

    /**
     * On the first call it inflates content_me, binds the annotated fields, sets the badge from
     * the current message count and looks up the four header entries. Every later call returns the
     * cached view without touching anything.
     */
    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflate(R.layout.content_me);
            ButterKnife.bind(this, contentView);

            messageCountView = (TextView) contentView.findViewById(R.id.tvMyMsgCount);
            int messagesCount = App.getInstance().getMyMessageCount();
            if (messagesCount > 0) {
                messageCountView.setText(StringUtils.toString(messagesCount));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }

            /**
             * 消息、等级、邀请码、积分入口
             */
            messageIcon = (ImageView) contentView.findViewById(R.id.layoutMessage).findViewById(R.id.imgOption);
            messageLabel = (TextView) contentView.findViewById(R.id.layoutMessage).findViewById(R.id.tvOptionName);
            // Message and invite entries get a fixed icon and label here; the level and integral
            // entries get theirs in refreshUserPanel.
            messageIcon.setBackgroundResource(R.mipmap.message);
            messageLabel.setText("消息");

            levelIcon = (ImageView) contentView.findViewById(R.id.layoutLevel).findViewById(R.id.imgOption);
            levelLabel = (TextView) contentView.findViewById(R.id.layoutLevel).findViewById(R.id.tvOptionName);

            inviteIcon = (ImageView) contentView.findViewById(R.id.layoutInvite).findViewById(R.id.imgOption);
            inviteLabel = (TextView) contentView.findViewById(R.id.layoutInvite).findViewById(R.id.tvOptionName);
            inviteIcon.setBackgroundResource(R.mipmap.geren_invitation);
            inviteLabel.setText("邀请码");

            integralIcon = (ImageView) contentView.findViewById(R.id.layoutIntegral).findViewById(R.id.imgOption);
            integralLabel = (TextView) contentView.findViewById(R.id.layoutIntegral).findViewById(R.id.tvOptionName);
        }

        return contentView;
    }

    /**
     * 初始化列表
     */
    private void initOptionList() {
        // Shows a vertical list with dividers whose rows come from the four menu entries, in the
        // order buildPersonalMenus adds them.
        ArrayList<PersonalMenu> personalMenus = buildPersonalMenus();
        rcvOptionList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvOptionList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rcvOptionList.setAdapter(new MeAdapter(getContext(), personalMenus));
    }

    /**
     * 确保是已登录,未登录跳转到登录
     */
    private boolean ensureLoggedIn() {
        // Counts as logged in only with a non-null token and a non-zero UserId. Otherwise it opens
        // LoginActivity and returns false, so callers skip their own navigation; a token with
        // UserId 0, for example, opens the login screen.
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        if (tokenInfo == null || tokenInfo.UserId == 0) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 判断是否登录用户是否VIP
     */
    private boolean isVip() {
        // True only for a non-null token whose isvip equals 1; a null token or any other value
        // gives false.
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        if (tokenInfo != null && tokenInfo.isvip == 1) {
            return true;
        }

        return false;
    }

    private void refreshUserPanel() {
        // Called from initContent, onResume and event 2. Each call replaces the click listeners
        // through setOnClickListener, so repeated refreshes never stack handlers.
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();

        // The points tile is wired the same way in both states; ensureLoggedIn decides whether it
        // opens points details or the login screen.
        flRootPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ensureLoggedIn()) {
                    d("积分");
                    MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), VipPointDetailsActivity.class));
                }
            }
        });

        levelIcon.setBackgroundResource(R.mipmap.grade);
        levelLabel.setText("等级");
        integralIcon.setBackgroundResource(R.mipmap.jifen);
        integralLabel.setText("积分");
        // Uses the same logged-in test as ensureLoggedIn, so the header state and the tap gating
        // agree.
        if (tokenInfo != null && tokenInfo.UserId != 0) {

            flUserLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), AccountCenterActivity.class));
                }
            });

            // Skips both the disk and the memory cache, so each refresh fetches the avatar again
            // instead of reusing a stored copy; defaultAvatarRes is shown if loading fails.
            ImageLoader.load(tokenInfo.avatar)//
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(defaultAvatarRes)
                    .into(imgHead);
            llLevelView.setVisibility(View.VISIBLE);
            llPointView.setVisibility(View.VISIBLE);
            vlvVipLevel.setVipLevel(tokenInfo.viplevel);
            tvPoint.setText(StringUtils.toString(tokenInfo.credits));
            vlvVipLevel.setVipLevel(tokenInfo.viplevel, tokenInfo.isvip == 1);

            // AuditingState selects the status line's text, color and leading icon, and where the
            // status line and the level tile lead. State 0 opens EditCompanyInfo; 1 shows an
            // hourglass and a toast on tap; 2 shows vipleveldesc, with the level tile opening
            // VipCenterActivity; 3 shows a warning icon and opens EditCompanyInfo. Any other value
            // leaves text, color and listeners from earlier calls in place and clears the icon.
            int auditingState = tokenInfo.AuditingState;
            tvUserName.setText(tokenInfo.Businessname);
            tvWelcome.setVisibility(View.VISIBLE);

            Drawable drawable = null;

            if (auditingState == 0) {
                tvWelcome.setText("认证VIP，享受VIP价格! >>");
                tvWelcome.setTextColor(getResources().getColor(R.color.txtGreen));
                tvWelcome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), EditCompanyInfo.class));
                    }
                });

                flRootLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), EditCompanyInfo.class));
                    }
                });
            } else if (auditingState == 1) {
                tvWelcome.setText("认证正在审核,请耐心等待");
                tvWelcome.setTextColor(getResources().getColor(R.color.txtCommon));
                drawable = getResources().getDrawable(R.mipmap.hourglass);
                tvWelcome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.show("认证正在审核,请耐心等待");
                    }
                });

                flRootLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.show("认证正在审核,请耐心等待");
                    }
                });
            } else if (auditingState == 2) {
                tvUserName.setText(tokenInfo.Businessname);
                tvWelcome.setText(tokenInfo.vipleveldesc);
                tvWelcome.setTextColor(getResources().getColor(R.color.txtOrange));
                // An empty listener replaces the one set for an earlier state, so tapping the
                // status line does nothing once the user is verified.
                tvWelcome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                flRootLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), VipCenterActivity.class));
                    }
                });
            } else if (auditingState == 3) {
                tvWelcome.setText("认证失败,请重新填写资料 >>");
                tvWelcome.setTextColor(getResources().getColor(R.color.txtCommon));
                drawable = getResources().getDrawable(R.mipmap.exclamatory_mark);
                tvWelcome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), EditCompanyInfo.class));
                    }
                });

                flRootLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeFragment.this.getActivity().startActivity(new Intent(MeFragment.this.getContext(), EditCompanyInfo.class));
                    }
                });
            }

            // setCompoundDrawables draws a drawable only at bounds already set, so its bounds are
            // set to its minimum size, such as a 40×40 icon getting (0,0,40,40). A null drawable
            // removes an icon left from an earlier state.
            int min = 0;
            if (drawable != null) {
                min = drawable.getMinimumWidth();
                int max = drawable.getMinimumHeight();
                drawable.setBounds(0, 0, min, max);
            }
            tvWelcome.setCompoundDrawables(drawable, null, null, null);


        } else {
            // With an empty model, the placeholder stands as the avatar for a logged-out user.
            ImageLoader.load("")//
                    .placeholder(defaultAvatarRes)
                    .into(imgHead);
            tvUserName.setText("登录/注册");
            tvWelcome.setVisibility(View.GONE);
            tvWelcome.setText("快去登录/注册吧!");
            llLevelView.setVisibility(View.GONE);
            llPointView.setVisibility(View.GONE);

            // For a logged-out user these taps only call ensureLoggedIn, which opens the login
            // screen.
            flRootLevelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ensureLoggedIn();
                }
            });

            flUserLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ensureLoggedIn();
                }
            });
        }
    }

    /**
     * 我的列表式
     */
    private ArrayList<PersonalMenu> buildPersonalMenus() {
        // Four entries in fixed order; the first three open only after ensureLoggedIn passes,
        // while settings opens regardless of login.
        ArrayList<PersonalMenu> list = new ArrayList<>();
        PersonalMenu option = null;

        option = new PersonalMenu();
        option.title = "我的退货";
        option.iconRes = R.mipmap.wodetuihuo;
        option.onClickListener = new View.OnClickListener() {//对应的监听事件
            @Override
            public void onClick(View view) {
                if (ensureLoggedIn()) {
                    MeFragment.this.getActivity().startActivity(new Intent(getActivity(), MyReturnGoodsActivity.class));
                }
            }
        };
        list.add(option);

        option = new PersonalMenu();
        option.title = "我的优惠券";
        option.iconRes = R.mipmap.youhuiquan;
        option.onClickListener = new View.OnClickListener() {//对应的监听事件
            @Override
            public void onClick(View view) {
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                    MeFragment.this.getActivity().startActivity(intent);
                }
            }
        };
        list.add(option);

        option = new PersonalMenu();
        option.title = "收货地址";
        option.iconRes = R.mipmap.shouhuodizhi;
        option.onClickListener = new View.OnClickListener() {//对应的监听事件
            @Override
            public void onClick(View view) {
                if (ensureLoggedIn()) {
                    MeFragment.this.getActivity().startActivity(new Intent(getActivity(), AddressActivity.class));
                }
            }
        };
        list.add(option);

        option = new PersonalMenu();
        option.title = "设置";
        option.iconRes = R.mipmap.shezhi;
        option.onClickListener = new View.OnClickListener() {//对应的监听事件
            @Override
            public void onClick(View view) {
                MeFragment.this.getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        };
        list.add(option);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 从服务获取用户信息
        requestUserInfo();

        // Redrawn on each return to the screen, so login, points and message count changes made on
        // other screens show up here.
        refreshUserPanel();

        updateMessageBadge();
    }

    /**
     * 从服务器获取用户信息
     */
    private void requestUserInfo() {
        ((MainActivity) getActivity()).getUserInfo();
    }

    /**
     * Creating a row takes two steps that BaseClickableAdapter requires: onCreateContentView
     * inflates the row, and onCompatCreateViewHolder wraps whichever view it receives.
     */
    class MeAdapter extends BaseClickableAdapter<MeAdapter.ViewHolder> {

        ArrayList<PersonalMenu> personalMenus;
        Context context;

        public MeAdapter(Context context, ArrayList<PersonalMenu> personalMenus) {
            this.context = context;
            this.personalMenus = personalMenus;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout params from item_me_menu_list are not
            // applied against the RecyclerView.
            return View.inflate(context, R.layout.item_me_menu_list, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PersonalMenu personalMenu = personalMenus.get(position);
            holder.tvTitle.setText(personalMenu.title);
            holder.imgOption.setImageResource(personalMenu.iconRes);
            // Click behavior comes from the menu entry, so what a row does is defined entirely in
            // buildPersonalMenus.
            holder.itemView.setOnClickListener(personalMenu.onClickListener);
        }

        @Override
        public int getItemCount() {
            // A null list is logged as an error and reported as zero rows instead of throwing.
            int size = 0;
            if (personalMenus == null) {
                MeFragment.this.e("personalMenus is null");
            } else {
                size = personalMenus.size();
            }
            return size;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvOptionName)
            TextView tvTitle;
            @BindView(R.id.imgOption)
            ImageView imgOption;

            /**
             * ButterKnife.bind fills tvTitle and imgOption through
             * MeFragment$MeAdapter$ViewHolder_ViewBinding and throws if the row lacks either id.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Reached through the debounced listeners that MeFragment_ViewBinding attaches to these four
     * ids; the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.imgHead, R.id.flRootMessage, R.id.flRootInviteView, R.id.tvCallPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgHead:

                if (ensureLoggedIn()) {
                    getActivity().startActivity(new Intent(getContext(), AccountCenterActivity.class));

                }
                break;
            case R.id.flRootMessage:
                d("消息");
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(getContext(), MyMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.flRootInviteView:
                d("邀请码");
                if (ensureLoggedIn()) {
                    // A logged-in user who is not a VIP gets a toast, and the method returns
                    // without opening the invite screen.
                    if (!isVip()) {
                        ToastUtils.show("认证成为企业会员,可获取邀请码");
                        return;
                    }
                    Intent intent = new Intent(getContext(), MyInviteCodeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tvCallPhone:
                d("call phone");

                //打开拨号界面，需用户点击拨打
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with this fixed number filled in; the user
                // must press call, so no call permission is involved.
                Uri data = Uri.parse("tel:4000000000");

                intent.setData(data);
                startActivity(intent);

                break;
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering stops the bus from delivering events to, and holding on to, the destroyed
        // fragment.
        super.onDestroy();
        //注销EventBus相关注册事件
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
