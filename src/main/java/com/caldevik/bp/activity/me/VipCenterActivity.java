/*
 * Shows the VIP center screen: a header with the user's avatar, business name and VIP level, above
 * a two-page pager with tabs. onCreate fills the header from the token cached in App, builds the
 * fragments list, attaches it to the pager and tab strip, and only then posts the description
 * request. The response is parsed once, and its two lists are pushed into the fragments already
 * held in the fragments list, so initFragments must run before loadVipDesc. Every view access
 * relies on getContentView, which lazily inflates the layout and binds the fields with Butter
 * Knife.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.DictionaryOfStringAndObject;
import com.caldevik.bp.api_model.index.MessageOfDictionaryOfStringAndObject;
import com.caldevik.bp.api_model.index.StringAndObject;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.me.VipLevelUpWayFragment;
import com.caldevik.bp.fragment.me.VipPermissionFragment;
import com.caldevik.bp.ui.view.VipLevelView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.MyCircleImageView;
import org.renberix.view.MySlidingTabLayout;

/**
 * VIP等级（VIP中心）
 */
public class VipCenterActivity extends BaseFragmentActivity {

    @BindView(R.id.imgAvatar)
    MyCircleImageView imgAvatar;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.vlvVipLevel)
    VipLevelView vlvVipLevel;
    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    ViewPager vpContent;

    /**
     * Placeholder shown while the avatar loads, and the only image used when there is no cached
     * token.
     */
    final int defaultAvatarRes = R.mipmap.head_portrait;

    /**
     * Owned by this activity: the pager adapter serves pages from it by index, and
     * handleVipDescResponse walks it to push data, so the order of entries here is the tab order.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        loadUserInfo();
        initViewPager();
    }

    private void initTitle() {
        setTitle("VIP等级");
    }

    private void loadUserInfo() {
        // Called for its side effect: the first call inflates the layout and binds the fields,
        // which would still be null below otherwise.
        getContentView();

        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        // With no cached token the header falls back to level 0, an empty name and the default
        // avatar.
        if (tokenInfo != null) {
            vlvVipLevel.setVipLevel(tokenInfo.viplevel);
            tvCompanyName.setText(StringUtils.toString(tokenInfo.Businessname));

            ImageLoader.load(tokenInfo.avatar)
                    .dontAnimate()
                    .placeholder(defaultAvatarRes)
                    .into(imgAvatar);
        } else {
            vlvVipLevel.setVipLevel(0);
            tvCompanyName.setText("");

            ImageLoader.load("")
                    .placeholder(defaultAvatarRes)
                    .into(imgAvatar);
        }
    }

    private void initViewPager() {
        // The fragments must exist before the adapter is set, because the pager reads getCount
        // from this list as soon as it has an adapter.
        initFragments();

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position indexes straight into fragments, so with the two entries from
                // initFragments the valid positions are 0 and 1.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are fixed by position and must follow the order in initFragments; any
                // position past 1 gets an empty title.
                return position == 0 ? "VIP权限" : position == 1 ? "提升方法" : "";
            }
        });
        stlTab.setViewPager(vpContent);
        // The content view is set twice: once right away, and again from a zero-delay runnable
        // that runs on the UI thread after the current work there.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(getContentView(), true);
            }
        }, 0);
        setContentView(getContentView(), true);

        // The description is requested only after the pager's first layout has made the fragments'
        // views, because the response is handed to them.
        vpContent.post(new Runnable() {
            @Override
            public void run() {
                loadVipDesc();
            }
        });
    }

    /**
     * The request carries an empty argument string; on error the failure is only logged, and the
     * fragments keep whatever they showed before.
     */
    private void loadVipDesc() {
        final String url = "http://api.shop.example/Api/Index/GetVipDesc";
        HttpUtils.getInstance().postArgs(url, "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logE(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleVipDescResponse(response);
            }
        });
    }

    /**
     * Returns silently on a null parse, a nonzero err, a null or empty item list, or a null first
     * item, and only item 0 is read. Its vipleveldesc list goes to the VipPermissionFragment and
     * viplevelup to the VipLevelUpWayFragment, matched by type rather than by position; either
     * list may be null and is passed on as it is.
     */
    private void handleVipDescResponse(String response) {
        MessageOfDictionaryOfStringAndObject messageOfDictionaryOfStringAndObject
                = JsonUtils.fromJson(response, MessageOfDictionaryOfStringAndObject.class);
        if (messageOfDictionaryOfStringAndObject == null
                || messageOfDictionaryOfStringAndObject.err != 0)
            return;
        List<DictionaryOfStringAndObject> dictionaryOfStringAndObjects
                = messageOfDictionaryOfStringAndObject.item;
        if (dictionaryOfStringAndObjects == null
                || dictionaryOfStringAndObjects.isEmpty()) return;
        DictionaryOfStringAndObject dictionaryOfStringAndObject
                = dictionaryOfStringAndObjects.get(0);
        if (dictionaryOfStringAndObject == null) return;

        List<StringAndObject> vipleveldesc = dictionaryOfStringAndObject.vipleveldesc;
        List<StringAndObject> viplevelup = dictionaryOfStringAndObject.viplevelup;
        for (Fragment fragment : fragments) {
            if (fragment instanceof VipPermissionFragment) {
                ((VipPermissionFragment) fragment).setAdapter(vipleveldesc);
            } else if (fragment instanceof VipLevelUpWayFragment) {
                ((VipLevelUpWayFragment) fragment).setAdapter(viplevelup);
            }
        }
    }

    /**
     * The insertion order sets the page order and must match the titles in getPageTitle:
     * permissions first, then the ways to level up.
     */
    private void initFragments() {
        fragments.add(new VipPermissionFragment());
        fragments.add(new VipLevelUpWayFragment());
    }

    /**
     * Inflates content_vip_center and binds the fields only on the first call; later calls return
     * the same view, so calling it just to make sure the fields are bound is cheap.
     */
    @Override
    protected View getContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_vip_center);// 加载布局资源
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "VipCenterActivity";
    }
}
