/*
 * Keeps the signed-in user's uid, token, gToken, device id and profile JSON in the
 * SharedPreferences file baseuserinfo, with an in-memory copy of each held by one shared instance.
 * Each getter returns the cached value when non-empty and otherwise reads storage, so an empty
 * string doubles as "not loaded" and an empty stored value is reread on every call. Savers write
 * memory first and skip storage when the context is null. The gToken is stored under a key
 * prefixed by the current uid, so the uid must be settled before it is saved or read.
 */
package com.renlemex.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fm.kanya.net.ErrorReporter;
import com.fm.kanya.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlemex.base.util.SharedPreferencesUtils;
import com.renlemex.common.bean.UserInfoBean;

@Keep
public class UserInfoHelper {
    public static final String USER_INFO_FILE_NAME = "baseuserinfo";

    /**
     * Created lazily by getInstance; the instance fields below are the in-memory cache.
     */
    public static UserInfoHelper userInfoHelper;
    /**
     * Static, so the parsed profile outlives single calls; getInfoBean fills it, and saveInfoObj
     * and clearAll reset it.
     */
    public static UserInfoBean infoBean;
    public String mUid = "";
    public String mToken = "";
    public String mDev = "";
    public String gToken = "";

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized UserInfoHelper getInstance() {
        if (userInfoHelper == null) {
            userInfoHelper = new UserInfoHelper();
        }

        return userInfoHelper;
    }

    /**
     * Login is judged only by a non-empty token, which may be loaded from storage as a side
     * effect.
     */
    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * VIP needs a login plus a stored profile whose type is 2; a missing profile counts as not
     * VIP.
     */
    public boolean isVip(Context context) {
        boolean isLogin = isLogin(context);
        boolean isVip = isLogin && getInfoBean(context) != null && getInfoBean(context).getType() == 2;
        return isLogin && isVip;
    }

    /**
     * Logs out but keeps a backed-up uid: the token and profile JSON are emptied, then the uid is
     * either cleared or restored from olduid. Example: current uid 7 with olduid 3 stores and
     * caches uid 3, while both being 3 empties the uid. setNull runs after saveUid, so the token
     * and gToken caches empty too. mUid is set back to oldUid only when that is non-empty. Needs a
     * non-null context for getOldUid.
     */
    public void clear(Context context) {
        saveToken(context, "");
        saveJsonBean(context, "");
        String oldUid = getOldUid(context);
        if (getUid(context).equals(oldUid)) {
            saveUid(context, "");
            setNull();
        } else {
            saveUid(context, oldUid);
            setNull();
            if (!TextUtils.isEmpty(oldUid)) {
                setmUid(oldUid);
            }
        }
    }

    /**
     * Wipes every stored field except dev, including the olduid backup, and drops the cached
     * profile so the next getInfoBean rereads storage.
     */
    public void clearAll(Context context) {
        saveUid(context, "");
        saveToken(context, "");
        saveJsonBean(context, "");
        saveOldUid(context, "");
        getInstance().setNull();
        infoBean = null;
    }

