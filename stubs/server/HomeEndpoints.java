/*
 * Local server endpoints (stand-in for the app's server): the home tab's channels, featured books
 * (paged through a channel's catalogue), guess-you-like (the next batch of the catalogue for the caller),
 * the five rankings (books ordered by the figure each ranking names), rank types, book sets and
 * their books, and the push registration id. Data from data.json's "channels", "categories",
 * "rankings" and "books".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;

public class HomeEndpoints {
    private final ServerState state;
    private final BookEndpoints books;
    /** Push registration ids by uid. */
    public final Map<String, String> regIds = new HashMap<>();
    /** uid ("" for an unknown caller) -> where its next guess-you-like batch begins in the catalogue. */
    private final Map<String, Integer> guessNext = new HashMap<>();

    public HomeEndpoints(LocalServer server) {
        this.state = server.state;
        this.books = new BookEndpoints(server);
    }

    private static int num(Req req, String name, int dflt) {
        return req.param(name).isEmpty() ? dflt : Integer.parseInt(req.param(name));
    }

    private List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.data.getAsJsonArray("books")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The books of home tab `tab` (0 = the first channel); all books for a tab with no channel. */
    private List<JsonObject> ofTab(int tab) {
        JsonArray channels = state.data.getAsJsonArray("channels");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : all()) {
            if (tab < 0 || tab >= channels.size()
                    || b.get("channel").equals(channels.get(tab).getAsJsonObject().get("id"))) out.add(b);
        }
        return out;
    }

    private JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(list.size(), page * size); i++) out.add(books.item(list.get(i)));
        return out;
    }

    /** index/channel: the home channels [{val}]. */
    @Api("index/channel")
    public Object channels(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("channels")) {
            JsonObject c = new JsonObject();
            c.addProperty("val", e.getAsJsonObject().get("name").getAsString());
            out.add(c);
        }
        return out;
    }

    /** index/boutiqueRcm: tab, page, size → {list}: a page of the tab's channel. */
    @Api("index/boutiqueRcm")
    public Object featured(Req req) {
        JsonObject out = new JsonObject();
        out.add("list", page(ofTab(num(req, "tab", 0)), num(req, "page", 1), num(req, "size", 10)));
        return out;
    }

    /**
     * index/guessLike: size → the caller's next batch, size books (at most all) going round the
     * catalogue; each batch begins size books after the caller's last one.
     */
    @Api("index/guessLike")
    public Object guessLike(Req req) {
        List<JsonObject> list = all();
        int size = num(req, "size", 18);
        ServerState.User u = UserEndpoints.known(state, req);
        int start;
        synchronized (guessNext) {
            start = guessNext.getOrDefault(u == null ? "" : u.uid, 0);
            guessNext.put(u == null ? "" : u.uid, (start + size) % list.size());
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(size, list.size()); i++) out.add(books.item(list.get((start + i) % list.size())));
        return out;
    }

    private Object ranking(String key, Req req) {
        for (JsonElement e : state.data.getAsJsonArray("rankings")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("key").getAsString().equals(key)) continue;
            String figure = r.get("figure").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : all()) {
                if (!r.has("status_text") || r.get("status_text").equals(b.get("status_text"))) list.add(b);
            }
            list.sort(Comparator.comparingDouble((JsonObject b) -> b.get(figure).getAsDouble()).reversed());
            return page(list, num(req, "page", 1), num(req, "size", 18));
        }
        throw new ApiError(404, "榜单不存在");
    }

    @Api("index/topListTj")
    public Object topTj(Req req) {
        return ranking("tj", req);
    }

    @Api("index/topListWb")
    public Object topWb(Req req) {
        return ranking("wb", req);
    }

    @Api("index/topListRs")
    public Object topRs(Req req) {
        return ranking("rs", req);
    }

    @Api("index/topListHm")
    public Object topHm(Req req) {
        return ranking("hm", req);
    }

    @Api("index/topListPp")
    public Object topPp(Req req) {
        return ranking("pp", req);
    }

    /** top/indexList: the rankings as rank types {id, title, name, url}. */
    @Api("top/indexList")
    public Object rankTypes(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("rankings")) {
            JsonObject r = e.getAsJsonObject();
            String key = r.get("key").getAsString();
            JsonObject t = new JsonObject();
            t.addProperty("id", key);
            t.addProperty("title", r.get("title").getAsString());
            t.addProperty("name", r.get("title").getAsString());
            t.addProperty("url", "index/topList" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
            out.add(t);
        }
        return out;
    }

    /** bookset/list: tab → the sets (categories) of the tab's channel {id, name}. */
    @Api("bookset/list")
    public Object sets(Req req) {
        JsonArray channels = state.data.getAsJsonArray("channels");
        int tab = num(req, "tab", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (tab >= 0 && tab < channels.size() && !c.get("channel").equals(channels.get(tab).getAsJsonObject().get("id"))) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", c.get("id").getAsString());
            t.addProperty("name", c.get("name").getAsString());
            out.add(t);
        }
        return out;
    }

    /**
     * bookset/listBook: set_id, page, size → a page of the set's books: a category's, or those of a
     * chosen set in data.json's "book_sets" (the home rows that name a fixed set id).
     */
    @Api("bookset/listBook")
    public Object setBooks(Req req) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray chosen = state.data.getAsJsonObject("book_sets").getAsJsonArray(req.param("set_id"));
        for (JsonObject b : all()) {
            if (b.get("category_id").getAsString().equals(req.param("set_id"))
                    || chosen != null && chosen.contains(b.get("id"))) list.add(b);
        }
        return page(list, num(req, "page", 1), num(req, "size", 10));
    }

    /** push/regId: uid, regId → kept for the user. */
    @Api("push/regId")
    public synchronized Object regId(Req req) {
        if (req.param("regId").isEmpty()) throw new ApiError(-1, "regId为空");
        regIds.put(req.param("uid"), req.param("regId"));
        return new JsonObject();
    }
}
