/*
 * Local server endpoints (stand-in for the app's server): the caller's shelf (list, add, remove) and
 * the coins of a rewarded shelf ad slot. Books from data.json's "books", the ad slot from
 * "shelf_ad"; shelves in ServerState.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;
import server.ServerState.User;

public class ShelfEndpoints {
    private final ServerState state;
    /** uid + task id + day of each reward given. */
    private final Set<String> rewarded = new HashSet<>();

    public ShelfEndpoints(LocalServer server) {
        this.state = server.state;
    }

    /** bookrack/list → [ShelBookBean]: the shelf's books (show_type 1), then the ad slot (2) when there are books. */
    @Api("bookrack/list")
    public Object list(Req req) {
        User u = UserEndpoints.caller(state, req);
        List<JsonObject> cells = new ArrayList<>();
        for (String id : state.shelf(u.uid)) {
            JsonObject book = state.book(id);
            JsonObject cell = new JsonObject();
            cell.addProperty("id", id);
            cell.addProperty("name", book == null ? "" : book.get("name").getAsString());
            cell.addProperty("cover", "");
            cell.addProperty("show_type", 1);
            cells.add(cell);
        }
        if (!cells.isEmpty()) {
            JsonObject slot = state.data.getAsJsonObject("shelf_ad").deepCopy();
            slot.addProperty("show_type", 2);
            slot.remove("gold");
            cells.add(slot);
        }
        return cells;
    }

    /** bookrack/add: book_id. */
    @Api("bookrack/add")
    public Object add(Req req) {
        User u = UserEndpoints.caller(state, req);
        if (state.book(req.param("book_id")) == null) throw new ApiError(404, "书籍不存在");
        state.addToShelf(u.uid, req.param("book_id"));
        return null;
    }

    /** bookrack/del: book_id, one id or several comma-joined. */
    @Api("bookrack/del")
    public Object del(Req req) {
        User u = UserEndpoints.caller(state, req);
        for (String id : req.param("book_id").split(",")) {
            state.removeFromShelf(u.uid, id.trim());
        }
        return null;
    }

    /** bookrack/clickAdAward: task_id of the shelf ad slot → {gold}, once a day per user. */
    @Api("bookrack/clickAdAward")
    public Object clickAdAward(Req req) {
        User u = UserEndpoints.caller(state, req);
        JsonObject slot = state.data.getAsJsonObject("shelf_ad");
        if (!slot.get("task_id").getAsString().equals(req.param("task_id"))) throw new ApiError(1, "任务不存在");
        int gold = slot.get("gold").getAsInt();
        String key = u.uid + "/" + req.param("task_id") + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        synchronized (state) {
            if (!rewarded.add(key)) throw new ApiError(1, "今日已领取");
            u.score += gold;
        }
        JsonObject out = new JsonObject();
        out.addProperty("gold", gold);
        return out;
    }
}
