package com.fm.kanya.verify2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.secverify.common.exception.VerifyException;

/**
 * SIM, operator and network state for the one-key login, its texts by resource name, and its
 * error texts.
 */
public class NetworkUtils2 {

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's MCC+MNC, "" without a SIM. */
    public static String getSimMccMnc() {
        String mccMnc = telephony().getSimOperator();
        return mccMnc == null ? "" : mccMnc;
    }

    /** -1 no SIM, -2 cellular data off, 0 ready. */
    public static int getSimState() {
        if (telephony().getSimState() != TelephonyManager.SIM_STATE_READY) {
            return -1;
        }
        return isMobileDataEnabled(AppContext.getContext()) ? 0 : -2;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, -1 no SIM, 0 another operator. */
    public static int getOperatorType() {
        if (telephony().getSimState() != TelephonyManager.SIM_STATE_READY) {
            return -1;
        }
        switch (getSimMccMnc()) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getDefaultOperator() {
        switch (getOperatorType()) {
            case 1:
                return "CMCC";
            case 2:
                return "CUCC";
            case 3:
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }

    /** The server's close switches: {ctccClose, cuccClose, cmccClose}. */
    public static int[] getCarrierStatus() {
        VerifyConfig config = VerifyConfig.getInstance();
        return new int[]{config.getCtccClose(), config.getCuccClose(), config.getCmccClose()};
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    /** The mine tab may look for new coupons (at most daily, checked by the caller) while online. */
    public static boolean canCheckCoupon(Context context) {
        return isNetworkAvailable(context);
    }

    /** A gift coupon is waiting to be handed out: the "giveCoupontag" mark is set. */
    public static boolean canGiveCoupon(Context context) {
        return !TextUtils.isEmpty(com.renlemex.common.utils.AppReadFiled.getInstance().getString(context, "giveCoupontag"));
    }

    /** The string resource of that name, else the fallback. */
    public static String getString(String key, String fallback) {
        Context context = AppContext.getContext();
        int id = context == null ? 0 : FileUtils2.getStringResId(context, key);
        return id == 0 ? fallback : context.getString(id);
    }

    public static String getErrorMessage(VerifyException e) {
        return e == null ? null : getErrorMessage(e.getCode(), e.getMessage());
    }

    public static String getErrorMessage(int code, String message) {
        return TextUtils.isEmpty(message) ? "code " + code : "code " + code + ": " + message;
    }

    /** The sign-in service rejected the app token (HTTP 401). */
    public static boolean isTokenError(int code) {
        return code == 401;
    }

    /** Hidden texts stay as written: this returns its argument without decoding it. */
    public static String decodeValue(String hex) {
        return hex;
    }
}
