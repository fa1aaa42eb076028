/*
 * Keeps the process-wide application object and a small store in the private "app"
 * SharedPreferences file. onCreate sets the static instance and sp, then starts the toast, system,
 * database, car-model and shopping-cart helpers and the upgrader. Every getter and saver
 * afterwards reads or writes that one file. Serializable values such as the login token info, the
 * chosen car and the guide flags go through putObject and getObject as Base64 text of their Java
 * serialization, while strings and counts are stored directly. Calls made before onCreate find
 * instance and sp still null.
 */
package com.caldevik.bp;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.util.Base64;

import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.database.DatabaseManager;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.utils.AppUpgrader;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.ShoppingCarUtils;
import com.caldevik.bp.utils.SystemUtils;
import com.caldevik.bp.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * The application: the saved login, the chosen car, the badge counts and the guide flags, kept in
 * SharedPreferences (objects as Base64 of their Java serialization).
 */
public class App extends AbsSuperApplication {
    private static final String TAG = "App";
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static App instance;
    /**
     * The one preferences file behind every accessor here; it is opened in onCreate.
     */
    private SharedPreferences sp;
    /**
     * Kept only in memory, so it is false again whenever the process restarts.
     */
    private boolean fromPushNotification;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The base onCreate runs first, so its static context is already set when the helpers
        // below start.
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("app", MODE_PRIVATE);
        ToastUtils.init(this);
        SystemUtils.init(this);
        DatabaseManager.init(this);
        // A RuntimeException from CarModelStore.init is logged and swallowed, so the cart, the
        // upgrader and the rest of startup still run.
        try {
            CarModelStore.init(this);
        } catch (RuntimeException e) {
            // already inited: a second App in the same process (tests)
            LogUtils.e(TAG, e.toString());
        }
        // ShoppingCarUtils is one shared instance. Its onCreate is skipped when it is already an
        // EventBus subscriber, so a repeated App.onCreate in the same process does not start it
        // again.
        if (!EventBus.getDefault().isRegistered(ShoppingCarUtils.getInstance())) {
            ShoppingCarUtils.getInstance().onCreate();
        }
        // Started last, once the stores and helpers above are initialised.
        AppUpgrader.start();
    }

    /**
     * Reads the debuggable bit of the installed package at run time: flags holding 0x2 give 0x2 &
     * FLAG_DEBUGGABLE (0x2), which is non-zero, so the result is true.
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Serializes value and saves it under key as single-line Base64. A null value, or one whose
     * serialization throws (for example a field that is not Serializable), leaves text null.
     * putString with null removes the key, so getObject later returns null rather than an older
     * object.
     */
    private void putObject(String key, Serializable value) {
        String text = null;
        if (value != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // Closing flushes the object stream's buffered bytes into the array; calling
                // toByteArray before that could miss the tail.
                out.close();
                text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate get sees the new value.
        sp.edit().putString(key, text).apply();
    }

    /**
     * Reverses putObject: a missing key gives null, and text that fails to decode or deserialize
     * is logged and also gives null. The cast is unchecked, so reading a key as a type other than
     * the one saved fails only where the caller uses the result, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T> T getObject(String key) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return (T) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }

    public TokenInfo getTokenInfo() {
        return getObject("tokeninfo");
    }

    public void saveTokenInfo(TokenInfo tokenInfo) {
        putObject("tokeninfo", tokenInfo);
    }

    public String getTokenValue() {
        return sp.getString("tokenvalue", "");
    }

    public void saveTokenValue(String tokenValue) {
        sp.edit().putString("tokenvalue", tokenValue).apply();
    }

    /**
     * Removes both token keys in one edit, so the object and the plain value are cleared together.
     */
    public void clearToken() {
        sp.edit().remove("tokeninfo").remove("tokenvalue").apply();
    }

    public CarInfo getSaveCarModel() {
        return getObject("carmodel");
    }

    public void saveSaveCarModel(CarInfo carInfo) {
        putObject("carmodel", carInfo);
    }

    /**
     * The counts default to 0 when never saved.
     */
    public int getInCarNumber() {
        return sp.getInt("incarnumber", 0);
    }

    public void saveInCarNumber(int number) {
        sp.edit().putInt("incarnumber", number).apply();
    }

    public int getShoppingCarNumber() {
        return sp.getInt("shoppingcarnumber", 0);
    }

    public void saveShoppingCarNumber(int number) {
        sp.edit().putInt("shoppingcarnumber", number).apply();
    }

    public int getMyMessageCount() {
        return sp.getInt("mymessagecount", 0);
    }

    public void saveMyMessageCount(int count) {
        sp.edit().putInt("mymessagecount", count).apply();
    }

    public SpRookieGuide getSpRookieGuide() {
        return getObject("rookieguide");
    }

    public void saveSpRookieGuide(SpRookieGuide guide) {
        putObject("rookieguide", guide);
    }

    public String getBMSessionId() {
        return sp.getString("bmsessionid", "");
    }

    public void saveBMSessionId(String sessionId) {
        sp.edit().putString("bmsessionid", sessionId).apply();
    }

    /** This install's id, made on first use. */
    public String getUuid() {
        // A random UUID is created and saved on the first call, and every later call returns it
        // from sp. Clearing the app's data drops it, and the next call makes a new one.
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public boolean isFromPushNotification() {
        return fromPushNotification;
    }

    public void setIsFromPushNotification(boolean fromPushNotification) {
        this.fromPushNotification = fromPushNotification;
    }

    /**
     * Kills this process by its own pid at once, without finishing activities or running their
     * lifecycle callbacks.
     */
    public void appExit() {
        Process.killProcess(Process.myPid());
    }
}
