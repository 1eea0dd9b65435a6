/*
 * Local server endpoints (stand-in for the app's server): the mine tab and its screens — profile
 * edits, avatars, phone binding, account cancellation, sign state, VIP/coupons (unpaid:
 * nobody is VIP unless a test calls ServerState.setVip), notices, app store and upgrade info, and
 * the reading preference (sex and channel tags).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;
import server.ServerState.User;

public class MineEndpoints {
    private final LocalServer server;
    private final ServerState state;

    public MineEndpoints(LocalServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** A logged-in (phone/WeChat) caller; -101 for guests. */
    private User member(Req req) {
        User u = state.byToken(req.header("token"));
        if (u == null) throw new ApiError(-101, "请先登录");
        return u;
    }

    @Api("muser/updateUserInfo")
    public Object updateUserInfo(Req req) {
        User u = UserEndpoints.caller(state, req);
        synchronized (state) {
            if (!req.param("nick_name").isEmpty()) u.nick_name = req.param("nick_name");
            if (!req.param("avatar").isEmpty()) u.avatar = req.param("avatar");
            if (!req.param("sex").isEmpty()) u.sex = Integer.parseInt(req.param("sex"));
        }
        return new ArrayList<>();
    }

    @Api("muser/getHeadUrlList")
    public Object headUrlList(Req req) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= 6; i++) out.add(server.getBaseUrl() + "avatar/" + i + ".png");
        return out;
    }

    /** avatar/N.png, the images the head list names: a plain solid square PNG, its colour by N. */
    @Api("avatar/N.png")
    public Object avatar(Req req) throws IOException {
        int n = Integer.parseInt(req.path.replaceAll("\\D", ""));
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(n * 0.17f, 0.5f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** type 1 binds a first phone, 2 puts a new one in place of the verified old one. */
    @Api("muser/bindPhone")
    public Object bindPhone(Req req) {
        User u = member(req);
        String phone = req.param("phone");
        synchronized (state) {
            for (User other : state.users.values()) {
                if (other != u && phone.equals(other.phone)) throw new ApiError(-1, "该手机号已被绑定");
            }
            if (!state.useSmsCode(phone, req.param("verify_code"))) throw new ApiError(-1, "验证码错误");
            u.phone = phone;
            u.bind = "1";
        }
        return new ArrayList<>();
    }

    @Api("muser/checkPhone")
    public Object checkPhone(Req req) {
        User u = member(req);
        if (!u.phone.equals(req.param("phone"))) throw new ApiError(-1, "手机号与绑定的不一致");
        if (!state.useSmsCode(u.phone, req.param("verify_code"))) throw new ApiError(-1, "验证码错误");
        return new ArrayList<>();
    }

    /** Applies for cancellation (code checked when a phone is bound); the account is marked pending. */
    @Api("muser/logOff")
    public Object logOff(Req req) {
        User u = member(req);
        if (!u.phone.isEmpty() && (!u.phone.equals(req.param("phone"))
                || !state.useSmsCode(u.phone, req.param("verify_code")))) {
            throw new ApiError(-1, "验证码错误");
        }
        synchronized (state) {
            state.loggingOff.add(u.uid);
        }
        return new ArrayList<>();
    }

    @Api("sign/checkSign")
    public Object checkSign(Req req) {
        User u = UserEndpoints.caller(state, req);
        Map<String, Integer> out = new HashMap<>();
        synchronized (state) {
            out.put("status", today().equals(state.lastSign.get(u.uid)) ? 1 : 0);
        }
        return out;
    }

    /** The one gift coupon each member gets, once. */
    @Api("vip/giveCoupon")
    public Object giveCoupon(Req req) {
        User u = member(req);
        synchronized (state) {
            if (!state.couponGiven.add(u.uid)) return null;
        }
        Map<String, Object> out = new HashMap<>();
        out.put("title", "新人专享");
        out.put("good_name", "会员优惠券");
        out.put("good_num", "8折");
        out.put("start", today());
        out.put("discount_r", 80);
        return out;
    }

    /** hasNewCoupon 1 the first time a member asks after getting the gift coupon. */
    @Api("vip/checkCoupon")
    public Object checkCoupon(Req req) {
        User u = state.users.get(req.param("uid"));
        Map<String, Object> out = new HashMap<>();
        synchronized (state) {
            boolean fresh = u != null && state.couponGiven.contains(u.uid) && state.couponSeen.add(u.uid);
            out.put("hasNewCoupon", fresh ? 1 : 0);
            if (fresh) {
                Map<String, String> coupon = new HashMap<>();
                coupon.put("title", "您有一张新优惠券");
                coupon.put("name", "会员优惠券");
                coupon.put("tip", "开通会员时使用");
                out.put("newCoupon", coupon);
            }
        }
        return out;
    }

    @Api("vip/getMyVip")
    public Object getMyVip(Req req) {
        User u = UserEndpoints.caller(state, req);
        Map<String, Object> out = new HashMap<>();
        out.put("vip", u.type == 2 ? 1 : 0);
        out.put("status", u.type == 2 ? 0 : 1);
        return out;
    }

    /** The notices in data.json that the caller has not opened on the message page. */
    @Api("notify/unread")
    public Object unread(Req req) {
        Map<String, Integer> out = new HashMap<>();
        out.put("cnt", state.unreadNotices(UserEndpoints.caller(state, req).uid));
        return out;
    }

    @Api("app/getAppStoreUrl")
    public Object appStoreUrl(Req req) {
        Map<String, String> out = new HashMap<>();
        out.put("url", state.data.getAsJsonObject("release").get("app_store_url").getAsString());
        return out;
    }

    @Api("app/upgradeInfo")
    public Object upgradeInfo(Req req) {
        JsonObject r = state.data.getAsJsonObject("release");
        Map<String, Object> out = new HashMap<>();
        out.put("version", r.get("version").getAsString());
        out.put("download_url", r.get("download_url").getAsString());
        out.put("app_store_url", r.get("app_store_url").getAsString());
        out.put("way", r.get("way").getAsInt());
        out.put("dialog_title", r.get("title").getAsString());
        out.put("dialog_desc", r.get("desc").getAsString());
        return out;
    }

    /** The preference tags: category names of channel 1 (male) and 2 (female). */
    @Api("index/favorOption")
    public Object favorOption(Req req) {
        JsonArray male = new JsonArray(), female = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            (c.get("channel").getAsInt() == 1 ? male : female).add(c.get("name"));
        }
        JsonObject tag = new JsonObject();
        tag.add("attr_1", male);
        tag.add("attr_2", female);
        JsonObject out = new JsonObject();
        out.add("tag", tag);
        return out;
    }

    /** Saves the caller's reading preference: attribution 1 male, 2 female, and its tags. */
    @Api("index/favor")
    public Object favor(Req req) {
        User u = UserEndpoints.caller(state, req);
        synchronized (state) {
            u.attribution = Integer.parseInt(req.param("attribution"));
            u.tags = req.param("tag");
        }
        return null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
