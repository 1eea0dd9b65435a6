/*
 * Process-wide settings shared by the config parsers and the login code: the carrier close
 * switches, timeouts, operator, UI settings and login flags. getInstance creates one instance by
 * double-checked locking on the volatile instance field. Only instance, enabled and the
 * AtomicInteger counter carry their own memory-visibility guarantees. All other fields are plain
 * and are read and written through simple accessors.
 */
package com.fm.kanya.verify4;

import com.fm.kanya.ui.ViewFactory;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VerifyConfig {

    public int cmccClose;
    public int ctccClose;
    public int cuccClose;
    /**
     * Any non-zero value makes ConfigParser.loginByOperator return the ForbThrowable-wrapped error
     * without touching a carrier.
     */
    public int isClose;
    public int oppoNet;
    public int preTimeOut;
    public int verifyTimeOut;
    public int openTimeOut;
    public int timeOut;
    public List<String> notUpload;
    /**
     * Starts at 1, set in the constructor.
     */
    public AtomicInteger requestCounter;
    public volatile boolean enabled;
    public Class<? extends ViewFactory> activityClass;
    public UiSettings uiSettings;
    public LandUiSettings landUiSettings;
    public String operator;
    public boolean autoLogin;
    public int retries;
    public String appId;
    public AccessCode accessCode;
    /**
     * Set from the cache config, then overwritten by loginByOperator with whether woCuccLogin was
     * actually chosen.
     */
    public boolean useWocucc;
    /**
     * Volatile so the double-checked read in getInstance cannot see a partly built instance.
     */
    public static volatile VerifyConfig instance;

    /**
     * A zero or negative value is replaced by 4000 and written back, so setVerifyTimeOut(-1)
     * followed by this call returns 4000. timeOut has no such default and is returned as set.
     */
    public int getVerifyTimeOut() {
        if (this.verifyTimeOut <= 0) {
            this.verifyTimeOut = 4000;
        }
        return this.verifyTimeOut;
    }

    /**
     * Same rule as getVerifyTimeOut: zero or negative becomes 4000 and is stored.
     */
    public int getPreTimeOut() {
        if (this.preTimeOut <= 0) {
            this.preTimeOut = 4000;
        }
        return this.preTimeOut;
    }

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    /**
     * The first check skips the lock once an instance exists. The second check, under the lock,
     * stops two first callers from both creating an instance.
     */
    public static VerifyConfig getInstance() {

        if (instance == null) {
            synchronized (VerifyConfig.class) {
                if (instance == null) {
                    instance = new VerifyConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Starts enabled, with autoLogin off, no retries, useWocucc off and the counter at 1. All int
     * settings start at 0.
     */
    public VerifyConfig() {
        this.enabled = true;
        this.autoLogin = false;
        this.retries = 0;
        this.requestCounter = new AtomicInteger(1);
        this.useWocucc = false;
    }

    public String getOperator() {
        return this.operator;
    }

    public AccessCode getAccessCode() {
        return this.accessCode;
    }

    public UiSettings getUiSettings() {
        return this.uiSettings;
    }

    public LandUiSettings getLandUiSettings() {
        return this.landUiSettings;
    }

    public String getAppId() {
        return this.appId;
    }

    public Class<? extends ViewFactory> getActivityClass() {
        return this.activityClass;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getOppoNet() {
        return this.oppoNet;
    }

    public int getCmccClose() {
        return this.cmccClose;
    }

    public int getCtccClose() {
        return this.ctccClose;
    }

    public int getCuccClose() {
        return this.cuccClose;
    }

    public int getIsClose() {
        return this.isClose;
    }

    /**
     * A null list, as left by a clientConfig without notUpload, becomes a new empty list stored in
     * the field, so later calls return that same list.
     */
    public List<String> getNotUpload() {
        if (this.notUpload == null) {
            this.notUpload = new ArrayList();
        }
        return this.notUpload;
    }

    public boolean isUseWocucc() {
        return this.useWocucc;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public java.util.concurrent.atomic.AtomicInteger getRequestCounter() {
        return this.requestCounter;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPreTimeOut(int preTimeOut) {
        this.preTimeOut = preTimeOut;
    }

    public void setVerifyTimeOut(int verifyTimeOut) {
        this.verifyTimeOut = verifyTimeOut;
    }

    public void setCmccClose(int cmccClose) {
        this.cmccClose = cmccClose;
    }

    public void setCtccClose(int ctccClose) {
        this.ctccClose = ctccClose;
    }

    public void setCuccClose(int cuccClose) {
        this.cuccClose = cuccClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setAccessCode(AccessCode accessCode) {
        this.accessCode = accessCode;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setUseWocucc(boolean useWocucc) {
        this.useWocucc = useWocucc;
    }

    public void setOpenTimeOut(int openTimeOut) {
        this.openTimeOut = openTimeOut;
    }

    public void setUiSettings(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    public void setLandUiSettings(LandUiSettings landUiSettings) {
        this.landUiSettings = landUiSettings;
    }

    public void setActivityClass(Class<? extends ViewFactory> activityClass) {
        this.activityClass = activityClass;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOppoNet(int oppoNet) {
        this.oppoNet = oppoNet;
    }

    public void setNotUpload(java.util.List<String> notUpload) {
        this.notUpload = notUpload;
    }
}
