package com.fm.kanya.verify4;

import com.fm.kanya.ui.ViewFactory;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide settings written from the fetched config and read by login code. Apart from enabled
 * and requestCounter, the fields are plain and unsynchronized.
 */
public class VerifyConfig {

    public int cmccClose;
    public int ctccClose;
    public int cuccClose;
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
    public boolean useWocucc;
    public static volatile VerifyConfig instance;

    /**
     * A non-positive value is replaced by 4000 and stored. For example, 0 or -1 becomes 4000 and
     * stays so until a setter changes it.
     */
    public int getVerifyTimeOut() {     // VerifyConfig.getVerifyTimeOut()
        if (this.verifyTimeOut <= 0) {
            this.verifyTimeOut = 4000;
        }
        return this.verifyTimeOut;
    }

    /**
     * Same rule as getVerifyTimeOut: values of 0 or below become 4000.
     */
    public int getPreTimeOut() {        // VerifyConfig.getPreTimeOut()
        if (this.preTimeOut <= 0) {
            this.preTimeOut = 4000;
        }
        return this.preTimeOut;
    }

    public boolean isAutoLogin() {      // VerifyConfig.isAutoLogin()
        return this.autoLogin;
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops a thread
     * that waited there from creating another one.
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
     * Defaults are enabled, no auto login, zero retries, counter at 1 and useWocucc off. Timeouts
     * start at 0, which the timeout getters turn into 4000.
     */
    public VerifyConfig() {
        this.enabled = true;
        this.autoLogin = false;
        this.retries = 0;
        this.requestCounter = new AtomicInteger(1);
        this.useWocucc = false;
    }

    public String getOperator() {           // VerifyConfig.getOperator()
        return this.operator;
    }

    public AccessCode getAccessCode() {     // VerifyConfig.getAccessCode()
        return this.accessCode;
    }

    public UiSettings getUiSettings() {     // VerifyConfig.getUiSettings()
        return this.uiSettings;
    }

    public LandUiSettings getLandUiSettings() {     // VerifyConfig.getLandUiSettings()
        return this.landUiSettings;
    }

    public String getAppId() {      // VerifyConfig.getAppId()
        return this.appId;
    }

    public Class<? extends ViewFactory> getActivityClass() {    // VerifyConfig.getActivityClass()
        return this.activityClass;
    }

    public boolean isEnabled() {        // VerifyConfig.isEnabled()
        return this.enabled;
    }

    public int getOppoNet() {       // VerifyConfig.getOppoNet()
        return this.oppoNet;
    }

    public int getCmccClose() {     // VerifyConfig.getCmccClose()
        return this.cmccClose;
    }

    public int getCtccClose() {     // VerifyConfig.getCtccClose()
        return this.ctccClose;
    }

    public int getCuccClose() {     // VerifyConfig.getCuccClose()
        return this.cuccClose;
    }

    public int getIsClose() {           // VerifyConfig.getIsClose()
        return this.isClose;
    }

    /**
     * Never returns null. A null list, as left by a config without notUpload, is replaced by an
     * empty list that is kept, so later additions persist.
     */
    public List<String> getNotUpload() {        // VerifyConfig.getNotUpload()
        if (this.notUpload == null) {
            this.notUpload = new ArrayList();
        }
        return this.notUpload;
    }

    public boolean isUseWocucc() {      // VerifyConfig.isUseWocucc()
        return this.useWocucc;
    }

    /**
     * Unlike preTimeOut and verifyTimeOut, timeOut gets no default and can be 0.
     */
    public int getTimeOut() {       // VerifyConfig.getTimeOut()
        return this.timeOut;
    }

    public java.util.concurrent.atomic.AtomicInteger getRequestCounter() {      // VerifyConfig.getRequestCounter()
        return this.requestCounter;
    }

    public void setOperator(String s) {     // VerifyConfig.setOperator(String)
        this.operator = s;
    }

    public void setAppId(String s) {        // VerifyConfig.setAppId(String)
        this.appId = s;
    }

    public void setPreTimeOut(int i) {      // VerifyConfig.setPreTimeOut(int)
        this.preTimeOut = i;
    }

    public void setVerifyTimeOut(int i) {       // VerifyConfig.setVerifyTimeOut(int)
        this.verifyTimeOut = i;
    }

    public void setCmccClose(int i) {       // VerifyConfig.setCmccClose(int)
        this.cmccClose = i;
    }

    public void setCtccClose(int i) {       // VerifyConfig.setCtccClose(int)
        this.ctccClose = i;
    }

    public void setCuccClose(int i) {       // VerifyConfig.setCuccClose(int)
        this.cuccClose = i;
    }

    public void setIsClose(int i) {     // VerifyConfig.setIsClose(int)
        this.isClose = i;
    }

    public void setTimeOut(int i) {     // VerifyConfig.setTimeOut(int)
        this.timeOut = i;
    }

    public void setAccessCode(AccessCode accessCode) {      // VerifyConfig.setAccessCode(AccessCode)
        this.accessCode = accessCode;
    }

    public void setAutoLogin(boolean b) {       // VerifyConfig.setAutoLogin(boolean)
        this.autoLogin = b;
    }

    public void setUseWocucc(boolean z) {       // VerifyConfig.setUseWocucc(boolean)
        this.useWocucc = z;
    }

    public void setOpenTimeOut(int i) {     // VerifyConfig.setOpenTimeOut(int)
        this.openTimeOut = i;
    }

    public void setUiSettings(UiSettings uiSettings) {      // VerifyConfig.setUiSettings(UiSettings)
        this.uiSettings = uiSettings;
    }

    public void setLandUiSettings(LandUiSettings landUiSettings) {      // VerifyConfig.setLandUiSettings(LandUiSettings)
        this.landUiSettings = landUiSettings;
    }

    public void setActivityClass(Class<? extends ViewFactory> activityClass) {
        this.activityClass = activityClass;
    }

    public void setEnabled(boolean enabled) {       // VerifyConfig.setEnabled(boolean)
        this.enabled = enabled;
    }

    public void setOppoNet(int oppoNet) {       // VerifyConfig.setOppoNet(int)
        this.oppoNet = oppoNet;
    }

    /**
     * Accepts null; getNotUpload replaces it.
     */
    public void setNotUpload(java.util.List<String> notUpload) {        // VerifyConfig.setNotUpload(List)
        this.notUpload = notUpload;
    }
}
