/*
 * Runs carrier phone-number verification with no UI. preVerify and verify check privacy and SIM
 * state, start a warmup and wrap the caller's callback in an inner callback guarded by a
 * VerifyTimer. A background NamedTask then loads config, builds a CarrierAuth and follows the
 * number from CarrierStrategy.getStrategy(). Pre-verification asks the carrier, a cache
 * (requestAccessCode) or both, and stores its outcome in VerifySession and VerifyConfig. verify
 * reads those stores later to decide whether a cached access code can be reused, and final results
 * reach the caller through MessageDispatcher.postWhat.
 */
package com.fm.kanya.init;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.handler.MessageDispatcher;
import com.fm.kanya.log.Logger;
import com.fm.kanya.onekey.NamedTask;
import com.fm.kanya.operator.CarrierAuth;
import com.fm.kanya.session.SessionCleaner;
import com.fm.kanya.verify.VerifyExceptionMapper;
import com.fm.kanya.verify.VerifySession;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.verify2.SimUtils;
import com.fm.kanya.verify2.VerifyTimer;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.verify3.VerifyPrecheck;
import com.fm.kanya.verify4.ConfigManager;
import com.fm.kanya.verify4.ConfigParser;
import com.fm.kanya.verify4.InitResult;
import com.fm.kanya.verify4.InitWorker;
import com.fm.kanya.verify4.PreVerifier;
import com.fm.kanya.verify4.VerifyConfig;
import com.fm.kanya.warmup.Warmup;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class VerifyFlowController {
	/**
	 * Starts as true and is overwritten once by the constructor's background thread; if
	 * AppContext.isMob() throws, it keeps its current value.
	 */
	public static boolean mobAvailable = true;
	public Object lock = new Object();
	/**
	 * PreVerifier that attachToken asks for the token placed on every successful VerifyResult.
	 */
	public PreVerifier tokenCache;
	/**
	 * Set true when the carrier pre-verify succeeds and false when it fails, from carrier callback
	 * threads. It is read inside a posted handler in preVerify's failure path, hence volatile.
	 */
	public volatile boolean preVerifying = false;
	/**
	 * One timer per preVerify call; the inner callback releases and nulls it, so only the first
	 * inner callback call can reach the caller and any later call returns early.
	 */
	public VerifyTimer preVerifyTask;
	public VerifyTimer verifyTask;
	/**
	 * The isMob check runs on its own thread so construction does not wait on it; any Throwable is
	 * logged and swallowed.
	 */
	public VerifyFlowController() {
		Logger.init();
		tokenCache = new PreVerifier();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mobAvailable = AppContext.isMob();
				} catch (Throwable t) {
					Logger.getInstance().logError(t,"[SecVerify][%s][%s] ==>%s", "PureImpl", "isMob", "isMob exception" + t.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Background body of verify: load config, apply it, build the CarrierAuth, then choose between
	 * a cached access code, a fresh pre-verify and a direct operator token.
	 */
	private void doVerify(final VerifyCallback<VerifyResult> callback) {
		new NamedTask("NoUI-Verify") {
			@Override
			public void execute() {
				VerifyTimings.getInstance().markVerifyStart();
				final InitResult initResult = loadConfig(com.mob.secverify.log.b.VERIFY);

				// Null only when the InitWorker future itself produced null, since loadConfigAsync
				// otherwise returns the InitResult it was given.
				if (initResult == null) {
					VerifyException e = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
					callback.onFailure(e);
				} else if (initResult.getConfig() != null) {
					ConfigParser.applyConfig(initResult.getConfig());
					// Slot 0 holds a VerifyException and slot 1 the CarrierAuth; the error slot is
					// checked first, so a present error wins even if slot 1 is filled.
					Object[] objects = InitHelper.createOperatorResult(initResult.getConfig());

					if (objects[0] != null) {
						VerifyException e = (VerifyException) objects[0];
						callback.onFailure(e);
						return;
					}
					if (objects[1] == null) {
						VerifyException e = new VerifyException(6119101, "Server did not send configuration");;
						callback.onFailure(e);
						return;
					}
					// Checked after config is applied and before any carrier call, so a blocked
					// no-UI mode never reaches the network.
					VerifyException errorException = VerifyPrecheck.checkNoUiSwitch();
					if (errorException != null) {
						callback.onFailure(errorException);
						return;
					}
					CarrierAuth carrierAuth = (CarrierAuth) objects[1];

					int carrierType = CarrierStrategy.getInstance().getStrategy();
					// Strategies -1 and 0 never use the cached access code and go straight to the
					// operator token.
					if (carrierType == -1 || carrierType == 0) {
						fetchOperatorToken(callback, carrierAuth);
						return;
					}
					Logger.getInstance().log("[SecVerify] ==>%s", "====> fk verify");
					PreVerifyResult p = VerifySession.getInstance().getPreVerifyResult();
					AccessCode accessCode = VerifyConfig.getInstance().getAccessCode();
					boolean accessCodeExpired = true;
					if(null != p){
						 // A cached pre-verify result counts as expired 30000 ms early. E.g.
						 // expireAt = now + 20000 gives now - 10000 <= now, so it is expired; with
						 // no cached result it is always treated as expired.
						 accessCodeExpired = p.getExpireAt() - 30000 <= System.currentTimeMillis();
					}
					if (accessCodeExpired) { // 缓存不可用，进行预取号
						Logger.getInstance().log("[SecVerify] ==>%s", "No cached access code, do pre verify");
						fetchAccessToken(carrierAuth, callback);
					} else {
						// Only isCh() true with an unchanged SIM reuses the cached code. isCh()
						// true with another or unknown SIM clears the cache and pre-verifies
						// again. isCh() false goes to the operator token.
						if (accessCode != null) {
							boolean che = accessCode.isCh();
							boolean simChanged = SimUtils.isSimChanged(accessCode);
							Logger.getInstance().log("[SecVerify] ==>%s", "Has cached access code. che: " + che + ", chg: " + simChanged);
							if (che && !simChanged) {
								Logger.getInstance().log("[SecVerify] ==>%s", "to fk page");
								// Phone comes from the cached code and the operator token from
								// CarrierStrategy; attachToken then replaces the session token
								// with one from tokenCache before success.
								VerifyResult res = new VerifyResult(accessCode.getSecurityPhone(), CarrierStrategy.getInstance().getOperatorToken(), VerifySession.getInstance().getToken());
								attachToken(res, callback); // 拿token
								return;
							}
							if (che && simChanged) {
								// Both stores are cleared before pre-verifying again, so a failure
								// in that pre-verify leaves no stale code for the next verify.
								VerifyConfig.getInstance().setAccessCode(null);
								VerifySession.getInstance().setPreVerifyResult(null);
								fetchAccessToken(carrierAuth, callback); // 重新预取号
								return;
							}
							Logger.getInstance().log("[SecVerify] ==>%s", "to op page");
							fetchOperatorToken(callback, carrierAuth);
						} else {
							// A fresh pre-verify result without an access code cannot feed the
							// che/SIM check, so pre-verify runs again.
							fetchAccessToken(carrierAuth, callback);
						}
					}
				} else {
					// Config missing: report the init error if there is one, otherwise the generic
					// 6119101.
					if (initResult.getError() != null) {
						callback.onFailure(initResult.getError());
						return;
					}
					VerifyException e = new VerifyException(6119101, "Server did not send configuration");;
					callback.onFailure(e);
				}
			}
		}.start();
	}

	/**
	 * A null callback is ignored. Precheck failures are posted to the callback, and no timer or
	 * task is started.
	 */
	public void verify(final VerifyCallback<VerifyResult> callback) {
		if (callback == null) {
			return;
		}
		final VerifyException privacyError = VerifyPrecheck.checkPrivacy();
		if (privacyError != null) {
			MessageDispatcher.postWhat(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callback.onFailure(privacyError);
					return false;
				}
			});
			return;
		}
		VerifyException simError = VerifyPrecheck.checkSimState();
		if (simError != null) {
			MessageDispatcher.postWhat(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callback.onFailure(simError);
					return false;
				}
			});
			return;
		}

		// Blocks the calling thread for 500 ms after starting the warmup; any Throwable, including
		// interruption, is swallowed.
		try {
			Warmup.getInstance().start();
			Thread.sleep(500);
		} catch (Throwable t) {
		}
		final VerifyCallback<VerifyResult> innerCallback = new VerifyCallback<VerifyResult>() {
			// Success is forwarded only when the timer reports inactive. The timer is released and
			// cleared in both cases, so a second call finds it null and does nothing.
			public void onSuccess(final VerifyResult result) {
				if (verifyTask != null) {
					if (verifyTask.isActive()) {
						verifyTask.release();
						verifyTask = null;
						return;
					}
					verifyTask.release();
					verifyTask = null;
					MessageDispatcher.postWhat(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							callback.onSuccess(result);
							return false;
						}
					});
				}
			}

			// Both branches release the timer and post the failure.
			public void onFailure(final VerifyException e) {
				if (verifyTask != null) {
					if (verifyTask.isActive()) {
						verifyTask.release();
						verifyTask = null;
						MessageDispatcher.postWhat(0, new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								callback.onFailure(e);
								return false;
							}
						});
						return;
					} else {
						verifyTask.release();
						verifyTask = null;
						MessageDispatcher.postWhat(0, new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								callback.onFailure(e);
								return false;
							}
						});
						return;
					}
				}
			}
		};
		verifyTask = null;
		// Must be set before doVerify, because the inner callback forwards nothing while
		// verifyTask is null.
		verifyTask = new VerifyTimer(innerCallback, com.mob.secverify.login.b.LOGIN);
		doVerify(innerCallback);
	}

	/**
	 * Same config and CarrierAuth steps as doVerify. It then either returns a cached result that
	 * is still more than 30 s from expiry, or starts a new pre-verify tagged PREVERIFY.
	 */
	private void doPreVerify(final VerifyCallback<PreVerifyResult> callback) {
		new NamedTask("NoUI-Preverify") {
			@Override
			public void execute() {
				VerifyTimings.getInstance().markPreVerifyStart();
				final InitResult initResult = loadConfig(com.mob.secverify.log.b.PREVERIFY);

				if (initResult == null) {
					VerifyException e = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
					callback.onFailure(e);
				} else if (initResult.getConfig() != null) {
					ConfigParser.applyConfig(initResult.getConfig());
					Object[] objects = InitHelper.createOperatorResult(initResult.getConfig());

					if (objects[0] != null) {
						VerifyException e = (VerifyException) objects[0];
						callback.onFailure(e);
						return;
					}
					if (objects[1] == null) {
						VerifyException e = new VerifyException(6119101, "Server did not send configuration");
						callback.onFailure(e);
						return;
					}
					VerifyException errorException = VerifyPrecheck.checkNoUiSwitch();
					if (errorException != null) {
						callback.onFailure(errorException);
						return;
					}
					CarrierAuth carrierAuth = (CarrierAuth) objects[1];
					PreVerifyResult cached = VerifySession.getInstance().getPreVerifyResult();
					// 缓存的预取号结果未过期时直接返回
					if (cached != null && cached.getExpireAt() - 30000 > System.currentTimeMillis()) {
						// The cached result is returned as is, and SessionCleaner runs first.
						SessionCleaner.getInstance(AppContext.getContext()).clean();
						callback.onSuccess(cached);
					} else {
						startPreVerify(carrierAuth, callback, com.mob.secverify.log.b.PREVERIFY);
					}
				} else {
					if (initResult.getError() != null) {
						callback.onFailure(initResult.getError());
						return;
					}
					VerifyException e = new VerifyException(6119101, "Server did not send configuration");
					callback.onFailure(e);
				}
			}
		}.start();
	}

	/**
	 * Same null-callback, privacy, SIM and warmup steps as verify, with its own timer and flag.
	 */
	public void preVerify(final VerifyCallback<PreVerifyResult> callback) {
		if (callback == null) {
			return;
		}
		final VerifyException privacyError = VerifyPrecheck.checkPrivacy();
		if (privacyError != null) {
			MessageDispatcher.postWhat(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callback.onFailure(privacyError);
					return false;
				}
			});
			return;
		}
		VerifyException simError = VerifyPrecheck.checkSimState();
		if (simError != null) {
			MessageDispatcher.postWhat(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callback.onFailure(simError);
					return false;
				}
			});
			return;
		}
		try {
			Warmup.getInstance().start();
			Thread.sleep(500);
		} catch (Throwable t) {
		}
		final VerifyCallback<PreVerifyResult> innerCallback = new VerifyCallback<PreVerifyResult>() {
			// Forwards success only when the timer is inactive; when active, the result is dropped
			// but the timer is still kept until failure or a later call.
			public void onSuccess(final PreVerifyResult result) {
				if (preVerifyTask == null) {
					return;
				}
				if (!preVerifyTask.isActive()) {
					preVerifyTask.release();
					preVerifyTask = null;
					MessageDispatcher.postWhat(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							callback.onSuccess(result);
							return false;
						}
					});
				}
			}

			@Override
			public void onFailure(final VerifyException e) {
				if (preVerifyTask == null) {
					return;
				}
				// While the timer is active, a failure after a successful carrier pre-verify
				// becomes success if VerifySession holds a result. Both cached stores are cleared
				// afterwards either way.
				if (preVerifyTask.isActive()) {
					preVerifyTask.release();
					preVerifyTask = null;
					MessageDispatcher.postWhat(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (preVerifying) {
								PreVerifyResult result = VerifySession.getInstance().getPreVerifyResult();
								if (result != null) {
									callback.onSuccess(result);
								}else{
									callback.onFailure(e);
								}
								VerifyConfig.getInstance().setAccessCode(null);
								VerifySession.getInstance().setPreVerifyResult(null);
							} else {
								callback.onFailure(e);
							}
							return false;
						}
					});
				} else {
					preVerifyTask.release();
					preVerifyTask = null;
					MessageDispatcher.postWhat(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							callback.onFailure(e);
							return false;
						}
					});


				}


			}
		};
		preVerifyTask = null;
		// Reset before each run, so a flag left by an earlier run cannot turn this run's failure
		// into a success.
		preVerifying = false;
		preVerifyTask = new VerifyTimer(innerCallback, com.mob.secverify.login.b.PRELOGIN);
		doPreVerify(innerCallback);
	}

	/**
	 * Pre-verify step for verify, tagged VERIFY. The PreVerifyResult is not passed on; the
	 * operator token call runs with the same CarrierAuth.
	 */
	private void fetchAccessToken(CarrierAuth carrierAuth, final VerifyCallback<VerifyResult> callback) {
		startPreVerify(carrierAuth, new VerifyCallback<PreVerifyResult>() {
			public void onSuccess(final PreVerifyResult result) {
				Logger.getInstance().log("[SecVerify] ==>%s", "to op page");
				fetchOperatorToken(callback, carrierAuth); // 拿token
			}

			@Override
			public void onFailure(VerifyException throwable) {
				Logger.getInstance().log("[SecVerify] ==>%s", "pre fail, end!");
				callback.onFailure(throwable);
			}
		}, com.mob.secverify.log.b.VERIFY);
	}

	private void startPreVerify(CarrierAuth carrierAuth, VerifyCallback<PreVerifyResult> callback, com.mob.secverify.log.b type) {
		// Strategy 1 asks the cache first with no phone, result or error. requestAccessCode falls
		// back to the carrier when the cache fails; other strategies ask the carrier directly.
		if (CarrierStrategy.getInstance().getStrategy() == 1){
			requestAccessCode(callback, carrierAuth, null, null, type, null);
		}else{
			dispatchPreVerify(callback, carrierAuth, type);
		}
	}

	/**
	 * Carrier pre-verify; what follows depends on the strategy read inside each callback, not on
	 * the value at call time.
	 */
	private void dispatchPreVerify(VerifyCallback<PreVerifyResult> callback, CarrierAuth carrierAuth, com.mob.secverify.log.b type) {
		VerifyTimings.getInstance().markPreVerifyStage(type);
		if(carrierAuth != null){
			carrierAuth.preVerify(new VerifyCallback<PreVerifyResult>() {
				public void onSuccess(final PreVerifyResult result) {
					preVerifying = true;
					VerifyTimings.getInstance().finishStage(type, null);
					int carrier = CarrierStrategy.getInstance().getStrategy();
					// -1, 0, 1 and 3 store and return the carrier result. 2 and 4 also ask the
					// cache, using the carrier's phone or else the strategy's phone, and keep the
					// carrier result as fallback.
					switch (carrier){
						case -1:
						case 0:
						case 1:
						case 3:
							VerifySession.getInstance().setPreVerifyResult(result);
							callback.onSuccess(result);
							break;
						case 2:
						case 4:
							String phone = "";
							if(result != null){
								phone = result.getSecurityPhone();
							}
							if(TextUtils.isEmpty(phone)){
								phone = CarrierStrategy.getInstance().getPhone();
							}
							requestAccessCode(callback, carrierAuth, phone, result, type, null);
							break;
						default:
							break;
					}
				}

				@Override
				public void onFailure(VerifyException throwable) {
					preVerifying = false;
					VerifyTimings.getInstance().finishStage(type, throwable);

					int carrier = CarrierStrategy.getInstance().getStrategy();
					// 3 and 4 try the cache after carrier failure and pass the carrier error
					// along, so that error is reported if the cache also fails.
					switch (carrier){
						case -1:
						case 0:
						case 1:
						case 2:
							callback.onFailure(throwable);
							break;
						case 3:
							// Strategy 1 has no cache retry here, so a carrier failure after a
							// cache failure ends the chain instead of looping.
							requestAccessCode(callback, carrierAuth, null, null, type, throwable);
							break;
						case 4:
							requestAccessCode(callback, carrierAuth, null, null, type, throwable);
							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * Cache pre-verify. On success it builds a result from the code's phone and the session token,
	 * stores both the result and the code, and reports success.
	 */
	private void requestAccessCode(final VerifyCallback<PreVerifyResult> callback, CarrierAuth carrierAuth, String phone, final PreVerifyResult result, com.mob.secverify.log.b type, VerifyException preVerifyError) {
		VerifyTimings.getInstance().markCacheHit(type);
		CarrierStrategy.getInstance().preVerifyFromCache(phone, new VerifyCallback<AccessCode>() {
			@Override
			public void onSuccess(AccessCode code) {
				PreVerifyResult preResult = new PreVerifyResult(code.getSecurityPhone(), VerifySession.getInstance().getToken());
				VerifySession.getInstance().setPreVerifyResult(preResult);
				VerifyConfig.getInstance().setAccessCode(code);
				callback.onSuccess(preResult);
				VerifyTimings.getInstance().finishCache(type, null);
			}
			@Override
			public void onFailure(VerifyException error) {
				Logger.getInstance().log("[SecVerify] ==>%s", "preverify from cache failed:  " + error.getMessage());
				// For strategy 1 the cache was tried first, so the carrier is tried next. E.g.
				// cache fails, then carrier succeeds, and case 1 above stores and returns the
				// carrier result.
				if(CarrierStrategy.getInstance().getStrategy() == 1){
					dispatchPreVerify(callback, carrierAuth, type);
					VerifyTimings.getInstance().finishCache(type, error);
				}else if(CarrierStrategy.getInstance().getStrategy() == 2
						|| CarrierStrategy.getInstance().getStrategy() == 3
						|| CarrierStrategy.getInstance().getStrategy() == 4){
						// For 2, 3 and 4 the order of preference is the carrier result, then the
						// carrier error, then the cache error.
						if(result != null){
							callback.onSuccess(result);
						}else{
							Logger.getInstance().log("[SecVerify] ==>%s", "get preVerify from carrier success,but the code is null");
							if(preVerifyError != null){
								callback.onFailure(preVerifyError);
							}else{
								callback.onFailure(error);
							}
						}
						VerifyTimings.getInstance().finishCache(type, error);
				}
			}
		});
	}

	/**
	 * Asks the carrier for the operator token. A null result counts as failure, and every failure
	 * passes through VerifyExceptionMapper first.
	 */
	private void fetchOperatorToken(final VerifyCallback<VerifyResult> callback, CarrierAuth carrierAuth) {
		if (carrierAuth != null) {
			VerifyTimings.getInstance().markVerifyBegin();
			carrierAuth.fetchToken(new VerifyCallback<VerifyResult>() {
				public void onSuccess(VerifyResult result) {
					VerifyTimings.getInstance().finishVerify(null);
					if (result != null) {
						attachToken(result, callback);
					} else {
						VerifyException e = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR);
						callback.onFailure(VerifyExceptionMapper.mapException(e));
					}

				}

				@Override
				public void onFailure(VerifyException throwable) {
					VerifyTimings.getInstance().finishVerify(throwable);
					callback.onFailure(VerifyExceptionMapper.mapException(throwable));
				}
			});
		}
	}

	/**
	 * Raw callback type lets it serve VerifyResult callbacks; the token from tokenCache overwrites
	 * the result's token before success.
	 */
	private void attachToken(final VerifyResult result, final VerifyCallback callback) {
		tokenCache.requestToken(true, new VerifyCallback<String>() {
			public void onSuccess(String token) {
				result.setToken(token);
				callback.onSuccess(result);
			}

			@Override
			public void onFailure(VerifyException t) {
				callback.onFailure(t);
			}
		});
	}

	/**
	 * Config sources in order: the worker when ConfigManager is not ready; otherwise the in-memory
	 * config, then SdkInfo local config, then the worker. Timing is finished only for a non-null
	 * result.
	 */
	private InitResult loadConfig(com.mob.secverify.log.b type) {
		InitResult result;
		VerifyTimings.getInstance().markStageStart(type);
		InitResult emptyResult = new InitResult();
		if (!ConfigManager.configReady) {
			result = loadConfigAsync(emptyResult);
		} else {
			HashMap<String, Object> cfg = ConfigManager.getInstance().getConfig();
			if (cfg != null) {
				result = new InitResult(cfg, null);
			} else {
				HashMap<String, Object> localConfig = SdkInfo.getLocalConfig();
				if (localConfig != null) {
					result = new InitResult(localConfig, null);
				} else {
					result = loadConfigAsync(emptyResult);
				}
			}
		}
		if (result != null) {
			VerifyTimings.getInstance().finishInit(type, result.getError());
		}
		return result;
	}

	private InitResult loadConfigAsync(InitResult initResult) {
		// Blocks the current thread until InitWorker finishes on ConfigManager's executor; on
		// either exception the passed empty InitResult is returned.
		Future future = ConfigManager.getInstance().getExecutor().submit(new InitWorker());
		try {
			initResult = (InitResult) future.get();
		} catch (ExecutionException e) {
			Logger.getInstance().log(e, "[SecPure][%s][%s] ==>%s", new Object[]{"getInitResult ExecutionException"});
		} catch (InterruptedException e) {
			Logger.getInstance().log(e, "[SecPure][%s][%s] ==>%s", new Object[]{"getInitResult InterruptedException"});
		}

		// Fills a missing config from ConfigManager, else from local config; config can still be
		// null, which sends callers to their error branch.
		if (initResult != null && initResult.getConfig() == null) {
			HashMap<String, Object> cfg = ConfigManager.getInstance().getConfig();
			initResult.setConfig(cfg == null ? SdkInfo.getLocalConfig() : cfg);
		}

		return initResult;
	}
}
