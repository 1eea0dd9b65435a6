/*
 * Local server endpoints (stand-in for the app's server): category pages. Channel tabs with their
 * categories, a channel's tag list, the book list of a category/tag with filter options (category,
 * status, sort) and paging, the rank types and their rank lists. Data from data.json's "channels",
 * "categories", "books" and "rankings".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer.Api;
import server.LocalServer.Req;

/**
 * Builds the category and rank answers by filtering data.json's books on each request. channel()
 * turns the tab into a channel: a non-numeric tab reads as 0, and an index past the end falls to
 * the last channel, so tab 7 with three channels gives the third. Each route then works on that
 * channel's books. typeTag with type 2 lists the channel's tags in first-seen order, with is_hot 1
 * for a tag on two or more books. typeTagList keeps books matching the tag by channel name,
 * category name or tag (an empty tag matches all) and narrows them by cate and status. It sorts
 * descending by score, by update_time for new, otherwise by hot, and pages 18 by default, so page
 * 2 covers items 18 to 35. typeRank follows a ranking's book_ids order or sorts by its figure
 * field, pages 15 by default and sets synthe_hot from hot, else score.
 */
public class ClassifyEndpoints {
    private final ServerState state;

    public ClassifyEndpoints(LocalServer server) {
        this.state = server.state;
    }

    private JsonArray all(String key) {
        return state.data.getAsJsonArray(key);
    }

    /** The channel of a tab index ("0" is the first channel). */
    private JsonObject channel(String tab) {
        int i = tab.matches("\\d+") ? Integer.parseInt(tab) : 0;
        return all("channels").get(Math.min(i, all("channels").size() - 1)).getAsJsonObject();
    }

    private List<JsonObject> books(JsonObject channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all("books")) {
            if (e.getAsJsonObject().get("channel").getAsInt() == channel.get("id").getAsInt()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private String categoryName(JsonObject book) {
        for (JsonElement c : all("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == book.get("category_id").getAsInt()) {
                return c.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** A book belongs to a tag when the tag is its channel's name, its category's name or one of its tags. */
    private boolean hasTag(JsonObject book, JsonObject channel, String tag) {
        if (tag.isEmpty() || tag.equals(channel.get("name").getAsString()) || tag.equals(categoryName(book))) return true;
        for (String t : book.get("tags").getAsString().split(",")) if (t.equals(tag)) return true;
        return false;
    }

    private static JsonObject item(JsonObject book) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "intro", "score", "status_text"}) out.add(k, book.get(k));
        out.addProperty("cover", "");
        JsonArray tags = new JsonArray();
        for (String t : book.get("tags").getAsString().split(",")) tags.add(t);
        out.add("tag", tags);
        return out;
    }

    /** type/typeTag: tab, [type=2] → ClassifyBean {tab, type:[{name, list:[categories]}]}, or with type 2 the channel's tags. */
    @Api("type/typeTag")
    public Object typeTag(Req req) {
        JsonObject channel = channel(req.param("tab"));
        if ("2".equals(req.param("type"))) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject b : books(channel)) {
                for (String t : b.get("tags").getAsString().split(",")) counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
            }
            JsonArray tags = new JsonArray();
            for (Map.Entry<String, Integer> t : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", t.getKey());
                o.addProperty("is_hot", t.getValue() > 1 ? 1 : 0);
                tags.add(o);
            }
            return tags;
        }
        JsonArray tabs = new JsonArray();
        for (JsonElement c : all("channels")) {
            JsonObject o = new JsonObject();
            o.add("val", c.getAsJsonObject().get("name"));
            tabs.add(o);
        }
        JsonArray covers = new JsonArray();
        for (JsonElement c : all("categories")) {
            if (c.getAsJsonObject().get("channel").getAsInt() != channel.get("id").getAsInt()) continue;
            JsonObject o = new JsonObject();
            o.add("tag", c.getAsJsonObject().get("name"));
            o.addProperty("cover", "cover");
            o.addProperty("bg_img", "");
            o.addProperty("miniIcon", "");
            covers.add(o);
        }
        JsonObject type = new JsonObject();
        type.addProperty("name", "分类");
        type.add("list", covers);
        JsonArray types = new JsonArray();
        types.add(type);
        JsonObject out = new JsonObject();
        out.add("tab", tabs);
        out.add("type", types);
        return out;
    }

