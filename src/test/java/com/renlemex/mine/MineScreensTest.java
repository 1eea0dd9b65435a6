/*
 * Robolectric tests for the account screens reached from the mine tab, each run against the local
 * server held by LocalServerRule. The screens covered are the shown name, nickname editing, phone
 * binding, reading preferences, logout, the update check and account cancellation. Most tests skip
 * network login: login() creates a user directly in the server state and writes its uid, token and
 * info into the app's stores, so the app and the server agree from the start. The tests assert on
 * the server's User objects after UI actions, because the server changes those same objects.
 * Helpers type into fields, click settings rows by title, read the next started activity and host
 * the mine tab.
 */
package com.renlemex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.dialog.ConfirmDialog;
import com.fm.kanya.mine.MineFragment;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.ui.user.activity.PreferenceActivity;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.login.ui.QqjLoginAppActivity;
import com.renlemex.mine.ui.activity.QqjMineBindPhoneActivity;
import com.renlemex.mine.ui.activity.QqjMineInfoActivity;
import com.renlemex.mine.ui.activity.QqjMineLogOutAgreementActivity;
import com.renlemex.mine.ui.activity.QqjMineLogoutSuccessActivity;
import com.renlemex.mine.ui.activity.QqjMineNicknameActivity;
import com.renlemex.mine.ui.activity.QqjMineSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /** A logged-in user on the server and in the app. */
    private ServerState.User login(String phone) {
        // Creates the user on the server under the device id "dev1" and gives it a fresh token. An
        // empty phone means no phone is bound, which the binding test relies on.
        ServerState.User u = rule.server.state.newGuest("dev1");
        u.token = rule.server.state.newSecret("t");
        u.phone = phone;
        // Saving the uid, the token and the info object puts the app in the logged-in state
        // without going through any login screen.
        UserInfoHelper.getInstance().saveUid(rule.context, u.uid);
        UserInfoHelper.getInstance().saveToken(rule.context, u.token);
        UserInfoHelper.getInstance().saveInfoObj(rule.context, u);
        return u;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * RecyclerView creates rows only during layout, so the view is measured and laid out at
     * 1080x4000 first. Only rows created by that layout are searched, by their title text. The
     * first match is clicked, and if no row matches the test fails with an AssertionError.
     */
    private static void click(RecyclerView rv, String title) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_title_qqj_mine_row);
            if (t != null && title.contentEquals(t.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity the given activity started.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** The mine tab in a host activity, with the bean its injector reads. */
    private static MineFragment mineTab(FragmentActivity host) {
        // Fragment arguments carry the bean under the key "bean". commitNow attaches the fragment
        // at once, and idling the main looper for one second runs the work the tab posts while it
        // is set up.
        MineFragment mine = new MineFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", new QqjMineDataBean());
        mine.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return mine;
    }

    @Test
    public void guestTappingTheNameOpensTheLoginPage() throws Exception {
        // With no callback passed, the test waits until a guest uid has been saved.
        QqjApiHelper.getInstance().initApp(rule.context, null);
        LocalServerRule.await(() -> !UserInfoHelper.getInstance().getUid(rule.context).isEmpty());
        MineFragment mine = mineTab(Robolectric.setupActivity(FragmentActivity.class));
        // The name on the tab comes from the server's record for the guest's uid.
        assertEquals(rule.server.state.users.get(UserInfoHelper.getInstance().getUid(rule.context)).nick_name,
                mine.nameView.getText().toString());
        // Tapping the info area as a guest opens the login page, and that page is started from the
        // application context.
        mine.infoLayout.performClick();
        assertEquals(QqjLoginAppActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNicknameIsSavedAndShownOnMineTab() throws Exception {
        ServerState.User u = login("");
        QqjMineInfoActivity info = Robolectric.setupActivity(QqjMineInfoActivity.class);
        QqjMineNicknameActivity nick = Robolectric.setupActivity(QqjMineNicknameActivity.class);
        type(nick, R.id.ed_qqj_mine_nickname, "读书人小王");
        nick.findViewById(R.id.btn_qqj_mine_nickname).performClick();
        // Saving is asynchronous. The test waits until the app's saved info holds the new name,
        // then checks that the server's User object changed as well.
        LocalServerRule.await(() -> "读书人小王".equals(UserInfoHelper.getInstance().getInfoBean(rule.context).getNick_name()));
        assertEquals("读书人小王", u.nick_name);

        MineFragment mine = mineTab(Robolectric.setupActivity(FragmentActivity.class));
        // the gold/cash view, the VIP entry and the login text show; the VIP entry opens the members page
        for (int id : new int[]{R.id.qqj_mine_view_price, R.id.qqj_mine_view_vip, R.id.qqj_mine_tv_login}) {
            // Checks that the price view, the VIP entry and the login text are all displayed.
            assertTrue(mine.getView().findViewById(id).isShown());
        }
        mine.getView().findViewById(R.id.qqj_mine_view_vip).performClick();
        // The VIP entry starts a page whose "url" extra contains the members path.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").contains("/pages/personal/members"));
        LocalServerRule.await(() -> "读书人小王".contentEquals(mine.nameView.getText()));
    }

    @Test
    public void logInBeforeTheTabIsShownShowsTheAccountAndItsGold() throws Exception {
        // The main activity is set up and idled before any login, so the mine page already exists
        // when the user logs in.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // tabs built, the mine page set up
        // The score is set after login() and the info is saved again, so the app reads a balance
        // of 30.
        ServerState.User u = login("");
        u.score = 30;
        UserInfoHelper.getInstance().saveInfoObj(rule.context, u);
        // Switching the pager to item 3 shows the mine page. Idling the looper lets that page
        // refresh before its name and gold text are read.
        main.vp.setCurrentItem(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) main.fragments.get(3);
        assertEquals(u.nick_name, mine.nameView.getText().toString());
        assertEquals("30", ((TextView) mine.getView().findViewById(R.id.user_money_gold_tv)).getText().toString());
    }

    @Test
    public void aChosenPreferenceCanBeChangedWithItsTagsShown() throws Exception {
        ServerState.User u = login("");
        // The user's tags, the two per-uid int values under the "pianhao" and "yukepianhao" keys,
        // and favorTag 1 in the init info make up the state the preference page starts from.
        u.tags = "都市";
        UserInfoHelper.getInstance().saveInfoObj(rule.context, u);
        AppReadFiled.getInstance().saveInt(rule.context, u.uid + "pianhao", 2);
        AppReadFiled.getInstance().saveInt(rule.context, u.uid + "yukepianhao", 1);
        QqjInitInfoHelper.getInstance().getInitInfoBean(rule.context).favorTag = 1;
        PreferenceActivity pref = Robolectric.setupActivity(PreferenceActivity.class);
        // Tags appear only after the page loads, so the test waits for rows in the male list
        // before checking that the tag at index 1 is selected.
        LocalServerRule.await(() -> pref.manRecycler.getChildCount() > 0);
        assertTrue(pref.maleTags.get(1).isIselectTag() && pref.manRecycler.isShown());
        pref.womanIv.performClick();
        assertTrue(pref.manIv.isShown() && pref.womanIv.isShown() && pref.commitTv.isShown());
        // favorTag is set back to 0 once the checks have run.
        QqjInitInfoHelper.getInstance().getInitInfoBean(rule.context).favorTag = 0;
    }

    @Test
    public void tooShortNicknameIsRefused() {
        ServerState.User u = login("");
        String before = u.nick_name;
        QqjMineNicknameActivity nick = Robolectric.setupActivity(QqjMineNicknameActivity.class);
        // A two-character name is rejected on the device when submit is tapped. The toast shows at
        // once, the page stays open and the server's name is unchanged.
        type(nick, R.id.ed_qqj_mine_nickname, "王二");
        nick.findViewById(R.id.btn_qqj_mine_nickname).performClick();
        assertEquals("昵称长度不能少于3", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertEquals(before, u.nick_name);
    }

    @Test
    public void bindingPhoneNeedsTheCodeTheServerSent() throws Exception {
        ServerState.User u = login("");
        // The "type" extra TYPE_BIND opens the page in binding mode, and tapping the get-code
        // button makes the server issue a code for the typed phone.
        QqjMineBindPhoneActivity a = Robolectric.buildActivity(QqjMineBindPhoneActivity.class,
                new Intent().putExtra("type", QqjMineBindPhoneActivity.TYPE_BIND)).setup().get();
        type(a, R.id.ed_phone_qqj_bind_phone, "13800001111");
        a.findViewById(R.id.tv_get_code_qqj_bind_phone).performClick();
        LocalServerRule.await(() -> rule.server.state.smsCodes.containsKey("13800001111"));
        String code = rule.server.state.smsCodes.get("13800001111");

        // Picks a code that cannot match: 222222 if the server's code is 111111, otherwise 111111.
        // The phone must stay empty after the server's error toast.
        type(a, R.id.ed_code_qqj_bind_phone, code.equals("111111") ? "222222" : "111111");
        a.findViewById(R.id.tv_post_qqj_bind_phone).performClick();
        LocalServerRule.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", u.phone);

        // The same page is reused with the right code; once it finishes, both the server and the
        // app's saved info hold the new phone.
        type(a, R.id.ed_code_qqj_bind_phone, code);
        a.findViewById(R.id.tv_post_qqj_bind_phone).performClick();
        LocalServerRule.await(a::isFinishing);
        assertEquals("13800001111", u.phone);
        assertEquals("13800001111", UserInfoHelper.getInstance().getInfoBean(rule.context).getPhone());
    }

    @Test
    public void logOutFromSettingsReturnsToGuest() throws Exception {
        ServerState.User u = login("");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = mineTab(host.get());
        // The host is paused while the settings page is in front, and resumed only after logout so
        // the tab refreshes with the new guest.
        host.pause();
        QqjMineSetActivity set = Robolectric.setupActivity(QqjMineSetActivity.class);
        click(set.recyclerView, "退出登录");
        LocalServerRule.await(() -> !UserInfoHelper.getInstance().isLogin(rule.context));
        // Logging out clears the user's token on the server, and the settings list then holds no
        // item of type 6.
        assertEquals("", u.token);
        for (int i = 0; i < set.items.size(); i++) assertTrue(set.items.get(i).type != 6);
        // back on the mine tab: the guest the app is again, by its name
        LocalServerRule.await(() -> !UserInfoHelper.getInstance().getUid(rule.context).isEmpty());
        // After logout the app registers a new guest. That guest must be a different server User
        // with an empty token, and its name must appear on the tab.
        host.resume();
        ServerState.User guest = rule.server.state.users.get(UserInfoHelper.getInstance().getUid(rule.context));
        assertTrue(guest != u && guest.token.isEmpty());
        assertEquals(guest.nick_name, mine.nameView.getText().toString());
    }

    @Test
    public void updateCheckShowsTheServersNewVersion() throws Exception {
        login("");
        QqjMineSetActivity set = Robolectric.setupActivity(QqjMineSetActivity.class);
        click(set.recyclerView, "关于我们");
        // The about row starts an update check. The dialog's title and message come from the
        // server's version answer.
        LocalServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", dialog.titleView.getText().toString());
        assertEquals("修复已知问题", dialog.messageView.getText().toString());
        dialog.confirmButton.performClick();
        // Confirming the update starts a market link for the app's package from the settings page.
        assertEquals("market://details?id=com.pelsavo.novel", next(set).getDataString());
    }

    @Test
    public void cancellingTheAccountWithTheCodeLogsOut() throws Exception {
        ServerState.User u = login("13900002222");
        QqjMineLogOutAgreementActivity agreement = Robolectric.setupActivity(QqjMineLogOutAgreementActivity.class);
        // The agreement page's button, which shares the nickname button's id, opens the bind-phone
        // page in logout mode.
        agreement.findViewById(R.id.btn_qqj_mine_nickname).performClick();
        QqjMineBindPhoneActivity a = Robolectric.buildActivity(QqjMineBindPhoneActivity.class, next(agreement)).setup().get();
        assertEquals(QqjMineBindPhoneActivity.TYPE_LOGOUT, a.type);
        a.findViewById(R.id.tv_get_code_qqj_bind_phone).performClick();
        LocalServerRule.await(() -> rule.server.state.smsCodes.containsKey("13900002222"));
        type(a, R.id.ed_code_qqj_bind_phone, rule.server.state.smsCodes.get("13900002222"));
        a.findViewById(R.id.tv_post_qqj_bind_phone).performClick();
        // Submitting the right code logs the app out, puts the uid in the server's loggingOff set
        // and opens the logout success page.
        LocalServerRule.await(() -> !UserInfoHelper.getInstance().isLogin(rule.context));
        assertTrue(rule.server.state.loggingOff.contains(u.uid));
        assertEquals(QqjMineLogoutSuccessActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
