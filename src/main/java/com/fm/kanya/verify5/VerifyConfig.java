/*
 * Holds process-wide verification settings in one lazily created instance. ConfigInitializer
 * writes the switches, timeouts, cache URL and upload list from the server map, and other code
 * reads them through the getters. The fields are public, so writes need not go through the
 * setters.
 */
package com.fm.kanya.verify5;

import java.util.ArrayList;
import java.util.List;

public class VerifyConfig {
	public String appKey;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	public static volatile VerifyConfig instance;

	public int preTimeOut;
	public int openTimeOut;
	public int verifyTimeOut;
	//电信运营商的开关
	public int ctccClose;
	//移动运营商
	public int cmccClose;
	//联通运营商
	public int cuccClose;
	//全局开关
	public int isClose;
	// useWocucc
	public boolean enabled = true;
	public int oppoNet;
	public List<String> notUpload;
	public boolean autoLoad = true;
	public boolean networkEnabled = false;
	//缓存请求url
	public String cacheUrl;

	/**
	 * The check outside the lock keeps later calls lock-free; the second check inside stops two
	 * threads that both saw null from creating two instances.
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

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setPreTimeOut(int preTimeOut) {
		this.preTimeOut = preTimeOut;
	}

	public void setOpenTimeOut(int openTimeOut) {
		this.openTimeOut = openTimeOut;
	}

	public void setVerifyTimeOut(int verifyTimeOut) {
		this.verifyTimeOut = verifyTimeOut;
	}

	public int getCmccClose() {
		return cmccClose;
	}

	/**
	 * 设置移动运营商配置
	 */
	public void setCmccClose(int cmccClose) {
		this.cmccClose = cmccClose;
	}

	public int getCtccClose() {
		return ctccClose;
	}

	/**
	 * 设置电信运营商配置
	 */
	public void setCtccClose(int ctccClose) {
		this.ctccClose = ctccClose;
	}

	public int getCuccClose() {
		return cuccClose;
	}

	/**
	 * 设置联通运营商配置
	 */
	public void setCuccClose(int cuccClose) {
		this.cuccClose = cuccClose;
	}

	public int getIsClose() {
		return isClose;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getOppoNet() {
		return oppoNet;
	}

	public void setOppoNet(int oppoNet) {
		this.oppoNet = oppoNet;
	}

	public List<String> getNotUpload() {
		// Never returns null: a missing list, including one cleared by applyClientConfig, is
		// replaced with an empty list that is stored for later calls.
		if (notUpload == null) {
			notUpload = new ArrayList<String>();
		}
		return notUpload;
	}

	public void setNotUpload(List<String> notUpload) {
		this.notUpload = notUpload;
	}

	public String getCacheUrl() {
		return cacheUrl;
	}

	public void setCacheUrl(String cacheUrl) {
		this.cacheUrl = cacheUrl;
	}
}
