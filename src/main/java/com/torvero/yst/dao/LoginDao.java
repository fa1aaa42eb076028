/*
 * Registers this device with the server and stores the chat login it gets back. The constructor
 * reads screen size, brand and model and saves them to preferences. exec posts a register action
 * with the app key, the device id and device details, and analyseData reads the reply. A
 * successful reply fills the static openfireId and openfirePwd, saves them as DB params and
 * through LoginManager, and copies them to userName and password. A failed reply leaves a message
 * in resultMessage and logs the raw text.
 */
package com.torvero.yst.dao;

import android.app.Activity;
import android.content.Context;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.DeviceInfo;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ScreenInfo;
import com.torvero.yst.util.XmlPrefs;
import com.torvero.yst.xmpp.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 用户登录
 * </p>
 */
public class LoginDao extends BaseDao {

    static private boolean initialized = false;
    public static final String OPENFIRE_ID_KEY = "openfireId";
    public static final String OPENFIRE_PWD_KEY = "openfireP";
    /**
     * Static fields, so the last successful reply is seen by every LoginDao instance and by any
     * class that reads them.
     */
    public static String openfireId, openfirePwd;
    public String userName, password, resultMessage;

    public LoginDao(Context context) {
        super(context, null, null);
        try {
            initPhoInfo();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void exec() throws Exception {
        doRegister();
    }

    private void doRegister() throws Exception {
        Map<String, String> maps = new HashMap<String, String>();
        // Initializes the app key first when it is empty, because comId below reads it.
        if (isEmpty(SdkConfig.appKey)) {
            ChatNotifier.getInstance(context).initKey();
        }
        maps.put("action", "register");
        maps.put("viIden", SdkConfig.uidMd5);
        maps.put("comId", SdkConfig.appKey);
        maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
        maps.put("appTitle", getAppTitile());
        maps.put("appName", getAppName());
        // Device details are optional: if reading one throws, the request is posted without that
        // one and the ones after it.
        try {
            maps.put("brand", getBrand());
            maps.put("inTime", getInTime());
            maps.put("phoneModel", getPhoneModel());
            maps.put("phoneSize", getPhoneSize());
        } catch (Exception e) {
            Logger.error(e);
        }

        postRequest(maps);
    }

    @Override
    protected void analyseData(String resultString) throws JSONException {
        JSONObject json = new JSONObject(resultString);
        // opt returns null for a missing key, and concatenation turns that into the text "null"
        // rather than an empty string.
        openfireId = json.opt(OPENFIRE_ID_KEY) + "";
        openfirePwd = json.opt(OPENFIRE_PWD_KEY) + "";
        String userPhoto = json.optString("userPhoto") + "";
        Logger.error(openfireId);
        debug(openfireId);

        if (isNotEmpty(openfireId) && isNotEmpty(openfirePwd)) {
            // 保存
            saveParamToDB(OPENFIRE_ID_KEY, openfireId);
            saveParamToDB(OPENFIRE_PWD_KEY, openfirePwd);
            XmlPrefs.saveToXml(context, "user_image", userPhoto);
            LoginManager.getInstance(context).saveInfoToLocal(openfireId, openfirePwd);
            userName = openfireId;
            password = openfirePwd;
            resultMessage = "";
        } else {
            logError(resultString);
            resultMessage = "返回结果执行失败,result=" + resultString;
            saveLog("", resultString);
        }

    }

    private String getNickName() {
        return XmlPrefs.getFromXml(context, "nickName", "");
    }

    /**
     * Seconds since the epoch at the first call, saved once and reused afterwards; for example,
     * 1234567 ms gives "1234".
     */
    private String getInTime() {
        String inTime = XmlPrefs.getFromXml(context, "inTime", "");
        if (isEmpty(inTime)) {
            inTime = "" + System.currentTimeMillis() / 1000;
            XmlPrefs.saveToXml(context, "inTime", inTime);
        }
        return inTime;
    }

    public void initPhoInfo() {

        // A context that is not an Activity cannot supply a screen size, so both values stay
        // empty; a failed read falls back to 720x1280.
        if (!(context instanceof Activity)) {
            phoneWidth = "";
            phoneHeight = "";
        } else {
            try {
                phoneWidth = "" + ScreenInfo.getInstance((Activity) context).getWidth();
                phoneHeight = "" + ScreenInfo.getInstance((Activity) context).getHeight();
            } catch (Exception e) {
                Logger.error(e);
                phoneWidth = "720";
                phoneHeight = "1280";
            }

        }
        brand = DeviceInfo.getBrand();
        model = DeviceInfo.getModel();

        XmlPrefs.saveToXml(context, "brand", brand);
        XmlPrefs.saveToXml(context, "model", model);
        XmlPrefs.saveToXml(context, "phoWidth", phoneWidth);
        XmlPrefs.saveToXml(context, "phoHeight", phoneHeight);

    }

}
