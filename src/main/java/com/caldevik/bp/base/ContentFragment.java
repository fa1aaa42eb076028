/*
 * Builds a fragment page from base_fragment_conent: a title frame, a content frame and a
 * swipe-refresh wrapper, inflated once in onCreate and returned as the fragment's view. Subclasses
 * fill the frames through setTitleView and setContentView. They turn on pull-to-refresh or
 * push-to-load-more by registering listeners, since the refresh layout starts disabled. It also
 * reports page start and end to MobclickAgent under the tag from setTag(), and offers hook methods
 * for loading, empty and no-network views whose defaults are null or a white background.
 */
package com.caldevik.bp.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldevik.bp.R;
import com.umeng.analytics.MobclickAgent;

import org.renberix.view.MySwipeRefreshLayout;

public abstract class ContentFragment extends BaseFragment {

    View baseView;
    LinearLayout titleBarLayout;
    FrameLayout contentLayout;
    MySwipeRefreshLayout refreshLayout;

    /**
     * Called in onCreate; its result replaces the class-name tag before super.onCreate.
     */
    public abstract String setTag();

    protected View headerView = null;
    protected View footerView = null;
    protected View emptyView = null;
    protected View loadingView = null;

    public void setOnPullRefreshListener(MySwipeRefreshLayout.PullRefreshListener onPullRefreshListener) {
        // refreshLayout exists only after onCreate, so this must be called after it; a non-null
        // listener also enables pulling, while null leaves the enabled state as it was.
        refreshLayout.setOnPullRefreshListener(onPullRefreshListener);
        if (onPullRefreshListener != null) {
            refreshLayout.setPullRefreshEnabled(true);
        }
    }

    public void setOnPushLoadMoreListener(MySwipeRefreshLayout.PushLoadMoreListener onPushLoadMoreListener) {
        refreshLayout.setOnPushLoadMoreListener(onPushLoadMoreListener);
        if (onPushLoadMoreListener != null) {
            refreshLayout.setPushLoadMoreEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        tag = setTag();
        super.onCreate(savedInstanceState);
        // baseView is built once per instance; a later onCreate on the same instance keeps the
        // existing views.
        if (baseView == null) {
            baseView = View.inflate(getActivity(), R.layout.base_fragment_conent, null);
            titleBarLayout = (LinearLayout) baseView.findViewById(R.id.fl_title_bar);
            contentLayout = (FrameLayout) baseView.findViewById(R.id.fl_content);
            refreshLayout = (MySwipeRefreshLayout) baseView.findViewById(R.id.srlRefresh);
            // Refresh gestures stay off until a pull or load-more listener is registered.
            refreshLayout.setEnabled(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the prebuilt tree on every call instead of inflating with the given inflater.
        return baseView;
    }

    /**
     * 加载布局
     */
    protected View inflate(int resource) {
        return inflateView(resource);
    }

    protected View inflateView(int resource) {
        return View.inflate(getActivity(), resource, null);
    }

    public View setContentView(@LayoutRes int layoutResID, boolean isSubclass) {
        // The layout is inflated with no parent and handed to the View overload; unlike the
        // activity version, isSubclass does not change where the view goes.
        View contentView = View.inflate(getActivity(), layoutResID, null);
        setContentView(contentView, isSubclass);
        return contentView;
    }

    public void setContentView(View contentView, boolean isSubclass) {
        // The view always replaces the content frame's children, and null leaves the frame empty;
        // a missing frame, as before onCreate, is only logged, and only when debug is on.
        if (contentLayout == null) {
            w("content is null");
        } else {
            contentLayout.removeAllViews();
            if (contentView != null) {
                contentLayout.addView(contentView);
            }
        }
    }

    public View setTitleView(@LayoutRes int layoutResID) {
        View titleView = View.inflate(getActivity(), layoutResID, null);
        setTitleView(titleView);
        return titleView;
    }

    public void setTitleView(View titleView) {
        if (titleBarLayout == null) {
            w("title bar is null");
        } else {
            // The title frame is cleared first, so a null view leaves it empty and logs a warning.
            titleBarLayout.removeAllViews();
            if (titleView == null) {
                w("titleView is null");
            } else {
                titleBarLayout.addView(titleView);
            }
        }
    }

    protected View createLoadingDialog() {
        // These hooks return null by default; subclasses override them to supply their own views.
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected View getEmptyView() {
        return null;
    }

    protected View getLoadingView() {
        return null;
    }

    /**
     * 获取空背景 白色背景
     */
    protected View createWhiteBackground() {
        FrameLayout view = new FrameLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same tag for page analytics.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * The page's content: subclasses build it once and hand it to setContentView(view, true).
     */
    protected View contentView;

    protected View createContentView() {
        return contentView;
    }

    /**
     * Shown while the content is built: the plain white background.
     */
    protected View createLoadingView() {
        // Defaults to the full-size white background from createWhiteBackground.
        return createWhiteBackground();
    }

    /**
     * Shown without a network; none unless the subclass gives one.
     */
    protected View createNotNetView() {
        return null;
    }
}
