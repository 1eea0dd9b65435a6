/*
 * Checks how a request's failures reach its callback, using GetUserInfoApi. With no stored token
 * the server's own code and message must reach onError. With nothing listening at the address, the
 * transport failure must arrive as code -314 with an empty message.
 */
package com.renlemex.common.api;

import static org.junit.Assert.assertEquals;

import com.fm.kanya.callback.ResultCallback;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.common.http.ServerSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * Sends one GetUserInfoApi request and returns "success" or "code message", running the main
     * looper until the callback has answered.
     */
    private String infoError() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        new GetUserInfoApi().request(rule.context, new GetUserInfoApi.Params(), new ResultCallback<GetUserInfoApi.Results>() {
            @Override
            public void onSuccess(GetUserInfoApi.Results results) {
                result.set("success");
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        LocalServerRule.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void serverErrorCodeReachesOnError() throws Exception {
        // no token of any kind: the server answers -101 with its message
        assertEquals("-101 请先登录", infoError());
    }

    @Test
    public void transportFailureGivesNetworkCode() throws Exception {
        int closedPort;
        // Binding a socket to port 0 and closing it at once yields a port with nothing listening,
        // so the request's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerSetting.setBaseUrl("http://127.0.0.1:" + closedPort + "/");
        // The trailing space shows the message is empty: -314 plus a space plus nothing.
        assertEquals("-314 ", infoError());
    }
}
