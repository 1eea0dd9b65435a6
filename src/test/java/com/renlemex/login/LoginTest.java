/*
 * Robolectric tests that drive the login screens against the local server held by LocalServerRule.
 * The tests cover phone-and-code login, a wrong code, logging back into a cancelled account, and
 * login through the WeChat callback. Before each test the app registers as a guest and the test
 * waits for that to succeed. codePage walks from the login route to the code page and waits until
 * the server has issued a code for the phone, and submit enters a code and taps submit. The tests
 * read the codes they need, and check the results, directly in the server's state.
 */
package com.renlemex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fm.kanya.api.InitCallback;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.dialog.ConfirmDialog;
import com.fm.kanya.mine.MineFragment;
import com.pelsavo.novel.wxapi.WXEntryActivity;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.login.ui.QqjCodeLoginAppActivity;
import com.renlemex.login.ui.QqjLoginAppActivity;
import com.renlemex.mine.api.QqjLogoutApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The one phone number every test logs in with; its last four digits, 5678, are what the
     * expected default name ends in.
     */
    private static final String PHONE = "13812345678";
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * Runs before each test so every flow starts from a registered guest; the wait blocks until
     * onSuccess sets the flag, and onError throws with the server's message.
     */
    @Before
    public void asGuest() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        QqjApiHelper.getInstance().initApp(rule.context, new InitCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        LocalServerRule.await(done::get);
    }

    /** The login route opens the login page; its phone number opens the code page, which asks for a code. */
    private QqjCodeLoginAppActivity codePage() throws Exception {
        // jumpPage starts the login page from the application context, so its intent is taken from
        // the application's shadow rather than from an activity.
        RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_LOGIN);
        Intent toLogin = Shadows.shadowOf((android.app.Application) rule.context).getNextStartedActivity();
        assertEquals(QqjLoginAppActivity.class.getName(), toLogin.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist and can
        // be filled in and clicked.
        QqjLoginAppActivity login = Robolectric.buildActivity(QqjLoginAppActivity.class, toLogin).setup().get();
        login.phoneInput.setText(PHONE);
        login.findViewById(R.id.qqj_login_tv_phone_next).performClick();
        // The code page is started by the login activity itself, so its intent is read from that
        // activity's shadow.
        Intent toCode = Shadows.shadowOf(login).getNextStartedActivity();
        QqjCodeLoginAppActivity page = Robolectric.buildActivity(QqjCodeLoginAppActivity.class, toCode).setup().get();
        // The code page asks the server to send the code on its own; waiting for the server's
        // smsCodes entry ensures a test can then read the code.
        LocalServerRule.await(() -> rule.server.state.smsCodes.containsKey(PHONE));
        return page;
    }

    /**
     * Fills the code page's input and taps submit; it does not wait, so callers await the outcome
     * they expect.
     */
    private void submit(QqjCodeLoginAppActivity page, String code) {
        page.codeInput.getEditCodeNum().setText(code);
        page.submitLayout.performClick();
    }

    @Test
    public void phoneCodeLogsTheGuestIn() throws Exception {
        // The guest's uid is kept so the test can later check that logging in by phone keeps the
        // same uid.
        String guest = UserInfoHelper.getInstance().getUid(rule.context);
        // The mine tab sits in a plain host activity with an empty bean, then the host is paused,
        // as if the user had left the tab for the login pages.
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = new MineFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", new QqjMineDataBean());
        mine.setArguments(args);
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        main.pause();
        QqjCodeLoginAppActivity page = codePage();
        submit(page, rule.server.state.smsCodes.get(PHONE));
        // Login finishes asynchronously, so the test waits until the app reports being logged in
        // before checking the saved uid and phone.
        LocalServerRule.await(() -> UserInfoHelper.getInstance().isLogin(rule.context));
        assertEquals(guest, UserInfoHelper.getInstance().getUid(rule.context));
        assertEquals(PHONE, UserInfoHelper.getInstance().getInfoBean(rule.context).getPhone());
        assertTrue(page.isFinishing());
        // back on the mine tab: the name the server gave the phone account, its last four digits
        main.resume();
        assertEquals("用户5678", mine.nameView.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        QqjCodeLoginAppActivity page = codePage();
        String code = rule.server.state.smsCodes.get(PHONE);
        // Picks a code that cannot match: if the server's code is 0000, 1111 is sent; otherwise
        // 0000 is sent.
        submit(page, code.equals("0000") ? "1111" : "0000");
        // The error text is set only after the server answers, so the test waits for it to be
        // non-empty before comparing it with the server's message.
        LocalServerRule.await(() -> page.errorMsgView.getText().length() > 0);
        assertEquals("验证码错误", page.errorMsgView.getText().toString());
        assertFalse(UserInfoHelper.getInstance().isLogin(rule.context));
    }

    @Test
    public void cancelledAccountIsWithdrawnOnConfirm() throws Exception {
        ServerState state = rule.server.state;
        submit(codePage(), state.smsCodes.get(PHONE));
        LocalServerRule.await(() -> UserInfoHelper.getInstance().isLogin(rule.context));
        String uid = UserInfoHelper.getInstance().getUid(rule.context);
        // the account is cancelled with a code, as the cancellation page sends it, and logged out
        QqjLogoutApi.Params cancel = new QqjLogoutApi.Params();
        // newSmsCode issues a fresh code for the phone, the same way the cancellation page
        // requests one; on success the app is logged out locally.
        cancel.phone = PHONE;
        cancel.verify_code = state.newSmsCode(PHONE);
        new QqjLogoutApi().request(rule.context, cancel, new ResultCallback<QqjLogoutApi.Results>() {
            @Override
            public void onSuccess(QqjLogoutApi.Results results) {
                QqjApiHelper.getInstance().loginOut(rule.context, null);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        LocalServerRule.await(() -> !UserInfoHelper.getInstance().isLogin(rule.context));
        // Logging in again with the cancelled account does not log straight in; the test waits for
        // the confirm dialog the app shows instead.
        QqjCodeLoginAppActivity page = codePage();
        submit(page, state.smsCodes.get(PHONE));
        LocalServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Confirming asks the server to withdraw the cancellation, and the test waits until the
        // uid has left loggingOff. The assertion that follows shows this alone does not log the
        // app in.
        LocalServerRule.await(() -> !state.loggingOff.contains(uid));
        assertFalse(UserInfoHelper.getInstance().isLogin(rule.context));
        // Tapping submit again sends the code still in the input; this second login succeeds and
        // returns the same uid as before the cancellation.
        page.submitLayout.performClick();
        LocalServerRule.await(() -> UserInfoHelper.getInstance().isLogin(rule.context));
        assertEquals(uid, UserInfoHelper.getInstance().getUid(rule.context));
    }

    @Test
    public void weChatCodeFromTheCallbackLogsIn() throws Exception {
        // The login page is opened first so the test can watch it finish once the callback has
        // logged the user in.
        ActivityController<QqjLoginAppActivity> login = Robolectric.buildActivity(QqjLoginAppActivity.class).setup();
        // the intent WeChat starts the callback with after the user authorised
        SendAuth.Resp resp = new SendAuth.Resp();
        // The authorisation code is written into a bundle the same way the SDK writes a response,
        // and then attached to the callback intent.
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras copy the fields of a message that comes from the WeChat package. The checksum
        // extra is computed from the same content, SDK version and package given above.
        Intent intent = new Intent(rule.context, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // Starting the callback activity with this intent is the only trigger for the login.
        // Finishing the login page is the signal that it has completed.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        LocalServerRule.await(() -> login.get().isFinishing());
        assertTrue(UserInfoHelper.getInstance().isLogin(rule.context));
        String uid = UserInfoHelper.getInstance().getUid(rule.context);
        // The server's record for the logged-in uid has bind set to "1".
        assertEquals("1", rule.server.state.users.get(uid).bind);
    }
}
