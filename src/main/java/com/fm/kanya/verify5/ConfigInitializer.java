/*
 * Fetches a configuration map from the server through VerifyRequest, guards the fetch with a
 * TimeoutGuard, and copies the map into ConfigStore and VerifyConfig. loadConfig chooses between a
 * network fetch, the map kept in memory and the cached copy in ConfigStore. initServerConfig does
 * the fetch and, on a success that beats the timeout, stores the map and calls applyConfig before
 * answering the callback. The static configReady flag and the singleton's serverConfig field are
 * the state that later loadConfig calls read.
 */
package com.fm.kanya.verify5;

import com.fm.kanya.common.ConfigStore;
import com.fm.kanya.common.TimeoutGuard;
import com.fm.kanya.common.VerifyTracker;
import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.log.Logger;
import com.mob.mobverify.exception.VerifyException;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigInitializer {
	// 是否已经成功从服务器端请求到配置
	public static boolean configReady = false;
	/**
	 * Last map from a timely server success; stays null until then, and is also null if the server
	 * answered with a null map.
	 */
	public HashMap serverConfig;
	public static ConfigInitializer instance = new ConfigInitializer();

	public static ConfigInitializer getInstance() {
		return instance;
	}

	public HashMap getServerConfig() {
		return serverConfig;
	}

	//初始化配置信息,通过网络请求
	public void initServerConfig(final VerifyTracker listener, final ResultCallback<HashMap> callback) {
		Logger.getInstance().debug("[MobVerify][%s][%s] ==>%s", "ConfigInitializer", "initServerConfig", "Obtain config from server");
		//超时控制
		final TimeoutGuard request = new TimeoutGuard(callback, ConfigStore.getInitTimeOut(), com.mob.mobverify.core.b.INIT);
		// The tracker is optional; when given it is tagged with the init action and attached to
		// the guard.
		if (listener != null) {
			listener.setAction("init");
			request.setTracker(listener);
		}
		//请求服务器端的配置
		VerifyRequest taskLoadServerPreConfig = new VerifyRequest();
		taskLoadServerPreConfig.loadServerConfig(new ResultCallback<HashMap>() {
			@Override
			public void onSuccess(HashMap hashMap) {
				// Cancel the guard first, then check whether it had already fired; the guard holds
				// the same callback, so a late reply is dropped and leaves configReady false so
				// the next loadConfig fetches again.
				request.cancel();
				if (request.isTimedOut()) {
					configReady = false;
					return;
				}
				configReady = true;
				if (listener != null) {
					listener.finish();
				}
				// serverConfig is assigned before applyConfig, so a null map still sets
				// configReady true with serverConfig null, which sends later loadConfig calls to
				// the local cache branch.
				serverConfig = hashMap;
				applyConfig(serverConfig);
				callback.onSuccess(serverConfig);
			}

			@Override
			public void onFailure(VerifyException e) {
				configReady = false;
				request.cancel();
				if (request.isTimedOut()) {
					return;
				}
				if (listener != null) {
					listener.setError(6119101, e).finish();
				}
				callback.onFailure(e);
			}
		});
	}

	/**
	 * 加载服务器端配置,优先级server->memory->local
	 */
	public void loadConfig(final VerifyTracker listener, final ResultCallback<HashMap> callback) {
		// Not ready means a network fetch; ready with a map in memory reuses it with no request;
		// ready with no map uses ConfigStore's cached copy and fetches only if that is null too.
		if (!configReady) {
			//server config have not been loaded
			Logger.getInstance().debug("[MobVerify] ==>%s", "preConfigSuccess failed...");
			initServerConfig(listener, callback);
		} else if (serverConfig != null) {
			//server config have been loaded before in memory
			applyConfig(serverConfig);
			callback.onSuccess(serverConfig);
		} else {
			//has not loaded both from server and in memory already,get from local cache
			HashMap<String, Object> localConfig = ConfigStore.getCachedConfig();
			if (localConfig != null) {
				//local cahce exist
				applyConfig(localConfig);
				callback.onSuccess(localConfig);
			} else {
				//local cahce not exist,get from server
				Logger.getInstance().debug("[MobVerify] ==>%s", "both memeory and file cahce all null,so request config");
				initServerConfig(listener, callback);
			}
		}
	}

	/**
	 * 应用配置
	 */
	private void applyConfig(HashMap serverConfig) {
		// Timeouts reach ConfigStore before the map is saved, then the switches and client
		// settings go to VerifyConfig; every step tolerates a null map.
		applyTimeouts(serverConfig);
		//缓存配置
		ConfigStore.saveConfig(serverConfig);
		applyUseWocucc(serverConfig);
		applyClientConfig(serverConfig);
	}

	private void applyTimeouts(HashMap hashMap) {
		if (hashMap != null) {
			HashMap clientConfig = (HashMap) hashMap.get("clientConfig");
			if (clientConfig == null) {
				return;
			}
			// A missing key falls back to 4000; the value is cut to int and then widened to long.
			long preTimeOut = FileUtils2.valueOrDefault(clientConfig.get("preTimeOut"), 4000).intValue();
			long verifyTimeOut = FileUtils2.valueOrDefault(clientConfig.get("verifyTimeOut"), 4000).intValue();
			ConfigStore.setPreTimeOut(preTimeOut);
			ConfigStore.setVerifyTimeOut(verifyTimeOut);
		}
	}


	/**
	 * 读取useWocucc开关
	 */
	private void applyUseWocucc(HashMap hashMap) {
		if (hashMap != null) {
			boolean useWocucc = false;
			// A missing useWocucc key turns VerifyConfig's switch off, overriding its default of
			// true.
			Boolean useWocuccValue = (Boolean) hashMap.get("useWocucc");
			if (useWocuccValue != null) {
				useWocucc = useWocuccValue;
			} else {
				useWocucc = false;
			}
			VerifyConfig.getInstance().setEnabled(useWocucc);
		}
	}

	/**
	 * 运营商开关,超时设置
	 */
	private void applyClientConfig(HashMap hashMap) {
		if (hashMap != null) {
			// cacheUrl is copied even without clientConfig, so a map lacking it clears any earlier
			// URL to null.
			VerifyConfig.getInstance().setCacheUrl((String) hashMap.get("cacheUrl"));
			HashMap clientConfig = (HashMap) hashMap.get("clientConfig");
			// With clientConfig missing or empty, none of the fields below change and they keep
			// their earlier values.
			if (clientConfig != null && !clientConfig.isEmpty()) {
				int cmccClose = 0;
				// Each switch must be stored as an Integer, or the cast throws ClassCastException;
				// an absent key resets it to 0.
				if (clientConfig.get("cmccClose") != null) {
					cmccClose = (Integer) clientConfig.get("cmccClose");
				} else {
					cmccClose = 0;
				}
				VerifyConfig.getInstance().setCmccClose(cmccClose);
				int cuccClose = 0;
				if (clientConfig.get("cuccClose") != null) {
					cuccClose = (Integer) clientConfig.get("cuccClose");
				} else {
					cuccClose = 0;
				}
				VerifyConfig.getInstance().setCuccClose(cuccClose);
				int ctccClose = 0;
				if (clientConfig.get("ctccClose") != null) {
					ctccClose = (Integer) clientConfig.get("ctccClose");
				} else {
					ctccClose = 0;
				}
				VerifyConfig.getInstance().setCtccClose(ctccClose);
				int isClose = 0;
				if (clientConfig.get("isClose") != null) {
					isClose = (Integer) clientConfig.get("isClose");
				} else {
					isClose = 0;
				}
				VerifyConfig.getInstance().setIsClose(isClose);
				int oppoNet = 0;
				if (clientConfig.get("oppoNet") != null) {
					oppoNet = (Integer) clientConfig.get("oppoNet");
				} else {
					oppoNet = 0;
				}
				VerifyConfig.getInstance().setOppoNet(oppoNet);
				// An absent list becomes null here; VerifyConfig.getNotUpload later replaces it
				// with an empty list.
				ArrayList notUploadList = (ArrayList) clientConfig.get("notUpload");
				VerifyConfig.getInstance().setNotUpload(notUploadList);
				int openTimeOut = 0;
				// The three timeouts default to 4000 when absent, unlike the switches, which
				// default to 0.
				if (clientConfig.get("openTimeOut") != null) {
					openTimeOut = (Integer) clientConfig.get("openTimeOut");
				} else {
					openTimeOut = 4000;
				}
				VerifyConfig.getInstance().setOpenTimeOut(openTimeOut);
				int preTimeOut = 0;
				if (clientConfig.get("preTimeOut") != null) {
					preTimeOut = (Integer) clientConfig.get("preTimeOut");
				} else {
					preTimeOut = 4000;
				}
				VerifyConfig.getInstance().setPreTimeOut(preTimeOut);
				int verifyTimeOut = 0;
				if (clientConfig.get("verifyTimeOut") != null) {
					verifyTimeOut = (Integer) clientConfig.get("verifyTimeOut");
				} else {
					verifyTimeOut = 4000;
				}
				VerifyConfig.getInstance().setVerifyTimeOut(verifyTimeOut);
			}

		}
	}
}