    private static JsonObject group(String key, String... nameVals) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < nameVals.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("name", nameVals[i]);
            o.addProperty("val", nameVals[i + 1]);
            list.add(o);
        }
        JsonObject g = new JsonObject();
        g.addProperty("key", key);
        g.add("list", list);
        return g;
    }

    /** type/typeTagList: tab, tag, [cate, status, sort (hot|score|new)], page, size → {list, opt}. */
    @Api("type/typeTagList")
    public Object typeTagList(Req req) {
        JsonObject channel = channel(req.param("tab"));
        final String sort = req.param("sort");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : books(channel)) {
            if (!hasTag(b, channel, req.param("tag"))) continue;
            if (!req.param("cate").isEmpty() && !req.param("cate").equals(categoryName(b))) continue;
            if (!req.param("status").isEmpty() && !req.param("status").equals(b.get("status_text").getAsString())) continue;
            found.add(b);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String k = "score".equals(sort) ? "score" : "new".equals(sort) ? "update_time" : b.has("hot") ? "hot" : "score";
                return Double.compare(b.get(k).getAsDouble(), a.get(k).getAsDouble());
            }
        });
        int size = req.param("size").isEmpty() ? 18 : Integer.parseInt(req.param("size"));
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(item(found.get(i)));
        List<String> cates = new ArrayList<>();
        cates.add("全部");
        cates.add("");
        for (JsonElement c : all("categories")) {
            if (c.getAsJsonObject().get("channel").getAsInt() != channel.get("id").getAsInt()) continue;
            cates.add(c.getAsJsonObject().get("name").getAsString());
            cates.add(c.getAsJsonObject().get("name").getAsString());
        }
        JsonArray opt = new JsonArray();
        opt.add(group("cate", cates.toArray(new String[0])));
        opt.add(group("status", "全部", "", "连载", "连载", "完结", "完结"));
        opt.add(group("sort", "最热", "hot", "评分", "score", "最新", "new"));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("opt", opt);
        return out;
    }

    /** top/typeList: tab → the rank types [{id, title, url}], each url a top/typeRank query. */
    @Api("top/typeList")
    public Object typeList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement r : all("rankings")) {
            JsonObject o = new JsonObject();
            o.add("id", r.getAsJsonObject().get("key"));
            o.add("title", r.getAsJsonObject().get("title"));
            o.addProperty("url", "top/typeRank?key=" + r.getAsJsonObject().get("key").getAsString());
            out.add(o);
        }
        return out;
    }

    /** top/typeRank: key, tab, page, size → the channel's books in the rank's order. */
    @Api("top/typeRank")
    public Object typeRank(Req req) {
        JsonObject rank = null;
        for (JsonElement r : all("rankings")) {
            if (r.getAsJsonObject().get("key").getAsString().equals(req.param("key"))) rank = r.getAsJsonObject();
        }
        JsonObject channel = channel(req.param("tab"));
        List<JsonObject> found = new ArrayList<>();
        if (rank != null && rank.has("book_ids")) {
            for (JsonElement id : rank.getAsJsonArray("book_ids")) {
                for (JsonObject b : books(channel)) if (b.get("id").getAsString().equals(id.getAsString())) found.add(b);
            }
        } else if (rank != null) {
            final String figure = rank.get("figure").getAsString();
            for (JsonObject b : books(channel)) {
                if (!rank.has("status_text") || rank.get("status_text").equals(b.get("status_text"))) found.add(b);
            }
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(b.get(figure).getAsDouble(), a.get(figure).getAsDouble());
                }
            });
        }
        int size = req.param("size").isEmpty() ? 15 : Integer.parseInt(req.param("size"));
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject o = item(found.get(i));
            o.addProperty("synthe_hot", found.get(i).has("hot") ? found.get(i).get("hot").getAsString() : o.get("score").getAsString());
            list.add(o);
        }
        return list;
    }
}
