/*
 * Local server endpoints (stand-in for the app's server): SMS codes, phone and WeChat login,
 * withdrawing a pending account deletion, binding WeChat; and a plain stand-in for WeChat's
 * sign-in service (sns/oauth2/access_token on api.weixin.qq.com): a code it is given becomes an
 * access token and an open id / union id.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;
import server.ServerState.User;

public class LoginEndpoints {
    /** How long an SMS code stays good. */
    public static final long CODE_LIFE_MS = 5 * 60 * 1000;
    private final ServerState state;
    /** WeChat access token -> union id, as the stand-in gave them. */
    private final Map<String, String> wxTokens = new HashMap<>();
    /** WeChat union id -> uid of the user it logs in or is bound to. */
    private final Map<String, String> wxUsers = new HashMap<>();

    public LoginEndpoints(LocalServer server) {
        this.state = server.state;
    }

    /** Makes a code for the phone (any event_key), keeps it and prints it (the "SMS"). */
    @Api("muser/phoneCode")
    public Object phoneCode(Req req) {
        String phone = req.param("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(-1, "手机号格式不正确");
        state.newSmsCode(phone);
        return new ArrayList<>();
    }

    /** Checks a phone's SMS code (the caller removes it from smsCodes once used). */
    public static void checkCode(ServerState state, String phone, String code) {
        synchronized (state) {
            String kept = state.smsCodes.get(phone);
            if (kept == null || !kept.equals(code)) throw new ApiError(-1, "验证码错误");
            if (System.currentTimeMillis() - state.smsTimes.get(phone) > CODE_LIFE_MS) {
                throw new ApiError(-1, "验证码已过期，请重新获取");
            }
        }
    }

    /** type "phone": oauth_id = phone, credential = SMS code; otherwise WeChat: credential = access token, unionid. */
    @Api("muser/login")
    public Object login(Req req) {
        User u;
        synchronized (state) {
            if ("phone".equals(req.param("type"))) {
                String phone = req.param("oauth_id");
                checkCode(state, phone, req.param("credential"));
                u = byPhone(phone);
                if (u == null) {
                    u = guestOrNew(req);
                    u.phone = phone;
                    u.nick_name = "用户" + phone.substring(7);
                }
            } else {
                String unionid = wxTokens.get(req.param("credential"));
                if (unionid == null || !unionid.equals(req.param("unionid"))) throw new ApiError(-1, "微信授权已失效");
                u = state.users.get(wxUsers.get(unionid));
                if (u == null) {
                    u = guestOrNew(req);
                    u.bind = "1";
                    wxUsers.put(unionid, u.uid);
                }
            }
            if (state.loggingOff.contains(u.uid)) throw new ApiError(-213, "帐号正在注销审核中");
            if ("phone".equals(req.param("type"))) state.smsCodes.remove(u.phone);
            u.token = state.newSecret("t");
            u.login_time = ServerState.now();
        }
        return u;
    }

    /** Withdraws the pending deletion of the account that type/oauth_id/unionid name. */
    @Api("muser/cancelLogout")
    public Object cancelLogout(Req req) {
        synchronized (state) {
            User u = "phone".equals(req.param("type")) ? byPhone(req.param("oauth_id"))
                    : state.users.get(wxUsers.get(req.param("unionid")));
            if (u == null || !state.loggingOff.remove(u.uid)) throw new ApiError(-1, "帐号不在注销中");
        }
        return new ArrayList<>();
    }

    /** Binds WeChat (oauth_id = union id, credential = its access token) to the logged-in user. */
    @Api("muser/bindWechat")
    public Object bindWechat(Req req) {
        User u = UserEndpoints.caller(state, req);
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (state) {
            String unionid = wxTokens.get(req.param("credential"));
            if (unionid == null || !unionid.equals(req.param("oauth_id"))) throw new ApiError(-1, "微信授权已失效");
            String other = wxUsers.get(unionid);
            if (other != null && !other.equals(u.uid)) throw new ApiError(-1, "该微信已绑定其他帐号");
            wxUsers.put(unionid, u.uid);
            u.bind = "1";
            out.put("is_bind_phone", u.phone.isEmpty() ? 0 : 1);
        }
        return out;
    }

    /** WeChat's token exchange, answered flat as WeChat answers it (no envelope). */
    @Api("sns/oauth2/access_token")
    public Object wxAccessToken(Req req) {
        String code = req.param("code");
        Map<String, Object> out = new LinkedHashMap<>();
        if (code.isEmpty()) {
            out.put("errcode", 40029);
            out.put("errmsg", "invalid code");
            return new LocalServer.Plain(out);
        }
        String token = state.newSecret("wx");
        synchronized (state) {
            wxTokens.put(token, "union-" + code);
        }
        out.put("access_token", token);
        out.put("expires_in", 7200);
        out.put("openid", "open-" + code);
        out.put("unionid", "union-" + code);
        return new LocalServer.Plain(out);
    }

    private User byPhone(String phone) {
        for (User u : state.users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** The calling guest (by uid and device) becomes the account; else a new user. */
    private User guestOrNew(Req req) {
        User g = state.users.get(req.param("uid"));
        if (g != null && g.phone.isEmpty() && !wxUsers.containsValue(g.uid) && g.dev != null && g.dev.equals(req.param("dev"))) {
            return g;
        }
        return state.newGuest(req.param("dev"));
    }
}
