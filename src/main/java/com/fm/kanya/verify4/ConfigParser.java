/*
 * Static helpers that choose the carrier login from a server config and spread settings into
 * shared singletons. loginByOperator maps NetworkUtils2.getOperatorType to an operator name and
 * checks the global and per-carrier close switches. It then passes the matching login sub-map to
 * that carrier's controller and returns the error and the resulting AbstractOneKey together.
 * applyConfig and its two helpers repeat ConfigManager's parsing of client and cache settings as
 * public static methods. loadCtaLibrary and applyAppId are steps used inside the carrier branches.
 */
package com.fm.kanya.verify4;

import cn.com.chinatelecom.account.api.Helper;

import com.fm.kanya.log.Logger;
import com.fm.kanya.onekey.AbstractOneKey;
import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.verify.VerifySession;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.wo.CmccController;
import com.fm.kanya.wo.CtccController;
import com.fm.kanya.wo.CuccController;
import com.fm.kanya.wo.WoAuthImpl;
import com.mob.commons.ForbThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigParser {

    /**
     * Returns the first Throwable raised, either from loading the native library or from the
     * Helper call after it, and null when both succeed. The Helper call is skipped if loading
     * fails, and errors are logged and returned, not thrown.
     */
    public static Throwable loadCtaLibrary() {
        try {
            System.loadLibrary("CtaApiLib");
        } catch (Throwable e) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"CtaApiLib not exists,please check you ABI config in build.gradle: " + e.getMessage()});
            return e;
        }
        try {
            Helper.cepahsul(true);
        } catch (Throwable e) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"CtaApiLib abnormal work: " + e.getMessage()});
            return e;
        }

        return null;
    }

    /**
     * Records the sub-map's clientId as the VerifyTimings tag. A missing clientId is passed on as
     * null.
     */
    public static void applyAppId(HashMap loginConfig) {
        if(loginConfig == null) return;

        try {
            String appid = (String)loginConfig.get("clientId");
            // 保存appid
            VerifyTimings.getInstance().setTag(appid);
        } catch (Throwable tx){
            // Reached for instance when clientId is not a String and the cast throws.
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"appId is null,please check server config"});
        }
    }

    /**
     * Returns a two-element array: index 0 is a VerifyException or null, and index 1 is the
     * initialised AbstractOneKey or null. In the type-3 branch both can be set at once, so callers
     * must read both. Exceptions from the type-1 and type-3 initOperatorSdk calls are not caught
     * and leave this method.
     */
    public static Object[] loginByOperator(HashMap config) {

        String operator = null;
        AbstractOneKey one = null;
        final Throwable[] err = new Throwable[] { null };
        int operatorType = NetworkUtils2.getOperatorType();

        // Unknown types are recorded as CMCC. The status check below leaves closed true for them,
        // so they end with the obtain-operator-config error.
        switch (operatorType) {
            case 1:
                operator = "CMCC";
                break;
            case 2:
                operator = "CUCC";
                break;
            case 3:
                operator = "CTCC";
                break;
            default:
                operator = "CMCC";
                break;
        }

        VerifyConfig.getInstance().setOperator(operator);

        // Any non-zero isClose from clientConfig skips all carrier work and returns the
        // ForbThrowable-wrapped error.
        if (VerifyConfig.getInstance().getIsClose() == 0) {

            // A null config only logs, and the method then returns an array of two nulls.
            if (config == null) {
                // server data error
                Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"Server dispatch data error"});
            } else {
                boolean closed = true;
                // The status array is read in reverse operator order: type 1 reads index 2, type 2
                // reads index 1, and type 3 reads index 0. A value of 1 means closed, so type 2
                // with {0, 1, 0} is closed.
                int[] params = NetworkUtils2.getCarrierStatus();

                if (operatorType == 1) {
                    closed = params[2] == 1;
                } else if (operatorType == 2) {
                    closed = params[1] == 1;
                } else if (operatorType == 3) {
                    closed = params[0] == 1;
                }

                if (closed == false) {

                    switch (operatorType) {
                        case 1:
                            // Each do { } while(false) runs once and only scopes its locals. The
                            // inner break leaves the loop and the outer one leaves the switch.
                            do {
                                HashMap<String, Object> loginConfig = (HashMap)config.get("cmccLogin");
                                if (loginConfig != null) {
                                    applyAppId(loginConfig);
                                    one = CmccController.getInstance().initOperatorSdk(loginConfig);
                                } else {
                                    final String errMessage = "Decode cmccLogin error,please check server config";
                                    err[0] = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, new Throwable(errMessage));
                                    // cm config error
                                    one = null;
                                }
                                break;
                            } while(false);
                            break;
                        case 2:
                            do {
                                boolean wocucc = false;
                                HashMap<String, Object> loginConfig = null;

                                // woCuccLogin is used only when the flag is on and the sub-map
                                // holds both clientId and clientSecret; otherwise cuccLogin is
                                // used. The flag is then overwritten with the choice, so a
                                // fallback turns useWocucc off for later calls until config is
                                // applied again.
                                if (VerifyConfig.getInstance().isUseWocucc() == true) {
                                    loginConfig = (HashMap<String, Object>)config.get("woCuccLogin");
                                    if (loginConfig != null && loginConfig.get("clientId") != null && loginConfig.get("clientSecret") != null) {
                                        wocucc = true;
                                    } else {
                                        // 使用回联账号登录
                                        loginConfig = (HashMap<String, Object>)config.get("cuccLogin");
                                        wocucc = false;
                                    }
                                } else {
                                    loginConfig = (HashMap<String, Object>)config.get("cuccLogin");
                                    wocucc = false;
                                }

                                VerifyConfig.getInstance().setUseWocucc(wocucc);

                                if (loginConfig != null) {

                                    applyAppId(loginConfig);

                                    // Only this branch catches init failures, turning them into
                                    // C_INIT_CARRIER_ERROR with one cleared.
                                    try {
                                        if (wocucc == true) {
                                            one = WoAuthImpl.getInstance().initOperatorSdk(loginConfig);
                                        } else {
                                            one = CuccController.getInstance().initOperatorSdk(loginConfig);
                                        }
                                    } catch (Throwable tx) {
                                        err[0] = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, tx);
                                        one = null;
                                    }
                                } else {
                                    final String errMessage = "Decode cu or wocu error,please check server config";
                                    err[0] = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, new Throwable(errMessage));
                                    one = null;
                                }

                                break;
                            } while(false);
                            break;
                        case 3:
                            do {

                                HashMap<String, Object> loginConfig = (HashMap<String, Object>)config.get("ctccLogin");
                                if (loginConfig != null) {

                                    applyAppId(loginConfig);
                                    one = CtccController.getInstance().initOperatorSdk(loginConfig);

                                    // The library loads after the controller has produced one, so
                                    // a load failure returns a non-null one together with an
                                    // error.
                                    Throwable loadLibErr = loadCtaLibrary();
                                    if (loadLibErr != null) {
                                        err[0] = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, loadLibErr);
                                    }

                                } else {
                                    final String errMessage = "Decode ct error,please check server config";
                                    err[0] = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, new Throwable(errMessage));
                                    one = null;
                                }

                                break;
                            } while(false);
                            break;
                    }

                } else {
                    err[0] = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
                }
            }

        } else {
            err[0] = new VerifyException(new ForbThrowable());
        }

        Object[] args = new Object[]{
                err[0],
                one
        };

        return args;
    }

    /**
     * Same parsing as ConfigManager's private copy. Unboxing casts mean a value of another type,
     * such as a Long, throws ClassCastException.
     */
    public static void applyCacheConfig(HashMap<String, Object> config) {
        if (config == null) return;

        int cacheType = config.get("cacheType") != null ? (Integer)config.get("cacheType") : -1;
        CarrierStrategy.getInstance().setCacheType(cacheType);

        String cacheUrl = (String)config.get("cacheUrl");
        CarrierStrategy.getInstance().setCacheUrl(cacheUrl);

        boolean useWocucc = config.get("useWocucc") != null ? (Boolean)config.get("useWocucc") : false;
        VerifyConfig.getInstance().setUseWocucc(useWocucc);
    }

    /**
     * Same defaults as ConfigManager: 0 for the flags and 4000 for the timeouts. A missing
     * notUpload sets null, and a null or empty clientConfig changes nothing.
     */
    public static void applyClientConfig(HashMap config) {
        if (config == null) return;

        HashMap<String, Object> clientConfig = (HashMap<String, Object>)config.get("clientConfig");

        if (clientConfig != null && !clientConfig.isEmpty()){

            int cmccClose = clientConfig.get("cmccClose") != null ? (Integer)clientConfig.get("cmccClose") : 0;
            VerifyConfig.getInstance().setCmccClose(cmccClose);

            int cuccClose = clientConfig.get("cuccClose") != null ? (Integer)clientConfig.get("cuccClose") : 0;
            VerifyConfig.getInstance().setCuccClose(cuccClose);

            int ctccClose = clientConfig.get("ctccClose") != null ? (Integer)clientConfig.get("ctccClose") : 0;
            VerifyConfig.getInstance().setCtccClose(ctccClose);

            int isClose = clientConfig.get("isClose") != null ? (Integer)clientConfig.get("isClose") : 0;
            VerifyConfig.getInstance().setIsClose(isClose);

            int oppoNet = clientConfig.get("oppoNet") != null ? (Integer)clientConfig.get("oppoNet") : 0;
            VerifyConfig.getInstance().setOppoNet(oppoNet);

            ArrayList<String> notUpload = (ArrayList<String>)clientConfig.get("notUpload");
            VerifyConfig.getInstance().setNotUpload(notUpload);

            int openTimeOut = clientConfig.get("openTimeOut") != null ? (Integer)clientConfig.get("openTimeOut") : 4000;
            VerifyConfig.getInstance().setOpenTimeOut(openTimeOut);

            int preTimeOut = clientConfig.get("preTimeOut") != null ? (Integer)clientConfig.get("preTimeOut") : 4000;
            VerifyConfig.getInstance().setPreTimeOut(preTimeOut);

            int verifyTimeOut = clientConfig.get("verifyTimeOut") != null ? (Integer)clientConfig.get("verifyTimeOut") : 4000;
            VerifyConfig.getInstance().setVerifyTimeOut(verifyTimeOut);

            int allowNoUi = clientConfig.get("allowNoUI") != null ? (Integer)clientConfig.get("allowNoUI") : 0;
            VerifySession.getInstance().setState(allowNoUi);
            SdkInfo.setAllowNoUi(allowNoUi);
        }
    }

    /**
     * Runs client settings before cache settings, the reverse of the order in
     * ConfigManager.applyConfig.
     */
    public static void applyConfig(HashMap config) {
        SdkInfo.saveConfig(config);
        applyClientConfig(config);
        applyCacheConfig(config);
    }

}
