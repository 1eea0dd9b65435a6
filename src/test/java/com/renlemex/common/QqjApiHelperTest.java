/*
 * Runs QqjApiHelper.initApp against the local server with no stored user and expects onSuccess. A
 * guest must then be stored: a non-empty uid that is not logged in, with the gtoken and dev the
 * server holds for that uid. The H5 base URL saved from the answer must equal the server's base
 * URL without its trailing slash.
 */
package com.renlemex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fm.kanya.api.InitCallback;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class QqjApiHelperTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void initAppMakesAGuestTheServerKnows() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Both outcomes are recorded as text, so a failure shows its message in the assertion
        // instead of timing out.
        QqjApiHelper.getInstance().initApp(rule.context, new InitCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String msg) {
                result.set("error " + msg);
            }
        });
        LocalServerRule.await(() -> result.get() != null);
        assertEquals("ok", result.get());

        UserInfoHelper user = UserInfoHelper.getInstance();
        String uid = user.getUid(rule.context);
        assertFalse(uid.isEmpty());
        // A guest has a uid but must not count as logged in.
        assertFalse(user.isLogin(rule.context));
        ServerState.User known = rule.server.state.users.get(uid);
        assertNotNull(known);
        assertEquals(known.gtoken, user.getGToken(rule.context));
        assertEquals(known.dev, user.getDev(rule.context));
        // The stored H5 base lacks the trailing slash that getBaseUrl ends with, hence the
        // appended "/".
        assertEquals(rule.server.getBaseUrl(), QqjInitInfoHelper.getInstance().getH5BaseUrl(rule.context) + "/");
    }
}
