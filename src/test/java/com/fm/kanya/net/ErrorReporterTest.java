/*
 * Checks that a failed API request both returns an error code to its callback and reports an
 * app_err event to event/err on a local test server. The user base URL is pointed at a path the
 * server does not serve, and GetUserInfoApi is fired. The test waits until the server's recorded
 * events include the err path, then checks the code and the event fields.
 */
package com.fm.kanya.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fm.kanya.callback.ResultCallback;
import com.renlemex.common.api.GetUserInfoApi;
import com.renlemex.common.http.LocalServerRule;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void aFailedRequestIsReportedToEventErr() throws Exception {
        // the user host answers only "not found"; the data host (event/err) is the server itself
        ApiEndpoints.userBaseUrl = rule.server.getBaseUrl() + "gone/";
        // Stays 0 until a callback runs, and onSuccess would set 1, so the -313 check fails on
        // both silence and success.
        AtomicInteger code = new AtomicInteger();
        new GetUserInfoApi().request(rule.context, new GetUserInfoApi.Params(), new ResultCallback<GetUserInfoApi.Results>() {
            @Override
            public void onSuccess(GetUserInfoApi.Results results) {
                code.set(1);
            }

            @Override
            public void onError(int errorCode, String msg) {
                code.set(errorCode);
            }
        });
        LocalServerRule.await(() -> errorEvent() != null);

        assertEquals(-313, code.get());
        Map<String, String> event = errorEvent();
        assertEquals("app_err", event.get("event_key"));
        // err_msg must begin with the user-info path and mention the 404 status.
        assertTrue(event.get("err_msg"), event.get("err_msg").startsWith(ApiEndpoints.userInfoPath) && event.get("err_msg").contains("404"));
    }

    private Map<String, String> errorEvent() {
        // The events list is shared with the server, so it is read under the lock on the server's
        // state.
        synchronized (rule.server.state) {
            for (Map<String, String> event : rule.server.state.events) {
                if ("event/err".equals(event.get("path"))) {
                    return event;
                }
            }
        }
        return null;
    }
}
