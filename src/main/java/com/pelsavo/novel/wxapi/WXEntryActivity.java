/*
 * Receives WeChat SDK callbacks. Each incoming intent goes to the SDK's handleIntent with this
 * activity as the handler, and the activity then finishes. Successful authorisation results are
 * posted on EventBus with their code.
 */
package com.pelsavo.novel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fm.kanya.message.EventMessage;
import com.fm.kanya.wxsupport.WxBindHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback (the SDK starts <applicationId>.wxapi.WXEntryActivity): an authorised
 * login or binding hands its code on, "bind_wx" when WxBindHelper waits for one, else "wx_login".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one the activity was
        // created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, QqjInitInfoHelper.getInstance().getWxAppId(this), false)
                .handleIntent(intent, this);
        // The activity has no screen of its own, so it closes straight after handing the intent to
        // the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response is passed on; cancelled or denied logins and other
        // response kinds are dropped.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // The WxBindHelper flag chooses the event name, so the same code can finish either a
            // binding or a login.
            boolean binding = WxBindHelper.getInstance().awaitingAuth;
            EventBus.getDefault().post(new EventMessage(binding ? "bind_wx" : "wx_login", code));
        }
    }
}
