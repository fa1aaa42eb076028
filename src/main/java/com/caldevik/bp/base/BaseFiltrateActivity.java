/*
 * Builds a screen whose page content sits beside a right-hand filter drawer. onCreate lets the
 * base class build its own layout, then replaces the whole window content with the filtrate
 * layout, binds the title, content and menu frames, and moves the shared title bar into the new
 * title frame. Views passed to setContentView(view, true) land in the filtrate content frame. The
 * drawer stays locked closed to swipes and opens only through openDrawer or toggleFilterMenu.
 */
package com.caldevik.bp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;

/**
 * 带筛选页面
 */
public abstract class BaseFiltrateActivity extends BaseFragmentActivity {

    /**
     * These four are bound by initDrawer from base_filtrate_activity and stay null until onCreate
     * has run.
     */
    private FrameLayout titleBarContainer;
    private FrameLayout contentContainer2;
    private DrawerLayout drawerLayout;
    private FrameLayout rightMenuContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This single-argument framework call replaces the base_activity tree the superclass just
        // installed, including its toolbar and content frames.
        setContentView(R.layout.base_filtrate_activity);
        // initDrawer binds this layout's containers, so it must run after setContentView and
        // before initTitleBar, which uses titleBarContainer.
        initDrawer();
        initTitleBar();
    }

    private void initTitleBar(){
        titleBarContainer.removeAllViews();
        CommonTitleBar commonTitleBar = getCommonTitleBar();
        // The superclass's onCreate already added this shared bar to its own toolbar frame; a view
        // can have only one parent, so it is detached first or addView would throw.
        ViewGroup viewParent = (ViewGroup)commonTitleBar.getParent();
        if(viewParent!=null){
            viewParent.removeView(commonTitleBar);
        }
        titleBarContainer.addView(commonTitleBar);
    }

    private void initDrawer(){
        titleBarContainer = ((FrameLayout)findViewById(R.id.flTitleBar));
        contentContainer2 = (FrameLayout) findViewById(R.id.flContent);
        rightMenuContainer = (FrameLayout)findViewById(R.id.llRightMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.dlDrawerLayout);
        // Locked closed, the user cannot swipe the menu open, but openDrawer can still open it
        // from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking once open lets the user swipe the menu shut; onDrawerClosed relocks it
                // so it cannot be swiped open again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 显示或关闭筛选菜单
     */
    public void toggleFilterMenu(){
        // Each branch re-checks the state through isDrawerOpen, so the drawer is opened or closed
        // only when it is not already in that state.
        if(isDrawerOpen()){
            closeDrawer();
        }else {
            openDrawer();
        }
    }

    /**
     * 关闭抽屉
     */
    public void closeDrawer(){
        if(isDrawerOpen()){
            drawerLayout.closeDrawer(rightMenuContainer);
        }
    }

    /**
     * 显示抽屉
     */
    public void openDrawer(){
        if(!isDrawerOpen()){
            drawerLayout.openDrawer(rightMenuContainer);
        }
    }

    /**
     * 抽屉是否打开
     */
    public boolean isDrawerOpen(){
        // Returns false, with a warning under the base class's tag, when initDrawer has not bound
        // the views yet, for example before onCreate.
        boolean isOpen = false;
        if(drawerLayout == null){
            Log.w(tag, "toggleFilterMenu: dlDrawerLayout is null");
        }else if(rightMenuContainer == null){
            Log.w(tag, "toggleFilterMenu: llRightMenu is null");
        }else{
            isOpen = drawerLayout.isDrawerOpen(rightMenuContainer);
        }
        return isOpen;
    }


    @Override
    public void setContentView(View contentView, boolean isSubclass) {
        // With isSubclass true the view replaces whatever is in the filtrate content frame, and
        // null just empties it; the superclass's setContentView(layoutResID, true) inflates and
        // then lands here too.
        if (isSubclass) {
            contentContainer2.removeAllViews();
            if (contentView != null) {
                contentContainer2.addView(contentView);
            }
        } else {
            // Otherwise the view replaces the whole window, filter drawer included.
            setContentView(contentView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu and leaves the page only when the menu is already
        // closed.
        if (!isDrawerOpen()) {
            super.onBackPressed();
        } else {
            drawerLayout.closeDrawer(rightMenuContainer);
        }
    }

    /**
     * 返回顶级filter menu view id
     *
     * @return filter menu id
     */
    public int getRightMenuId() {
        // This is the same id initDrawer uses to find rightMenuContainer.
        return R.id.llRightMenu;
    }

    /**
     * 返回顶级menu
     *
     * @return filter menu view
     */
    public FrameLayout getRightMenu() {
        return rightMenuContainer;
    }
}