    private void saveJsonBean(Context context, String json) {
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_JSON, json);
    }

    /**
     * Parses the stored JSON once and caches it in the static field. An empty stored string makes
     * Gson return null; that is reported with the raw JSON and left uncached, so the next call
     * parses again. A null context returns null without touching the cache.
     */
    public UserInfoBean getInfoBean(Context context) {
        if (infoBean == null) {
            if (context == null) return null;
            Gson gson = new GsonBuilder().create();
            String json = SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                    USER_INFO_FILE_NAME, UserInfoKeys.KEY_JSON, "");
            infoBean = gson.fromJson(json, UserInfoBean.class);
            if (infoBean == null) {
                ErrorReporter.reportError(context, "userInfoBean=null=======json=" + json);
            }
        }
        return infoBean;
    }

    /**
     * Any object is serialized and then read back as a UserInfoBean, so only fields matching
     * UserInfoBean survive. Clearing the cache before getInfoBean forces that reparse.
     */
    public void saveInfoObj(Context context, Object obj) {
        Gson g = new GsonBuilder().create();
        String json = g.toJson(obj);
        saveJsonBean(context, json);
        infoBean = null;
        getInfoBean(context);
    }

    /**
     * The memory copy is updated even when the context is null, in which case nothing is
     * persisted.
     */
    public void saveUid(Context context, String uid) {
        setmUid(uid);
        if (context == null) return;
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_UID, uid);
    }

    /**
     * A null context returns an empty string without caching it.
     */
    public String getUid(Context context) {
        if (TextUtils.isEmpty(mUid)) {
            if (context == null) return "";
            mUid = SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                    USER_INFO_FILE_NAME, UserInfoKeys.KEY_UID, "");
            return mUid;
        }
        return mUid;
    }

    public void saveDev(Context context, String dev) {
        LogUtils.log("dev==save=" + dev);
        setmDev(dev);
        if (context == null) return;
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_DEV, dev);
    }

    public String getDev(Context context) {
        if (TextUtils.isEmpty(mDev)) {
            if (context == null) return "";
            mDev = SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                    USER_INFO_FILE_NAME, UserInfoKeys.KEY_DEV, "");
            return mDev;
        }
        return mDev;
    }

    public void saveToken(Context context, String token) {
        // only whether a gToken is present is logged, never its value
        LogUtils.log("js====通知h5===saveToken====1==" + !TextUtils.isEmpty(gToken));
        // Memory is set before the null-context check, so a token can be held for this process
        // only.
        setmToken(token);
        if (context == null) return;
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_TOKEN, token);
    }

    public String getToken(Context context) {
        if (TextUtils.isEmpty(mToken)) {
            if (context == null) return "";
            mToken = SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                    USER_INFO_FILE_NAME, UserInfoKeys.KEY_TOKEN, "");
            return mToken;
        }
        return mToken;
    }

    /**
     * The key is the current uid followed by gToken, so uid 42 reads "42gToken" and an empty uid
     * reads plain "gToken". The cached value is not tied to the uid; after a uid change only
     * setNull makes it reread.
     */
    public String getGToken(Context context) {
        if (TextUtils.isEmpty(gToken)) {
            if (context == null) return "";
            gToken = SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                    USER_INFO_FILE_NAME, UserInfoHelper.getInstance().getUid(context) + UserInfoKeys.KEY_G_TOKEN, "");
            return gToken;
        }
        return gToken;
    }

    /**
     * Stored under the uid-prefixed key, so saving before any uid is known puts the token under
     * the bare key.
     */
    public void saveGToken(Context context, String token) {
        setGToken(token);
        if (context == null) return;
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoHelper.getInstance().getUid(context) + UserInfoKeys.KEY_G_TOKEN, token);
    }

    /**
     * 备份当前单uid
     */
    public void saveOldUid(Context context, String uid) {
        // Only persisted, with no memory copy; a null context drops the write.
        if (context == null) return;
        SharedPreferencesUtils.getInstance().saveString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_OLD_UID, uid);
    }

    /**
     * Reads storage on every call and returns an empty string when no backup exists.
     */
    public String getOldUid(Context context) {
        return SharedPreferencesUtils.getInstance().getString(context.getApplicationContext(),
                USER_INFO_FILE_NAME, UserInfoKeys.KEY_OLD_UID, "");
    }

    private void setmDev(String mDev) {
        this.mDev = mDev;
    }

    private void setmToken(String mToken) {
        this.mToken = mToken;
    }

    private void setGToken(String token) {
        this.gToken = token;
    }

    private void setmUid(String mUid) {
        this.mUid = mUid;
    }

    /**
     * Empties only the uid, token and gToken caches. dev and the profile stay in memory, and
     * storage is untouched.
     */
    public void setNull() {
        this.mUid = "";
        this.mToken = "";
        this.gToken = "";
    }

    /**
     * Preference keys inside baseuserinfo; KEY_G_TOKEN is used as a suffix after the uid, not
     * alone.
     */
    public static class UserInfoKeys {
        public static final String KEY_JSON = "json";
        public static final String KEY_UID = "uid";
        public static final String KEY_TOKEN = "token";
        public static final String KEY_DEV = "dev";
        public static final String KEY_G_TOKEN = "gToken";
        public static final String KEY_OLD_UID = "olduid";
    }
}
