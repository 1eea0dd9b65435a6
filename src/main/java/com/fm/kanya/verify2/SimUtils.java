/*
 * Finds the SIM that carries mobile data and reads its ICCID and subscriber ID, using
 * SubscriptionManager from API 22 and reflection for hidden telephony and connectivity methods. A
 * subscription counts as the data SIM when its MCC and MNC match NetworkUtils2.getSimMccMnc(), and
 * the search runs only while the reflected mobile-data switch reads on. isSimChanged compares the
 * current data SIM's ICCID with a stored one. Most lookups log and swallow Throwable, returning
 * empty strings, false, 0 or null rather than throwing.
 */
package com.fm.kanya.verify2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.OneKeyConfig;
import com.fm.kanya.handler.ReflectUtils;
import com.fm.kanya.log.Logger;
import com.mob.secverify.datatype.AccessCode;

import java.util.List;

@SuppressLint("MissingPermission")
public class SimUtils {
    
    /**
     * Both fields are set once when the class loads and are shared by every method here. All
     * system-service lookups and permission checks go through the OneKeyConfig wrapper.
     */
    public static Context context = AppContext.getContext();
    public static OneKeyConfig systemServices = OneKeyConfig.create(context);
    
    
    
    /**
     * Any failure in the check counts as not granted.
     */
    public static boolean hasPermission(String permission) {
        try {
            return systemServices.checkPermission(permission);
        } catch (Throwable e) {
            Logger.getInstance().error(e);
            return false;
        }
    }

    /**
     * Returns an empty string when the API level is below 22, mobile data is off, no active
     * subscriptions are visible, none matches the data network's MCC and MNC, or any step throws.
     */
    public static String getDataSimIccid() {
        String iccid = "";
        try {
            if (android.os.Build.VERSION.SDK_INT >= 22) {
                if (isMobileDataEnabled((ConnectivityManager) systemServices.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    List<SubscriptionInfo> list = getActiveSubscriptions();

                    if (list != null && !list.isEmpty()) {
                        for (SubscriptionInfo info : list) {
                            getSubId(info);
                            if (isDataSim(info)) {
                                iccid = info.getIccId();
                                break;
                            }
                        }
                    }
                } else {
                    Logger.getInstance().log("[SecVerify] ==>%s", "Data network OFF");
                }
            } else {
                Logger.getInstance().log("[SecVerify] ==>%s", "API level < 22");
            }
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        Logger.getInstance().log("[SecVerify] ==>%s", "iccid: " + iccid);
        return iccid;
    }

    /**
     * Returns null, not an empty list, when the API level is below 22, READ_PHONE_STATE is missing
     * or the call throws, so callers check both null and empty.
     */
    public static List<SubscriptionInfo> getActiveSubscriptions() {
        List<SubscriptionInfo> list = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager sm = (SubscriptionManager) systemServices.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    list = sm.getActiveSubscriptionInfoList();
                }
            }
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        return list;
    }

