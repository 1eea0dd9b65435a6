/*
 * Singleton that routes one-key pre-verify and verify requests. Each run loads config from
 * ConfigManager, the local SdkInfo config or an InitWorker, applies it, and lets
 * ConfigParser.loginByOperator pick an AbstractOneKey controller. The CarrierStrategy value then
 * decides whether to ask the carrier, try the cache path, or open the fk page. Pre-verify results
 * are kept in VerifyConfig as the cached AccessCode, reused while more than 30 seconds remain, and
 * cleared after a verify succeeds. Page commands fan out to the controllers from getCarrierPages
 * and to CarrierStrategy.
 */
package com.fm.kanya.onekey;

import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.log.Logger;
import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.verify2.SimUtils;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.verify4.ConfigManager;
import com.fm.kanya.verify4.ConfigParser;
import com.fm.kanya.verify4.InitResult;
import com.fm.kanya.verify4.InitWorker;
import com.fm.kanya.verify4.VerifyConfig;
import com.fm.kanya.wo.CmccController;
import com.fm.kanya.wo.CtccController;
import com.fm.kanya.wo.CuccController;
import com.fm.kanya.wo.WoAuthImpl;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.log.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OneKeyController {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
   */
  public static volatile OneKeyController instance;
  public boolean enabled = true;

  /**
   * Set by the carrier pre-verify callbacks, true on success and false on failure.
   */
  public volatile boolean preVerifySuccess = false;
  public volatile boolean pageEnabled = true;
  /**
   * True while the runVerify task decides the route, and reset on each exit from that task.
   */
  public volatile boolean verifying = false;

  public volatile boolean debugMode = false;

  public static OneKeyController getInstance() {
    if (instance == null) {
      synchronized (OneKeyController.class) {
        if (instance == null) {
          instance = new OneKeyController();
        }
      }
    }
    return instance;
  }

  public boolean getPreVerifySuccess() {
    return preVerifySuccess;
  }

  public boolean getPageEnabled() {
    return pageEnabled;
  }

  public void setPageEnabled(boolean pageEnabled) {
    this.pageEnabled = pageEnabled;
  }

  public boolean getVerifying() {
    return verifying;
  }

  public void setVerifying(boolean verifying) {
    this.verifying = verifying;
  }

  public boolean isVerifySupported() {
    int operator = NetworkUtils2.getOperatorType();
    int[] status = NetworkUtils2.getCarrierStatus();
    if (operator == -1) {
      return false;
    }
    if (operator == -2) {
      return false;
    }
    // Only operator types 1, 2 and 3 pass, and -1 and -2 have already been turned away above.
    if (operator != 1 && operator != 2 && operator != 3) {
      return false;
    }
    // Each carrier has a status slot, and a value of 1 there disables it: slot 0 pairs with type
    // 3, slot 1 with type 2, and slot 2 with type 1. For example, type 2 with status {0,1,0}
    // returns false.
    if (status[0] == 1 && operator == 3) {
      return false;
    }
    if (status[1] == 1 && operator == 2) {
      return false;
    }
    if (status[2] == 1 && operator == 1) {
      return false;
    }
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "isVerifySupport",
        String.valueOf(true));
    return true;
  }

  /**
   * With needWorking false the device operator type picks the pages, and with true the configured
   * operator string does. An unknown operator adds every carrier whose slot is 0, and a known one
   * adds at most its own. The type 2 / CUCC carrier gets WoAuthImpl or CuccController depending on
   * isUseWocucc. For example, configured "CTCC" with status {1,0,0} gives an empty list.
   */
  private List<AbstractOneKey> getCarrierPages(boolean needWorking) {
    List<AbstractOneKey> pages = new ArrayList<>();
    int[] status = NetworkUtils2.getCarrierStatus();
    if (!needWorking) {
      int operator = NetworkUtils2.getOperatorType();
      // Unknown type: the same slot mapping as isVerifySupported is used for each carrier.
      if (operator != 1 && operator != 2 && operator != 3) {
        if (status[2] == 0) {
          pages.add(CmccController.getInstance());
        }
        if (status[0] == 0) {
          pages.add(CtccController.getInstance());
        }
        if (status[1] == 0) {
          if (VerifyConfig.getInstance().isUseWocucc()) {
            pages.add(WoAuthImpl.getInstance());
          } else {
            pages.add(CuccController.getInstance());
          }
        }
        return pages;
      } else {
        if (operator == 1 && status[2] == 0) {
          pages.add(CmccController.getInstance());
        } else if (operator == 3 && status[0] == 0) {
          pages.add(CtccController.getInstance());
        } else if (operator == 2 && status[1] == 0) {
          if (VerifyConfig.getInstance().isUseWocucc()) {
            pages.add(WoAuthImpl.getInstance());
          } else {
            pages.add(CuccController.getInstance());
          }
        }
        return pages;
      }
    }
    String operator = VerifyConfig.getInstance().getOperator();
    if (TextUtils.isEmpty(operator) || "UNKNOWN".equals(operator)) {
      if (status[2] == 0) {
        pages.add(CmccController.getInstance());
      }
      if (status[0] == 0) {
        pages.add(CtccController.getInstance());
      }
      if (status[1] == 0) {
        if (VerifyConfig.getInstance().isUseWocucc()) {
          pages.add(WoAuthImpl.getInstance());
        } else {
          pages.add(CuccController.getInstance());
        }
      }
    } else if ("CMCC".equals(operator)) {
      if (status[2] == 0) {
        pages.add(CmccController.getInstance());
      }
    } else if ("CTCC".equals(operator)) {
      if (status[0] == 0) {
        pages.add(CtccController.getInstance());
      }
    } else if ("CUCC".equals(operator) && status[1] == 0) {
      if (VerifyConfig.getInstance().isUseWocucc()) {
        pages.add(WoAuthImpl.getInstance());
      } else {
        pages.add(CuccController.getInstance());
      }
    }
    return pages;
  }

  public void preVerify(final VerifyCallback<AccessCode> cb) {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "preVerify",
        "Start pre-verify");

    //Check cache first.
    AccessCode ac = VerifyConfig.getInstance().getAccessCode();
    // The cache counts only if it expires more than 30000 ms from now. For example, a code
    // expiring in 20 s falls back to runPreVerify. A cache hit calls back on the caller's thread,
    // and a miss calls back from the task thread.
    if (ac != null && ac.getExpireAt() - 30 * 1000 > System.currentTimeMillis()) {
      cb.onSuccess(ac);
    } else {
      runPreVerify(cb);
    }
  }

  public void verify(VerifyCallback<VerifyResult> cb) {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "verify",
        "Start verify.");
    String operator = VerifyConfig.getInstance().getOperator();
    // When the configured operator differs from the default one, the cached code is dropped, so
    // runVerify will not use it. An empty configured operator keeps the cache.
    if (!TextUtils.isEmpty(operator) && !operator.equals(NetworkUtils2.getDefaultOperator())) {
      VerifyConfig.getInstance().setAccessCode(null);
    }
    runVerify(cb);
  }

  /**
   * Runs on its own task thread: it loads config, applies it and picks the controller, then goes
   * on through preVerifyByMode. Missing config is reported as 6119101, and a null result as the
   * obtain-config error.
   */
  public void runPreVerify(final VerifyCallback<AccessCode> cb) {
    new NamedTask("mob-preverify") {
      @Override
      public void execute() {
        InitResult initResult = fetchConfig(b.PREVERIFY);
        if (initResult == null) {
          cb.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR));
          return;
        }
        if (initResult.getConfig() != null) {
          ConfigParser.applyConfig(initResult.getConfig());
          Object[] results = ConfigParser.loginByOperator(initResult.getConfig());
          // loginByOperator returns a pair: index 0 holds an error, index 1 the chosen controller.
          if (results[0] != null) {
            cb.onFailure((VerifyException) results[0]);
            return;
          }
          if (results[1] == null) {
            String description = "Server did not send configuration";
            cb.onFailure(new VerifyException(6119101, description));
            return;
          }
          AbstractOneKey controller = (AbstractOneKey) results[1];
          delegatePreVerifyByMode(OneKeyController.this, controller, cb, b.PREVERIFY);
        } else {
          if (initResult.getError() != null) {
            cb.onFailure(initResult.getError());
          } else {
            String description = "Server did not send configuration";
            cb.onFailure(new VerifyException(6119101, description));
          }

        }
      }
    }.start();
  }

  private void runVerify(final VerifyCallback<VerifyResult> cb) {
    new NamedTask("mob-verify") {
      @Override
      public void execute() {
        // Cleared at the end of run, once routing has started and before the carrier
        // callbacks return. Every early return below clears it as well.
        verifying = true;
        InitResult initResult = fetchConfig(b.AUTHPAGE);
        if (initResult == null) {
          verifying = false;
          cb.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR));
          return;
        }
        if (initResult.getConfig() != null) {
          ConfigParser.applyConfig(initResult.getConfig());
          Object[] results = ConfigParser.loginByOperator(initResult.getConfig());
          if (results[0] != null) {
            verifying = false;
            cb.onFailure((VerifyException) results[0]);
            return;
          }
          if (results[1] == null) {
            String description = "Server did not send configuration";
            verifying = false;
            cb.onFailure(new VerifyException(6119101, description));
            return;
          }
          AbstractOneKey controller = (AbstractOneKey) results[1];

          // Strategy -1 or 0 always asks the carrier. Any other value looks at the cached code
          // first.
          int state = CarrierStrategy.getInstance().getStrategy();
          if (state == -1 || state == 0) {
            Logger.getInstance().log("[SecVerify] ==>%s",
                "server forbidden cache,so request carrier for verify");
            delegateDoVerifyFromCarrier(OneKeyController.this, cb, controller);
          } else {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"====> fk verify"});
            /**
             * 决策是否使用缓存
             */
            AccessCode ac = VerifyConfig.getInstance().getAccessCode();
            // This is the same 30 s margin as preVerify. An expired or missing code is
            // pre-verified again for the auth page.
            if (ac == null || ac.getExpireAt() - 30 * 1000 <= System.currentTimeMillis()) {
              Logger.getInstance()
                  .log("[SecVerify] ==>%s", new Object[]{"No cached access code, do pre verify"});
              Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"no cache,invokePreVerifyThenVerify"});
              delegatePreVerifyForAuthPage(OneKeyController.this, controller, cb);
            } else {
              boolean che = ac.isCh();
              boolean simChanged = SimUtils.isSimChanged(ac);
              Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{
                  "Has cached access code. che: " + che + ", chg: "
                      + simChanged});

              // Only a code with isCh set and an unchanged SIM opens the fk page directly. With
              // isCh and a changed SIM it is pre-verified again; without isCh it goes to the carrier.
              if (che && !simChanged) {
                Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"use cache,open fk page"});
                CarrierStrategy.getInstance().openFkPage(AppContext.getContext(), cb);
              } else if (che && simChanged) {
                Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"use cache,open fk page"});
                delegatePreVerifyForAuthPage(OneKeyController.this, controller, cb);
              } else {
                Logger.getInstance()
                    .log("[SecVerify] ==>%s",
                        new Object[]{"the cache from carrier preverify,so request verify"});
                delegateDoVerifyFromCarrier(OneKeyController.this, cb, controller);
              }
            }

          }
        } else {
          if (initResult.getError() != null) {
            verifying = false;
            cb.onFailure(initResult.getError());
            return;
          } else {
            String description = "Server did not send configuration";
            cb.onFailure(new VerifyException(6119101, description));
          }
        }
        verifying = false;
      }
    }.start();
  }

  /**
   * Strategy 1 tries the cache first, with no phone, no fallback code and no carrier error. Every
   * other value asks the carrier first, and the carrier callbacks may then go on to the cache.
   */
  private void preVerifyByMode(final AbstractOneKey controller,
      final VerifyCallback<AccessCode> cb, final b stage) {
    int state = CarrierStrategy.getInstance().getStrategy();
    if (state == 1) {
      doPreverifyFromCache(cb, controller, null, null, stage, null);
    } else {
      doPreVerifyFromCarrier(cb, controller, stage);
    }
  }

  /**
   * 预取号，判断使用缓存还是正常预取号流程
   */
  private void preVerifyForAuthPage(final AbstractOneKey controller,
      final VerifyCallback<VerifyResult> cb) {
    VerifyCallback<AccessCode> callback = new VerifyCallback<AccessCode>() {
      @Override
      public void onSuccess(AccessCode accessCode) {
        if (accessCode.isCh()) {   // to fk page
          Logger.getInstance().log("[SecVerify] ==>%s", "to fk page");
          CarrierStrategy.getInstance().openFkPage(AppContext.getContext(), cb);
        } else { //to op page
          Logger.getInstance().log("[SecVerify] ==>%s", "to op page");
          doVerifyFromCarrier(cb, controller);
        }
      }

      @Override
      public void onFailure(VerifyException e) {
        Logger.getInstance().log("[SecVerify] ==>%s", "pre fail, end!");
        cb.onFailure(e);
      }
    };
     this.preVerifyByMode(controller, callback, b.AUTHPAGE);
  }

  private void doVerifyFromCarrier(final VerifyCallback<VerifyResult> callback,
      AbstractOneKey controller) {
    // A null controller leaves the callback uncalled.
    if (controller != null) {
      Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"doVerifyFromCarrier"});
      controller.verify(new VerifyCallback<VerifyResult>() {
        public void onSuccess(VerifyResult data) {
          callback.onSuccess(data);

          // The cached code is cleared after a successful verify, so the next verify must
          // pre-verify again.
          VerifyConfig.getInstance().setAccessCode((AccessCode) null);
          Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"getAccessToken onSuccess"});
          VerifyTimings.getInstance().finishVerify((VerifyException) null);
        }

        public void onFailure(VerifyException e) {
          Logger.getInstance().log("[SecVerify] ==>%s",
              new Object[]{"doVerifyFromCarrier failed: " + e.toString()});
          callback.onFailure(e);
          VerifyTimings.getInstance().finishVerify(e);
          // Errors 6119150 and 6119152 keep the cached code. A null error or any other code clears
          // it.
          if (e == null || e.getCode() != 6119150 && e.getCode() != 6119152) {
            VerifyConfig.getInstance().setAccessCode((AccessCode) null);
          }
        }
      });
    }
  }

  /**
   * carrierPhone is handed to the cache lookup. ac is a carrier code, and e1 is a carrier error,
   * to fall back on if the cache fails. A cache hit is stored in VerifyConfig and returned.
   */
  private void doPreverifyFromCache(final VerifyCallback<AccessCode> callback,
      final AbstractOneKey controller,
      String carrierPhone,
      final AccessCode ac, final b stage, final VerifyException e1) {
    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"doPreverifyFromCache"});
    VerifyTimings.getInstance().markCacheHit(stage);

    CarrierStrategy.getInstance().preVerifyFromCache(carrierPhone,
        new VerifyCallback<AccessCode>() {
          public void onSuccess(AccessCode result) {
            VerifyConfig.getInstance().setAccessCode(result);
            callback.onSuccess(result);
            VerifyTimings.getInstance().finishCache(stage, null);
          }

          public void onFailure(VerifyException e) {
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{
                "preverify from cache failed:  " + e.getMessage()});
            // The strategy is read again at failure time. Under 1 the carrier is tried next. Under
            // 2, 3 or 4 the carrier code ac is returned if present, otherwise the carrier error e1
            // or else the cache error.
            if (CarrierStrategy.getInstance().getStrategy() == 1) {
              delegateDoPreVerifyFromCarrier(OneKeyController.this, callback, controller, stage);
              VerifyTimings.getInstance().finishCache(stage, e);
            } else if (CarrierStrategy.getInstance().getStrategy() == 2
                || CarrierStrategy.getInstance().getStrategy() == 3
                || CarrierStrategy.getInstance().getStrategy() == 4) {
              if (ac != null) {
                callback.onSuccess(ac);
              } else {
                if (e1 != null) {
                  callback.onFailure(e1);
                } else {
                  callback.onFailure(e);
                }

                Logger.getInstance().log("[SecVerify] ==>%s",
                    new Object[]{"get preVerify from carrier success,but the code is null"});
              }

              VerifyTimings.getInstance().finishCache(stage, e);
            }
          }
        });
  }

  private void doPreVerifyFromCarrier(final VerifyCallback<AccessCode> callback,
      final AbstractOneKey controller, final b stage) {
    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"doPreVerifyFromCarrier"});
    VerifyTimings.getInstance().markPreVerifyStage(stage);
    if (controller != null) {
      controller.preVerify(new VerifyCallback<AccessCode>() {
        public void onSuccess(AccessCode result) {
          preVerifySuccess = true;
          VerifyTimings.getInstance().finishStage(stage, null);
          // Traced by strategy: -1, 0, 1 and 3 return the carrier code at once. Under 2 and 4 the
          // cache is consulted with the phone, keeping this code as the fallback if the cache
          // fails.
          int state = CarrierStrategy.getInstance().getStrategy();
          VerifyConfig.getInstance().setAccessCode(result);
          if (state == -1 || state == 0 || state == 1 || state == 3) {
            callback.onSuccess(result);
          } else if (state == 2 || state == 4) {
            // The phone comes from the code's security phone, else from the phone CarrierStrategy
            // holds.
            String carrierPhone = "";
            if (result != null) {
              carrierPhone = result.getSecurityPhone();
            }

            if (TextUtils.isEmpty(carrierPhone)) {
              carrierPhone = CarrierStrategy.getInstance().getPhone();
            }

            delegateDoPreverifyFromCache(OneKeyController.this, callback, controller, carrierPhone, result, stage, null);
          }

        }

        public void onFailure(VerifyException e) {
          preVerifySuccess = false;
          VerifyTimings.getInstance().finishStage(stage, e);
          int state = CarrierStrategy.getInstance().getStrategy();
          // Strategies -1, 0, 1 and 2 report the carrier error. Under 3 and 4 the cache is tried
          // with this error kept as e1, so it is reported if the cache fails too.
          if (state != -1 && state != 0 && state != 1 && state != 2) {
            if (state == 3 || state == 4) {
              delegateDoPreverifyFromCache(OneKeyController.this, callback, controller, null, null, stage, e);
            }
          } else {
            callback.onFailure(e);
          }

        }
      });
    }
  }

  /**
   * 获取SDK初始化数据
   */
  private InitResult fetchConfig(b stage) {
    // Source order: when ConfigManager is not ready, an InitWorker is run. Otherwise
    // ConfigManager's config is used, then the local SdkInfo config, then an InitWorker.
    VerifyTimings.getInstance().markStageStart(stage);
    InitResult result = new InitResult();
    if (!ConfigManager.configReady) {
      result = getInitResult(result);
    } else {
      HashMap<String, Object> hashMap = ConfigManager.getInstance().getConfig();
      if (hashMap != null) {
        result = new InitResult(hashMap, null);
      } else {
        hashMap = SdkInfo.getLocalConfig();
        if (hashMap != null) {
          result = new InitResult(hashMap, null);
        } else {
          result = getInitResult(result);
        }
      }
    }

    if (result != null) {
      VerifyTimings.getInstance().finishInit(stage, result.getError());
    }

    return result;
  }

  private InitResult getInitResult(InitResult result) {
    // Blocks on Future.get, so callers run it off the main thread, inside the NamedTask bodies. On
    // ExecutionException or InterruptedException, the passed-in result is kept.
    Future<InitResult> res = ConfigManager.getInstance().getExecutor().submit(new InitWorker());
    try {
      result = res.get();
    } catch (ExecutionException e) {
      Logger.getInstance().log(e, "[SecVerify] ==>%s", new Object[]{"getInitResult ExecutionException"});
    } catch (InterruptedException e) {
      Logger.getInstance().log(e, "[SecVerify] ==>%s", new Object[]{"getInitResult InterruptedException"});
    }

    // A worker result without config is filled from ConfigManager, then from the local config.
    // Both may be null, leaving the config null.
    if (result != null && result.getConfig() == null) {
      HashMap<String, Object> hashMap = ConfigManager.getInstance().getConfig();
      if (hashMap == null) {
        hashMap = SdkInfo.getLocalConfig();
      }

      result.setConfig(hashMap);
    }

    return result;
  }


  public void finishOAuthPage() {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "finishOAuthPage",
         "Start finishOAuthPage.");
    // true: the controllers are picked from the configured operator before the CarrierStrategy
    // page is finished.
    List<AbstractOneKey> pages = getCarrierPages(true);
    if (!pages.isEmpty()) {
      for (AbstractOneKey controller : pages) {
        controller.finishOAuthPage();
      }
    }
    CarrierStrategy.getInstance().finishOAuthPage();
  }

  public void refreshOAuthPage() {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "refreshOAuthPage",
        "refreshOAuthPage");
    List<AbstractOneKey> pages = getCarrierPages(true);
    if (!pages.isEmpty()) {
      for (AbstractOneKey controller : pages) {
        controller.refreshOAuthPage();
      }
    }
    CarrierStrategy.getInstance().refreshOAuthPage();
  }

  public void autoFinishOAuthPage(boolean autofinish) {
    Logger.getInstance()
        .log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "autoFinishOAuthPage",
            "autoFinishOAuthPage" + autofinish);
    // false: the flag reaches the controllers matching the device operator type, or every enabled
    // one when the type is unknown.
    List<AbstractOneKey> pages = getCarrierPages(false);
    if (!pages.isEmpty()) {
      for (AbstractOneKey controller : pages) {
        controller.setAutoFinish(autofinish);
      }
    }
    CarrierStrategy.getInstance().autoFinishOAuthPage(autofinish);
  }

  public void otherLoginAutoFinishOAuthPage(boolean autofinish) {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController",
        "otherLoginAutoFinishOAuthPage", "otherLoginAutoFinishOAuthPage" + autofinish);
    List<AbstractOneKey> pages = getCarrierPages(false);
    if (!pages.isEmpty()) {
      for (AbstractOneKey controller : pages) {
        controller.setOtherLoginAutoFinish(autofinish);
      }
    }
    CarrierStrategy.getInstance().otherLoginAutoFinishOAuthPage(autofinish);
  }

  public void setDebugModeAll(boolean debugmode) {
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "OneKeyController", "setDebugMode",
        "debugmode is " + debugmode);
    List<AbstractOneKey> pages = getCarrierPages(false);
    if (!pages.isEmpty()) {
      for (AbstractOneKey controller : pages) {
        controller.setDebugMode(debugmode);
      }
    }
  }



  /**
   * Static bridges that let the anonymous tasks and callbacks reach the private routing methods
   * and fields.
   */
  public static void delegateDoVerifyFromCarrier(OneKeyController oneKeyController, VerifyCallback<VerifyResult> callback, AbstractOneKey controller) {
    oneKeyController.doVerifyFromCarrier(callback, controller);
  }

  public static void delegateDoPreverifyFromCache(OneKeyController oneKeyController, VerifyCallback<AccessCode> callback, AbstractOneKey controller, String carrierPhone, AccessCode ac, b stage, VerifyException e) {
    oneKeyController.doPreverifyFromCache(callback, controller, carrierPhone, ac, stage, e);
  }

  public static void delegateDoPreVerifyFromCarrier(OneKeyController oneKeyController, VerifyCallback<AccessCode> callback, AbstractOneKey controller, b stage) {
    oneKeyController.doPreVerifyFromCarrier(callback, controller, stage);
  }

  public static void delegatePreVerifyByMode(OneKeyController oneKeyController, AbstractOneKey controller, VerifyCallback<AccessCode> cb, b stage) {
    oneKeyController.preVerifyByMode(controller, cb, stage);
  }

  public static void delegatePreVerifyForAuthPage(OneKeyController oneKeyController, AbstractOneKey controller, VerifyCallback<VerifyResult> cb) {
    oneKeyController.preVerifyForAuthPage(controller, cb);
  }

  public static boolean updatePreVerifySuccess(OneKeyController oneKeyController, boolean value) {
    oneKeyController.preVerifySuccess = value;
    return value;
  }

  public static boolean updateVerifying(OneKeyController oneKeyController, boolean value) {
    oneKeyController.verifying = value;
    return value;
  }

  public static InitResult fetchConfigFor(OneKeyController oneKeyController, b stage) {
    return oneKeyController.fetchConfig(stage);
  }
}
