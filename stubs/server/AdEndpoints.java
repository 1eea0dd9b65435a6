/*
 * Local server endpoints (stand-in for the ad platform's server): the ad config, the content of
 * the app's own ("my") ads, valid-impression reports, and reward-video sessions whose end grants
 * coins, kept per user. Data from data.json's "ad" section.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;

public class AdEndpoints {
    private final LocalServer server;
    private final ServerState state;
    /** Coins granted by reward videos, per uid. */
    public final Map<String, Integer> coins = new HashMap<>();
    /** Open reward sessions: token -> uid. */
    private final Map<String, String> sessions = new HashMap<>();

    public AdEndpoints(LocalServer server) {
        this.server = server;
        this.state = server.state;
    }

    private JsonObject ad() {
        return state.data.getAsJsonObject("ad");
    }

    /** The uid in a request's fullParams JSON, or "". */
    private static String uid(Req req) {
        String full = req.param("fullParams");
        if (full.isEmpty()) return "";
        JsonObject json = JsonParser.parseString(full).getAsJsonObject();
        return json.has("uid") ? json.get("uid").getAsString() : "";
    }

    @Api("ad/init")
    public Object init(Req req) {
        JsonObject out = ad().deepCopy();
        out.remove("contents");
        out.remove("reward");
        return out;
    }

    @Api("ad/getInAdContent")
    public Object content(Req req) {
        JsonObject contents = ad().getAsJsonObject("contents");
        if (!"my".equals(req.param("ad_platform")) || !contents.has(req.param("ad_id"))) {
            throw new ApiError(1, "no ad for " + req.param("ad_id"));
        }
        JsonObject out = contents.getAsJsonObject(req.param("ad_id")).deepCopy();
        // an image data.json names by its path on this server gets the server's address
        String img = out.get("ad_img").getAsString();
        if (!img.isEmpty() && !img.contains("://")) out.addProperty("ad_img", server.getBaseUrl() + img);
        return out;
    }

    /** A content's valid impressions: kept with the events, as event/log keeps them. */
    @Api("ad/viewAdNum")
    public Object viewAdNum(Req req) {
        Map<String, String> event = new HashMap<>(req.params);
        event.put("path", req.path);
        state.addEvent(event);
        return null;
    }

    @Api("common/sIncentiveVideo")
    public synchronized Object startVideo(Req req) {
        String uid = uid(req);
        if (uid.isEmpty()) throw new ApiError(-101, "请先登录");
        String st = state.newSecret("st");
        sessions.put(st, uid);
        Map<String, String> out = new HashMap<>();
        out.put("st", st);
        return out;
    }

    /** Ends a session once: grants the reward's coins to its user. */
    @Api("common/eIncentiveVideo")
    public synchronized Object endVideo(Req req) {
        String uid = sessions.remove(req.param("st"));
        if (uid == null || !uid.equals(uid(req))) throw new ApiError(-1, "无效的观看记录");
        JsonObject reward = ad().getAsJsonObject("reward");
        int coin = reward.get("coin").getAsInt();
        coins.merge(uid, coin, Integer::sum);
        synchronized (state) {
            if (state.users.containsKey(uid)) state.users.get(uid).score += coin;
        }
        Map<String, Integer> out = new HashMap<>();
        out.put("coin", coin);
        out.put("cd", reward.get("cd").getAsInt());
        return out;
    }
}