    /**
     * Data off, no subscriptions or no matching SIM give an empty string. A thrown error, or an
     * API level below 22, falls back to the default subscriber ID.
     */
    public static String getDataSimSubscriberId() {
        String subscriberId;
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            try {
                boolean dataEnabled = isMobileDataEnabled((ConnectivityManager) systemServices.getSystemService(Context.CONNECTIVITY_SERVICE));
                subscriberId = "";
                if (dataEnabled) {
                    List<SubscriptionInfo> list = getActiveSubscriptions();
                    if (list == null || list.isEmpty()) {
                        return subscriberId;
                    }
                    for (SubscriptionInfo info : list) {
                        int id = getSubId(info);
                        if (isDataSim(info)) {
                            subscriberId = getSubscriberId(id);
                            break;
                        }
                    }
                } else {
                    Logger.getInstance().log("[SecVerify] ==>%s", "Data network OFF");
                }
            } catch (Throwable t) {
                Logger.getInstance().log(t, "[SecVerify] ==>%s", t.getMessage());
                subscriberId=systemServices.getDefaultSubscriberId();
            }
        } else {
            Logger.getInstance().log("[SecVerify] ==>%s", "API level < 22");
            subscriberId=systemServices.getDefaultSubscriberId();
        }
        return subscriberId;
    }

    /**
     * Reports no change only when both ICCIDs are non-empty and equal. An empty stored ICCID
     * always counts as changed, and so does data being off, because the current ICCID then reads
     * empty.
     */
    public static boolean isSimChanged(String iccid) {
        boolean changed = false;
        try {
            String dataSimIccid = getDataSimIccid();
            if (!TextUtils.isEmpty(dataSimIccid) && !TextUtils.isEmpty(iccid) && dataSimIccid.equals(iccid)) {
                return changed;
            }
            changed = true;
        } catch (Throwable t) {
            // If something throws here, changed is still false and that value is returned.
            Logger.getInstance().log(t, "[SecVerify] ==>%s");
        }
        return changed;
    }

    /**
     * Calls the hidden static getSubId(int) with the slot index and takes the first ID of the
     * returned array. An API level below 22, null info or any failure leaves 0.
     */
    public static int getSubId(SubscriptionInfo info) {
        int subId = 0;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 22 && info != null) {
                int slotIndex = info.getSimSlotIndex();
                SubscriptionManager sm = (SubscriptionManager) systemServices.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                Class<?>[] clsParam = new Class[]{int.class};
                // 通过反射调用隐藏的 SubscriptionManager.getSubId(int)
                int[] subIds = (int[]) ReflectUtils.invoke(ReflectUtils.forName("android.telephony.SubscriptionManager"), "getSubId", new Object[]{ slotIndex }, clsParam);
                subId = subIds[0];
            }
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        Logger.getInstance().log("[SecVerify] ==>%s", "subId: " + subId + " >>> " + info);
        return subId;
    }

    public static boolean isDataSim(SubscriptionInfo info) {
        boolean isDataSim = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 22 && info != null) {
                int mcc = info.getMcc();
                int mnc = info.getMnc();
                String infoMccMnc;
                // The MNC is padded to two digits to form the combined MCC and MNC string: mcc 310
                // and mnc 5 give "31005", while mnc 12 gives "31012".
                if (mnc < 10) {
                    infoMccMnc = String.valueOf(mcc) + "0" + String.valueOf(mnc);
                } else {
                    infoMccMnc = String.valueOf(mcc) + String.valueOf(mnc);
                }
                isDataSim = NetworkUtils2.getSimMccMnc().equals(infoMccMnc);
            }
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        Logger.getInstance().log("[SecVerify] ==>%s", "isDataSim: " + isDataSim);
        return isDataSim;
    }

    /**
     * A missing access code counts as a changed SIM.
     */
    public static boolean isSimChanged(AccessCode accessCode) {
        if (accessCode != null) {
            return isSimChanged(accessCode.getIccid());
        }
        return true;
    }

    public static String getSubscriberId(int subId) {
        String subscriberId = "";
        try {
            if (systemServices.checkPermission( Manifest.permission.READ_PHONE_STATE)) {
                @SuppressLint("MissingPermission") TelephonyManager manager = (TelephonyManager) systemServices.getSystemService(Context.TELEPHONY_SERVICE);

                // API 22 and above pass the sub ID as an int and API 21 passes it as a long, while
                // older releases ignore it and read the default subscriber ID. Without
                // READ_PHONE_STATE, or on failure, the result stays empty.
                if (Build.VERSION.SDK_INT > 21) {
                    subscriberId = (String) ReflectUtils.invoke(manager, "getSubscriberId", new Object[]{subId}, new Class[]{int.class});
                } else if (Build.VERSION.SDK_INT == 21) {
                    subscriberId = (String) ReflectUtils.invoke(manager, "getSubscriberId", new Object[]{Long.valueOf(subId)}, new Class[]{long.class});
                } else {
                    subscriberId = systemServices.getDefaultSubscriberId();
                }
            }
        } catch (Throwable t) {
            Logger.getInstance().log(t, "[SecVerify] ==>%s", t.getMessage());
        }
        return subscriberId;
    }

    // 通过反射读取移动数据开关
    public static boolean isMobileDataEnabled(ConnectivityManager manager) {
        boolean enabled = false;
        try {
            // A failed reflection call, or a null result whose unboxing throws, is caught and
            // leaves the switch reported as off.
            enabled = (Boolean) ReflectUtils.invoke(manager, "getMobileDataEnabled", new Object[0]);
            Logger.getInstance().log("[SecVerify] ==>%s", "data is on ---------" + enabled);
        } catch (Throwable t) {
            Logger.getInstance().log(t, "[SecVerify] ==>%s", "data is on ----reflect error-----");
        }
        return enabled;
    }
}
