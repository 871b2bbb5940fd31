/*
 * Static helpers for the login session and app flags. They read and write the same
 * "<package>_preferences" file that ObjectStore uses, open the greenDAO database once, and derive
 * token and login status from AppState's user. Flag and string writes use apply, which queues the
 * write, unlike ObjectStore's commit. logout records the login name, resets a flag, drops the
 * in-memory and stored user, and disconnects all Bluetooth connections. The session key lives only
 * in a static field and is not persisted.
 */
package com.valdemex.nursing.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdemex.nursing.model.bean.HotFixInfo;
import com.valdemex.nursing.model.db.DaoMaster;
import com.valdemex.nursing.model.db.DeviceRecordRepository;
import com.valdemex.nursing.model.db.SchemaUpgradeHelper;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.Utils;

import org.greenrobot.greendao.database.Database;

public class SessionHelper {

    /**
     * Preference key under which saveHotFixInfo stores a HotFixInfo as Gson JSON.
     */
    private static final String HOT_FIX_KEY = "SOPHIX_FIX_TAG";

    /**
     * Opened on the first getDaoSession call and shared by every later caller, including
     * AppState.findDeviceByMac.
     */
    private static DeviceRecordRepository daoSession;

    private static String sessionKey;

    /**
     * Reads the user before clearing it, so that its phone or email can be saved for getLoginName.
     * The in-memory user is set to null before the stored copy is removed, so the next getUser
     * reloads from the cleared preferences and gets an empty UserBean.
     */
    public static void logout() {
        ObjectStore store = new ObjectStore(Utils.getApp());
        UserBean user = AppState.getInstance().getUser();
        if (user != null) {
            saveLoginName(TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone());
        }
        putFlag("SP_KEY_IS_CONTAIN_GUGONG", false);
        AppState.getInstance().setUser(null);
        store.clearUser();
        BleManager.getInstance().getConnectionManager().disconnectAll();
    }

    /**
     * Defaults to false until setAgreed has been called.
     */
    public static Boolean isAgreed() {
        return getPrefs().getBoolean("isAgreed", false);
    }

    public static Boolean isFlagSet(String key) {
        return getFlag(key, false);
    }

    public static Boolean getFlag(String key, boolean defaultState) {
        return getPrefs().getBoolean(key, defaultState);
    }

    /**
     * Opens "new_valdemex.db" writable through SchemaUpgradeHelper on the first call and reuses that
     * session afterwards.
     */
    public static DeviceRecordRepository getDaoSession() {
        if (daoSession == null) {
            SchemaUpgradeHelper helper = new SchemaUpgradeHelper(Utils.getApp(), "new_valdemex.db");
            Database db = helper.getWritableDb();
            daoSession = new DeviceRecordRepository(new DaoMaster(db).newSession());
        }
        return daoSession;
    }

    /**
     * Returns a default HotFixInfo when nothing is stored. Malformed JSON makes Gson throw instead
     * of falling back.
     */
    public static HotFixInfo getHotFixInfo() {
        String hotFixInfoString = getString(HOT_FIX_KEY, null);
        if (hotFixInfoString == null) {
            return new HotFixInfo();
        }
        return new Gson().fromJson(hotFixInfoString, HotFixInfo.class);
    }

    /**
     * Prefers the name saved at logout. When that is empty, it falls back to the current user's
     * phone, or to the email if the phone is empty.
     */
    public static String getLoginName() {
        String loginName = getPrefs().getString("loginName", "");
        if (TextUtils.isEmpty(loginName)) {
            UserBean user = AppState.getInstance().getUser();
            if (user != null) {
                return TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone();
            }
            return "";
        } else {
            return loginName;
        }
    }

    private static SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String s) {
        return getPrefs().getString(key, s);
    }

    /**
     * Returns "" rather than null when there is no user or the token is empty.
     */
    public static String getToken() {
        UserBean user = AppState.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            return user.getToken();
        }
        return "";
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * A user counts as logged in only when its userId is non-empty, so the empty UserBean loaded
     * after logout does not count.
     */
    public static boolean isLoggedIn() {
        UserBean user = AppState.getInstance().getUser();
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    public static void setAgreed(Boolean flag) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isAgreed", flag);
        edit.apply();
    }

    public static void putFlag(String key, boolean state) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, state);
        edit.apply();
    }

    public static void saveHotFixInfo(HotFixInfo hotFixInfo) {
        putString(HOT_FIX_KEY, new Gson().toJson(hotFixInfo));
    }

    /**
     * A null or empty name is stored as "", which makes getLoginName fall back to the current
     * user.
     */
    private static void saveLoginName(String loginName) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        if (TextUtils.isEmpty(loginName)) {
            edit.putString("loginName", "");
        } else {
            edit.putString("loginName", loginName);
        }
        edit.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Held in memory only, so it is lost when the process ends.
     */
    public static void setSessionKey(String newSessionKey) {
        sessionKey = newSessionKey;
    }

    /**
     * Updates the in-memory user first, then persists it synchronously through ObjectStore.
     */
    public static void saveUser(UserBean user) {
        AppState.getInstance().setUser(user);
        new ObjectStore(Utils.getApp()).saveUser(user);
    }
}
