/*
 * Local server web pages (stand-in for the app's H5 pages): the welfare page (sign-in, read and
 * listen tasks, reward video, shelf refresh, tab change, a .txt book to download), the search page (books of the catalogue
 * by name), the message page (data.json's notices, marked read when shown) and the service page.
 * Plain HTML from data.json and the server's state; the user is the page's token or gtoken
 * parameter. Controls call the app's JS bridge (window.android) or link back to the page.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer.Api;
import server.LocalServer.Html;
import server.LocalServer.Req;
import server.ServerState.User;

public class PageEndpoints {
    private final LocalServer server;
    private final ServerState state;

    public PageEndpoints(LocalServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** The page's user (token, else gtoken parameter), or null. */
    private User user(Req req) {
        User u = state.byToken(req.param("token"));
        return u != null ? u : state.byGToken(req.param("gtoken"));
    }

    private static Html page(String title, String onload, StringBuilder body) {
        return new Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body"
                + (onload.isEmpty() ? "" : " onload=\"" + onload + "\"") + ">\n<h3>" + title + "</h3>\n" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The page's own address with its query and one more parameter. */
    private static String self(Req req, String name, String value) {
        StringBuilder sb = new StringBuilder(req.path.substring(req.path.lastIndexOf('/') + 1)).append('?');
        req.params.forEach((k, v) -> {
            if (!k.equals(name)) sb.append(enc(k)).append('=').append(enc(v)).append('&');
        });
        return sb.append(enc(name)).append('=').append(enc(value)).toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** sign=1 signs the user in for today (once a day, data.json's welfare.sign_gold). */
    @Api("pages/welfare/welfareApp")
    public Object welfare(Req req) throws Exception {
        User u = user(req);
        StringBuilder b = new StringBuilder();
        if (u == null) {
            return page("福利", "", b.append("<p>请先登录</p>\n"));
        }
        boolean signed;
        synchronized (state) {
            if ("1".equals(req.param("sign")) && !MineEndpoints.today().equals(state.lastSign.get(u.uid))) {
                state.lastSign.put(u.uid, MineEndpoints.today());
                u.score += state.data.getAsJsonObject("welfare").get("sign_gold").getAsInt();
            }
            signed = MineEndpoints.today().equals(state.lastSign.get(u.uid));
        }
        b.append("<p>金币 ").append(u.score).append("</p>\n");
        b.append(signed ? "<p>今日已签到</p>\n" : "<a href=\"" + esc(self(req, "sign", "1")) + "\">签到</a>\n");
        b.append("<h4>阅读任务</h4>\n");
        Gson gson = new Gson();
        for (JsonElement e : gson.toJsonTree(server.call("welfare/readTaskList", u.token, u.gtoken)).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            b.append("<p>").append(esc(t.get("title").getAsString())).append(" +").append(t.get("gold").getAsInt()).append("金币 ")
                    .append(t.has("finish_time") && t.get("finish_time").getAsLong() != 0 ? "已完成" : "未完成").append("</p>\n");
        }
        b.append("<h4>听书任务</h4>\n");
        for (JsonElement e : gson.toJsonTree(server.call("welfare/getAudioTaskList", u.token, u.gtoken)).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            b.append("<p>").append(esc(t.get("title").getAsString())).append(" +").append(t.get("gold").getAsInt()).append("金币 ")
                    .append(new String[]{"未完成", "已完成", "已领取"}[t.get("status").getAsInt()]).append("</p>\n");
        }
        String video = state.data.getAsJsonObject("welfare").get("video_position").getAsString();
        b.append("<button onclick=\"android.showRewardVideo('").append(video).append("',1,'welfare_video')\">看视频领金币</button>\n");
        b.append("<button onclick=\"android.refreshShelf()\">刷新书架任务</button>\n");
        b.append("<button onclick=\"android.changeTab(0);android.close()\">去书城</button>\n");
        b.append("<button onclick=\"android.changeTab(1);android.close()\">去书架</button>\n");
        // a book to download: the app fetches the .txt the server serves and imports it
        String book = state.data.getAsJsonArray("books").get(0).getAsJsonObject().get("name").getAsString();
        b.append("<button onclick=\"android.loadTxt('").append(esc(book)).append(".txt','http://").append(req.header("Host"))
                .append("/pages/welfare/book.txt')\">下载书籍</button>\n");
        return page("福利", "android.setSignType(" + (signed ? 0 : 1) + ")", b);
    }

    /** The welfare page's download: the catalogue's first book as a .txt, chapter by chapter. */
    @Api("pages/welfare/book.txt")
    public Object bookTxt(Req req) {
        StringBuilder txt = new StringBuilder();
        for (JsonElement e : state.data.getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("chapters")) {
            txt.append(e.getAsJsonObject().get("title").getAsString()).append('\n').append(e.getAsJsonObject().get("content").getAsString()).append('\n');
        }
        return txt.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** kw: the books whose name holds it; with no kw, the most searched books. */
    @Api("pages/search/index")
    public Object search(Req req) {
        String kw = req.param("kw").trim();
        StringBuilder b = new StringBuilder("<form action=\"index\"><input name=\"kw\" value=\"" + esc(kw) + "\">"
                + "<button type=\"submit\">搜索</button></form>\n");
        b.append(kw.isEmpty() ? "<h4>热门搜索</h4>\n" : "<h4>搜索结果</h4>\n");
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : state.data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("name").getAsString().contains(kw)) books.add(e.getAsJsonObject());
        }
        if (kw.isEmpty()) {
            books.sort((x, y) -> y.get("search").getAsInt() - x.get("search").getAsInt());
            books = books.subList(0, Math.min(5, books.size()));
        }
        for (JsonObject book : books) {
            b.append("<button onclick=\"android.openBook('").append(book.get("id").getAsString()).append("')\">")
                    .append(esc(book.get("name").getAsString())).append("</button>\n");
        }
        if (books.isEmpty()) b.append("<p>没有找到相关书籍</p>\n");
        return page("搜索", "", b);
    }

    /** data.json's notices; shown to a user, they count as opened by them. */
    @Api("pages/personal/message")
    public Object message(Req req) {
        User u = user(req);
        StringBuilder b = new StringBuilder();
        for (JsonElement e : state.data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            b.append("<h4>").append(esc(n.get("title").getAsString())).append("</h4>\n<p>")
                    .append(esc(n.get("content").getAsString())).append("</p>\n");
        }
        if (u != null) state.openNotices(u.uid);
        return page("消息", "", b);
    }

    /** The user's VIP state (nobody is VIP unless a test makes them so); it sells nothing. */
    @Api("pages/personal/members")
    public Object members(Req req) {
        User u = user(req);
        StringBuilder b = new StringBuilder(u == null ? "<p>请先登录</p>\n" : u.type == 2 ? "<p>会员 已开通</p>\n" : "<p>未开通会员</p>\n");
        return page("会员中心", "", b.append("<button onclick=\"android.close()\">返回</button>\n"));
    }

    /** The user's gold and cash. */
    @Api("pages/welfare/myIncome")
    public Object income(Req req) {
        User u = user(req);
        StringBuilder b = new StringBuilder(u == null ? "<p>请先登录</p>\n" : "<p>金币 " + u.score + "</p>\n<p>现金 " + esc(u.money) + "元</p>\n");
        return page("我的收益", "", b.append("<button onclick=\"android.close()\">返回</button>\n"));
    }

    @Api("pages/personal/service")
    public Object service(Req req) {
        JsonObject config = state.data.getAsJsonObject("config");
        StringBuilder b = new StringBuilder("<p>客服QQ ").append(esc(config.get("kfqq").getAsString())).append("</p>\n")
                .append("<p>").append(esc(state.data.getAsJsonObject("welfare").get("service_hours").getAsString())).append("</p>\n")
                .append("<button onclick=\"android.close()\">返回</button>\n");
        return page("联系客服", "", b);
    }
}
