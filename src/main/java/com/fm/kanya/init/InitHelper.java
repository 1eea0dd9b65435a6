/*
 * Turns the server-sent SDK config map into process-wide settings, then picks the carrier login
 * operator for the device's network. applyConfig saves the map and copies the clientConfig
 * switches and timeouts into VerifyConfig, VerifySession and SdkInfo. It also copies the cache
 * settings into CarrierStrategy. createOperatorResult reads isClose and useWocucc back from
 * VerifyConfig, so it only gives correct results after applyConfig has run on the same map. Its
 * result is a two-slot array {error, operator}, and for China Telecom it also loads the native
 * CtaApiLib library.
 */
package com.fm.kanya.init;

import cn.com.chinatelecom.account.api.Helper;

import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.cmcc.CmccOperator;
import com.fm.kanya.ctcc.CtccOperator;
import com.fm.kanya.cucc.CuccOperator;
import com.fm.kanya.log.Logger;
import com.fm.kanya.operator.CarrierAuth;
import com.fm.kanya.verify.VerifySession;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.verify4.VerifyConfig;
import com.fm.kanya.wocucc.WoCuccOperator;
import com.mob.commons.ForbThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

import java.util.ArrayList;
import java.util.HashMap;

public class InitHelper {

    /**
     * Loads the native CtaApiLib, then calls Helper.cepahsul(true), and returns the first
     * Throwable hit (already logged) or null when both steps pass. Failures are returned rather
     * than thrown, so the caller can keep the operator it already built and attach the error.
     */
    public static Throwable loadCtaLibrary() {
        try {
            System.loadLibrary("CtaApiLib");
        } catch (Throwable t) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"CtaApiLib not exists,please check you ABI config in build.gradle: " + t.getMessage()});
            return t;
        }

        // Only reached when the library loaded, since a load failure returns above.
        try {
            Helper.cepahsul(true);
        } catch (Throwable t) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"CtaApiLib abnormal work: " + t.getMessage()});
            return t;
        }
        return null;
    }

    /**
     * Copies cacheType, cacheUrl and useWocucc into the singletons, and a null map changes
     * nothing. Values must be boxed Integer and Boolean, otherwise the casts throw
     * ClassCastException out of this method, as there is no catch here.
     */
    public static void applyCacheConfig(HashMap sdkConfig) {
        if (sdkConfig != null) {
            Object cacheType = sdkConfig.get("cacheType");
            int type;
            if (cacheType !=null){
                type = (int) cacheType;
            }else{
                type = -1; //服务器未下发，设置为-1
            }
            CarrierStrategy.getInstance().setCacheType(type);
            // cacheUrl is passed through as it is, so a missing key stores null.
            CarrierStrategy.getInstance().setCacheUrl((String) sdkConfig.get("cacheUrl"));
            Object uwc = sdkConfig.get("useWocucc");
            boolean useWocucc ;
            if (uwc != null){
                useWocucc = (boolean) uwc;
            }else{
                useWocucc = false;
            }
            // This is only the requested setting; createOperatorResult later overwrites it with
            // whether the WoCucc config was actually usable.
            VerifyConfig.getInstance().setUseWocucc(useWocucc);
        }
    }

    /**
     * Reads the nested clientConfig map and pushes each key to its setter. A missing key falls
     * back to 0 for the switches and to 4000 for the three timeouts. A null or empty clientConfig
     * skips every setter and leaves the earlier VerifyConfig values in place.
     */
    public static void applyClientConfig(HashMap sdkConfig){
        if (sdkConfig != null) {
            HashMap clientConfig = (HashMap) sdkConfig.get("clientConfig");
            if (clientConfig != null && !clientConfig.isEmpty()) {

                Object cmccClose = clientConfig.get("cmccClose");
                int cmccC;
                if (cmccClose != null){
                    cmccC = (int)cmccClose;
                }else{
                    cmccC = 0;
                }
                VerifyConfig.getInstance().setCmccClose(cmccC);

                Object cuccClose = clientConfig.get("cuccClose");
                int cuccC;
                if (cuccClose != null){
                    cuccC = (int)cuccClose;
                }else{
                    cuccC = 0;
                }
                VerifyConfig.getInstance().setCuccClose(cuccC);
                
                Object ctccClose = clientConfig.get("ctccClose");
                int ctccC;
                if (ctccClose != null){
                    ctccC = (int)ctccClose;
                }else{
                    ctccC = 0;
                }
                VerifyConfig.getInstance().setCtccClose(ctccC);

                // A non-zero isClose makes createOperatorResult refuse with a ForbThrowable before
                // any carrier or config check.
                Object isClose = clientConfig.get("isClose");
                int isC;
                if (isClose != null){
                    isC = (int)isClose;
                }else{
                    isC = 0;
                }
                VerifyConfig.getInstance().setIsClose(isC);

                Object oppoNET = clientConfig.get("oppoNet");
                int oppoNet;
                if (oppoNET != null){
                    oppoNet = (int)oppoNET;
                }else{
                    oppoNet = 0;
                }
                VerifyConfig.getInstance().setOppoNet(oppoNet);

                // Unlike the other keys there is no default, so a missing notUpload stores null.
                ArrayList notUpload = (ArrayList) clientConfig.get("notUpload");

                VerifyConfig.getInstance().setNotUpload(notUpload);

                Object oTimeOut = clientConfig.get("openTimeOut");
                int openTimeOut;
                if (oTimeOut != null){
                    openTimeOut = (int)oTimeOut;
                }else{
                    // Each of the three timeouts falls back to 4000 on its own, so a config that
                    // sets only verifyTimeOut still gets 4000 for the other two.
                    openTimeOut = 4000;
                }
                VerifyConfig.getInstance().setOpenTimeOut(openTimeOut);


                Object pTimeOut = clientConfig.get("preTimeOut");
                int preTimeOut;
                if (pTimeOut != null){
                    preTimeOut = (int)pTimeOut;
                }else{
                    preTimeOut = 4000;
                }
                VerifyConfig.getInstance().setPreTimeOut(preTimeOut);

                Object vTimeOut = clientConfig.get("verifyTimeOut");
                int verifyTimeOut;
                if (vTimeOut != null){
                    verifyTimeOut = (int)vTimeOut;
                }else{
                    verifyTimeOut = 4000;
                }
                VerifyConfig.getInstance().setVerifyTimeOut(verifyTimeOut);

                int allowNoUI;
                Object alnui = clientConfig.get("allowNoUI");

                if (alnui != null){
                    allowNoUI = (int) alnui;
                }else{
                    allowNoUI = 0;
                }

                // The same allowNoUI value goes to both VerifySession and SdkInfo, so both must be
                // kept in step when this changes.
                VerifySession.getInstance().setState(allowNoUI);
                SdkInfo.setAllowNoUi(
                        allowNoUI);
            }
        }
    }


    /**
     * Saves the raw map first, then applies the client and cache settings. It must run before
     * createOperatorResult, which reads isClose and useWocucc from VerifyConfig.
     */
    public static void applyConfig(HashMap sdkConfig) {
        SdkInfo.saveConfig(sdkConfig);
        applyClientConfig(sdkConfig);
        applyCacheConfig(sdkConfig);
    }

    /**
     * Returns {error, operator}.
     */
    public static Object[] createOperatorResult(HashMap sdkConfig) {
        // Types 1, 2 and 3 map to the CM, CU and CT tokens. Any other value keeps the token CMCC
        // but is rejected below as unsupported.
        int operatorType = NetworkUtils2.getOperatorType();
        CarrierAuth operator = null;
        VerifyException operatorError = null;
        VerifyException error;
        String token = "CMCC";
        switch (operatorType) {
            case 1: // CM
                token = "CMCC";
                break;
            case 2: // CU
                token = "CUCC";
                break;
            case 3: // CT
                token = "CTCC";
                break;
        }
        // The token is stored before any early return, so even a refused or failed init leaves
        // VerifySession set to the detected carrier.
        VerifySession.getInstance().setToken(token);
        int isClose = VerifyConfig.getInstance().getIsClose();
        // isClose is checked before sdkConfig, so a closed SDK reports ForbThrowable even when the
        // map is null.
        if (isClose != 0){
            return new Object[]{new VerifyException(new ForbThrowable()),null};
        }

        if (sdkConfig == null) {
            // error message to user about response data is abnormal
            return new Object[]{new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL),null};
        }

        // judge whether the current carrier is supported
        boolean supportException;
        // A status of 1 marks the carrier as unsupported, and the slots run in reverse of
        // operatorType: CM reads slot 2, CU slot 1, CT slot 0. For example, type 2 with supports
        // {0,1,0} returns C_UNSUPPORTED_OPERATOR.
        int[] supports = NetworkUtils2.getCarrierStatus();
        if (operatorType == 1) { // CM
            supportException = supports[2] == 1;
        } else if (operatorType == 2) { // CU
            supportException = supports[1] == 1;
        } else if (operatorType == 3) { // CT
            supportException = supports[0] == 1;
        } else {
            // Unknown operator types always return here, so the switch below only ever sees 1, 2
            // or 3.
            supportException = true;
        }

        if (supportException) {
            error = new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR);
            return new Object[]{error, null};
        }

        // Map casts and the CM and CT constructors may throw, and the catch turns that into
        // C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR. Only a CU constructor failure is caught
        // separately, as C_INIT_CARRIER_ERROR.
        try {
            HashMap operatorConfig;
            switch (operatorType) {
                case 1: // CM
                    operatorConfig = (HashMap) sdkConfig.get("cmccLogin");
                    if (operatorConfig != null) {

                        applyClientId(operatorConfig);
                        operator = new CmccOperator(operatorConfig);
                        break;
                    } else {
                        // error message to user about missing China Mobile login config
                        error = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, new Throwable("Can not get cm operator config, problem encountered during sdk initializing"));
                        return new Object[]{error, null};
                    }

                case 2: // CU
                    final boolean isWoCucc;
                    // WoCucc is used only when it is enabled and its map has both clientId and
                    // clientSecret. Otherwise this falls back to the plain cuccLogin map, which
                    // may itself be null.
                    if (VerifyConfig.getInstance().isUseWocucc()
                            && (operatorConfig = (HashMap) sdkConfig.get("woCuccLogin")) != null
                            && operatorConfig.get("clientId") != null && operatorConfig.get("clientSecret") != null) {
                        isWoCucc = true;
                    } else {
                        operatorConfig = (HashMap) sdkConfig.get("cuccLogin");
                        isWoCucc = false;
                    }

                    // Writes back the choice actually made, so later readers see false when the
                    // WoCucc config was unusable.
                    VerifyConfig.getInstance().setUseWocucc(isWoCucc);

                    if (operatorConfig != null) {
                        applyClientId(operatorConfig);
                        try {
                            operator = isWoCucc
                                    ? new WoCuccOperator(operatorConfig)
                                    : new CuccOperator(operatorConfig);
                        } catch (Throwable t) {
                            // operator stays null here, so the result is {C_INIT_CARRIER_ERROR,
                            // null} rather than a config error.
                            operatorError = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, t);
                        }
                        break;
                    } else {
                        // error message to user about missing China Unicom login config
                        error = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, new Throwable("Can not get cu operator config, problem encountered during sdk initializing"));
                        return new Object[]{error, null};
                    }

                case 3: // CT
                    operatorConfig = (HashMap) sdkConfig.get("ctccLogin");
                    if (operatorConfig != null) {

                        applyClientId(operatorConfig);
                        // The operator is built before the native library loads. If loading fails,
                        // the result carries both this operator and a C_INIT_CARRIER_ERROR, so
                        // callers must check slot 0 even when slot 1 is set.
                        operator = new CtccOperator(operatorConfig);

                        Throwable t = loadCtaLibrary();
                        if (t != null) {
                            operatorError = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, t);
                        }
                        break;
                    } else {
                        // error message to user about missing China Telecom login config
                        error = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, new Throwable("Can not get ct operator config, problem encountered during sdk initializing"));
                        return new Object[]{error, null};
                    }
            }
        } catch (Throwable throwable) {
            error = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, throwable);
            // Returns whatever operator was assigned before the throw, which may be null.
            return new Object[]{error, operator};
        }

        // On success operatorError is null; slot 0 holds the error and slot 1 the operator.
        return new Object[]{operatorError, operator};

    }

    /**
     * Uses the carrier map's clientId as the VerifyTimings tag, and a missing key passes null. A
     * non-String clientId throws ClassCastException, which is logged here instead of aborting
     * operator creation.
     */
    public static void applyClientId(HashMap sdkConfig) {
        if (sdkConfig == null) {
            return;
        }
        try {
            String appId = (String) sdkConfig.get("clientId");
            VerifyTimings.getInstance().setTag(appId);
        } catch (Throwable t) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"appId is null,please check server config"});
        }
    }

}
