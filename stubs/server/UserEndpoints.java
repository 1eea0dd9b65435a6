/*
 * Local server endpoints (stand-in for the app's server): app config, guest and token login,
 * user info, log-out, event logging.
 */
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;
import server.ServerState.User;

public class UserEndpoints {
    private final LocalServer server;
    private final ServerState state;

    public UserEndpoints(LocalServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** The caller by its login token, else by its guest token; -101 when neither is known. */
    public static User caller(ServerState state, Req req) {
        User u = known(state, req);
        if (u == null) throw new ApiError(-101, "请先登录");
        return u;
    }

    /** The caller by its login token, else by its guest token, or null. */
    public static User known(ServerState state, Req req) {
        User u = state.byToken(req.header("token"));
        return u != null ? u : state.byGToken(req.header("gtoken"));
    }

    @Api("app/load")
    public Object appLoad(Req req) {
        JsonObject out = state.data.getAsJsonObject("config").deepCopy();
        String dev = req.param("dev");
        out.addProperty("dev", dev.isEmpty() ? state.newSecret("d") : dev);
        String base = server.getBaseUrl();
        out.addProperty("h5_base_url", base.substring(0, base.length() - 1));
        out.addProperty("yhxy_url", base + "html/yhxy.html");
        out.addProperty("yszc_url", base + "html/yszc.html");
        out.addProperty("share_url", base + "html/share.html");
        return out;
    }

    @Api("muser/guestReg")
    public Object guestReg(Req req) {
        return state.newGuest(req.param("dev"));
    }

    /** A guest comes back: known by its guest token (or uid and device); gets a new guest token. */
    @Api("muser/guestLogin")
    public Object guestLogin(Req req) {
        User u = state.byGToken(req.header("gtoken"));
        if (u == null) {
            User byUid = state.users.get(req.param("uid"));
            if (byUid != null && !byUid.dev.isEmpty() && byUid.dev.equals(req.param("dev"))) u = byUid;
        }
        if (u == null) throw new ApiError(-212, "游客不存在");
        synchronized (state) {
            u.gtoken = state.newSecret("g");
            u.login_time = ServerState.now();
        }
        return u;
    }

    @Api("muser/autoLogin")
    public Object autoLogin(Req req) {
        User u = state.byToken(req.param("token"));
        if (u == null || !u.uid.equals(req.param("uid"))) throw new ApiError(-212, "登录已失效");
        synchronized (state) {
            u.login_time = ServerState.now();
        }
        return u;
    }

    @Api("muser/getGToken")
    public Object getGToken(Req req) {
        User u = state.users.get(req.param("uid"));
        if (u == null || !u.token.isEmpty() || !u.dev.equals(req.param("dev"))) throw new ApiError(-212, "游客不存在");
        synchronized (state) {
            u.gtoken = state.newSecret("g");
        }
        Map<String, String> out = new HashMap<>();
        out.put("gtoken", u.gtoken);
        return out;
    }

    @Api("muser/info")
    public Object info(Req req) {
        return caller(state, req);
    }

    @Api("muser/logout")
    public Object logout(Req req) {
        User u = state.byToken(req.header("token"));
        if (u == null) throw new ApiError(-101, "请先登录");
        synchronized (state) {
            u.token = "";
        }
        return null;
    }

    @Api("event/log")
    public Object eventLog(Req req) {
        Map<String, String> event = new HashMap<>(req.params);
        event.put("path", req.path);
        state.addEvent(event);
        return null;
    }

    @Api("event/err")
    public Object eventErr(Req req) {
        return eventLog(req);
    }
}
