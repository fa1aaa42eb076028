/*
 * On a worker thread, compares the installed version code with the one last stored in
 * CacheManager. When they differ, it wipes the app data through DataCleaner but keeps the token
 * info, token value and guide flag, then records the new code. The constructor does the whole job,
 * so start is the only entry point.
 */
package com.caldevik.bp.utils;

import com.caldevik.bp.App;
import com.caldevik.bp.api_model.login_reg.TokenInfo;

/**
 * 带key的Key_Value保存session
 * 清除基本缓存
 */
public class AppUpgrader {

    TokenInfo tokenInfo;
    String tokenValue;
    Boolean guideShown;

    /**
     * Reads before clearing and writes back after, because the wipe would erase these three
     * values.
     */
    private AppUpgrader(){
        loadState();
        clearAppData();
        saveState();
    }

    private void loadState() {
        tokenInfo = App.getInstance().getTokenInfo();
        tokenValue = App.getInstance().getTokenValue();
        guideShown = CacheManager.getInstance().getBoolean("is_guide_show", true);
    }

    private void clearAppData() {
        DataCleaner.cleanApplicationData(App.getContext());
    }

    private void saveState(){
        App.getInstance().saveTokenInfo(tokenInfo);
        App.getInstance().saveTokenValue(tokenValue);
        CacheManager.getInstance().putBoolean("is_guide_show", guideShown);
    }

    public static void start() {
        //开线程 判断是否是新版本 并且清除基本缓存
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int versionCode = AppUtils.getVersionCode(App.getContext());
                int lastVersionCode = CacheManager.getInstance().getInt("int_last_version_code");
                if(versionCode != lastVersionCode){
                    new AppUpgrader();

                    // This is written after the wipe so that the record survives it.
                    CacheManager.getInstance().putInt("int_last_version_code", versionCode);
                }
            }
        });

    }
}
