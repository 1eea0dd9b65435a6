/*
 * Binds a WeChat account to the current user in three steps. sendAuthRequest asks the WeChat app
 * for authorization and sets awaitingAuth. Given the returned code, fetchWxToken exchanges it for
 * an access token through the WeChat OAuth endpoint. bindWxAccount then sends the token, openid
 * and unionid with the user's uid to BindWxApi. The progress dialog shown in fetchWxToken is
 * dismissed by the error handlers and by the bind result, and all state lives in one lazily
 * created instance.
 */
package com.fm.kanya.wxsupport;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.callback.ResultCallback;
import io.reactivex.rxjava3.core.Observer;
import com.fm.kanya.message.EventMessage;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.DialogHelper;
import com.renlemex.welfare.api.BindWxApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定
 */
public class WxBindHelper {
    public static WxBindHelper instance;
    /**
     * Set by sendAuthRequest and consumed by fetchWxToken, so each auth request leads to at most
     * one code exchange.
     */
    public boolean awaitingAuth = false; // 等待授权回调


    /**
     * Creates the shared instance on first use, without locking.
     */
    public static WxBindHelper getInstance() {
        if (instance == null) {
            instance = new WxBindHelper();
        }

        return instance;
    }

    /**
     * 发出微信授权请求
     */
    public void sendAuthRequest(Context context) {
        String APP_ID = QqjInitInfoHelper.getInstance().getWxAppId(context);
        // With no app id the user sees a toast and awaitingAuth is not set, so a later code is not
        // exchanged.
        if (TextUtils.isEmpty(APP_ID)) {
            ToastUtils.getInstance().show(context, "获取微信信息失败");
            return;
        }
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, APP_ID, false);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
        // Set only after the request is sent, so the next fetchWxToken call proceeds.
        awaitingAuth = true;
    }

    /**
     * 设置授权回调状态
     */
    public void setAwaitingAuth(boolean awaitingAuth) {
        this.awaitingAuth = awaitingAuth;
    }

    /**
     * 获取微信的 access_token
     */
    public void fetchWxToken(Context context, String code) {
        // Calls without a pending request are ignored; clearing the flag first stops a repeated
        // callback with the same code from binding twice.
        if (awaitingAuth) {
            awaitingAuth = false;
            DialogHelper.getInstance().show(context, "正在绑定微信");
            // The query carries the app id, app secret and authorization code with grant_type
            // authorization_code, and is sent to the WeChat API host.
            String url = String.format("/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    QqjInitInfoHelper.getInstance().getWxAppId(context),
                    QqjInitInfoHelper.getInstance().getWxAppSecret(context),
                    code);
            // The GET runs on an io thread and its result arrives on the main thread, where the
            // dialog and toasts are touched.
            RestClient.create().url(com.renlemex.common.http.ServerSetting.WX_API_HOST, url)
                    .params(new HashMap<>())
                    .headers(new HashMap<>())
                    .build()
                    .get()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull String s) {
                            LogUtils.log(s);
                            JSONObject temptMapObject;
                            try {
                                temptMapObject = new JSONObject(s);
                                // getString throws JSONException when access_token, openid or
                                // unionid is absent, as in an error reply, and the catch then
                                // dismisses the dialog and shows a toast.
                                String access_token = temptMapObject.getString("access_token");
                                String openid = temptMapObject.getString("openid");
                                String oauth_id = temptMapObject.getString("unionid");
                                bindWxAccount(context, access_token, openid, oauth_id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogHelper.getInstance().dismiss();
                                ToastUtils.getInstance().show(context, e.toString());
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtils.log(e.toString());
                            DialogHelper.getInstance().dismiss();
                            ToastUtils.getInstance().show(context, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 绑定微信账号
     */
    private void bindWxAccount(final Context context, String credential, String openid, String oauth_id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("oauth_id", oauth_id);
        params.put("credential", credential);
        params.put("openid", openid);
        params.put("uid", UserInfoHelper.getInstance().getUid(context));

        // BindWxApi.Params receives the access token as credential and the unionid as oauth_id,
        // along with openid and the stored uid.
        BindWxApi.Params params2 = new BindWxApi.Params();
        params2.openid = openid;
        params2.credential = credential;
        params2.oauth_id = oauth_id;
        params2.uid = UserInfoHelper.getInstance().getUid(context);

        BindWxApi bindWxApi = new BindWxApi();
        bindWxApi.request(context, params2, new ResultCallback<BindWxApi.Results>() {

            @Override
            public void onSuccess(BindWxApi.Results response) {
                BindWxApi.Data data = response.data;

                DialogHelper.getInstance().dismiss();
                ToastUtils.getInstance().show(context, "绑定成功");
                // Any is_bind_phone value other than 1 opens the bind-mobile web page; otherwise a
                // welfare_refresh event is posted so welfare data reloads.
                if (data.is_bind_phone != 1) {
                    RouteHelper.jumpWeb(context, RouteHelper.WebPageType.BIND_MOBILE);
                } else {
                    //刷新福利数据
                    EventBus.getDefault().post(new EventMessage("welfare_refresh"));
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // The server's error text is shown to the user as is.
                DialogHelper.getInstance().dismiss();
                ToastUtils.getInstance().show(context, strMsg);
            }
        });

    }

}
