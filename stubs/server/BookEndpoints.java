/*
 * Local server endpoints (stand-in for the app's server): a book's details, its chapter directory
 * (paged), chapter content, books like it and its author's books. Data from data.json's "books"
 * and "authors".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;

/**
 * Turns data.json's book records into the answers for the read/ routes and index/searchOtherNew.
 * Each handler looks the book up through book(), which answers 404 for an unknown id, and builds
 * new JSON from it, except chapterCon, which returns what state.chapter gives. Author data comes
 * from a linear scan of "authors", and an unknown author id gives an empty object. Word counts are
 * the summed character lengths of the chapters' contents. intro and chapterCon ask
 * UserEndpoints.known, so a recognised caller sees its shelf status or is counted as a reader.
 */
public class BookEndpoints {
    private final ServerState state;

    public BookEndpoints(LocalServer server) {
        this.state = server.state;
    }

    private JsonObject book(String id) {
        JsonObject book = state.book(id);
        if (book == null) throw new ApiError(404, "书籍不存在");
        return book;
    }

    private JsonObject author(int id) {
        for (JsonElement e : state.data.getAsJsonArray("authors")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private static int words(JsonObject book) {
        int n = 0;
        for (JsonElement c : book.getAsJsonArray("chapters")) {
            n += c.getAsJsonObject().get("content").getAsString().length();
        }
        return n;
    }

    /** A book in the list form (BookItemBean). */
    JsonObject item(JsonObject book) {
        JsonObject out = new JsonObject();
        out.addProperty("id", book.get("id").getAsString());
        out.addProperty("name", book.get("name").getAsString());
        out.addProperty("author", author(book.get("author_id").getAsInt()).get("author").getAsString());
        out.addProperty("cover", "");
        out.addProperty("intro", book.get("intro").getAsString());
        JsonArray tags = new JsonArray();
        for (String t : book.get("tags").getAsString().split(",")) tags.add(t);
        out.add("tag", tags);
        out.addProperty("score", book.get("score").getAsString());
        out.addProperty("words", String.valueOf(words(book)));
        out.addProperty("status_text", book.get("status_text").getAsString());
        out.addProperty("maxlines", 3);
        return out;
    }

    /**
     * read/intro: the book (CollBookBean); looking_num the readers seen opening its chapters,
     * is_bookrack 1 when it is on the caller's server shelf.
     */
    @Api("read/intro")
    public Object intro(Req req) {
        JsonObject book = book(req.param("book_id"));
        JsonObject out = new JsonObject();
        out.addProperty("_id", book.get("id").getAsString());
        out.addProperty("name", book.get("name").getAsString());
        out.addProperty("author", author(book.get("author_id").getAsInt()).get("author").getAsString());
        out.addProperty("cover", "");
        out.addProperty("intro", book.get("intro").getAsString());
        out.addProperty("tags", book.get("tags").getAsString());
        out.addProperty("score", book.get("score").getAsString());
        out.addProperty("looking_num", String.valueOf(state.readers(book.get("id").getAsString())));
        out.addProperty("status_text", book.get("status_text").getAsString());
        out.addProperty("words", String.valueOf(words(book)));
        out.addProperty("chapter_count", String.valueOf(book.getAsJsonArray("chapters").size()));
        out.addProperty("update_time", book.get("update_time").getAsLong());
        ServerState.User u = UserEndpoints.known(state, req);
        out.addProperty("is_bookrack", u != null && state.shelf(u.uid).contains(book.get("id").getAsString()) ? 1 : 0);
        return out;
    }

    /** read/chapterDir: book_id, size, page (from 1) → {list, is_last_page}. */
    @Api("read/chapterDir")
    public Object chapterDir(Req req) {
        JsonArray chapters = book(req.param("book_id")).getAsJsonArray("chapters");
        int size = Integer.parseInt(req.param("size").isEmpty() ? "2000" : req.param("size"));
        int page = Integer.parseInt(req.param("page").isEmpty() ? "1" : req.param("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(chapters.size(), page * size); i++) {
            JsonObject c = chapters.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("chapter_num", c.get("chapter_num").getAsInt());
            o.addProperty("title", c.get("title").getAsString());
            o.addProperty("words", c.get("content").getAsString().length());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("is_last_page", page * size >= chapters.size() ? 1 : 0);
        return out;
    }

    /** read/chapterCon: book_id, chapter_num → {chapter_num, title, content}; a known caller counts as the book's reader. */
    @Api("read/chapterCon")
    public Object chapterCon(Req req) {
        JsonObject chapter = state.chapter(req.param("book_id"), req.param("chapter_num"));
        ServerState.User u = UserEndpoints.known(state, req);
        if (u != null) state.addReader(req.param("book_id"), u.uid);
        return chapter;
    }

    /** index/searchOtherNew: other books of the book's category. */
    @Api("index/searchOtherNew")
    public Object searchOther(Req req) {
        JsonObject book = book(req.param("book_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (b != book && b.get("channel").equals(book.get("channel"))) out.add(item(b));
        }
        return out;
    }

    /** read/comment: book_id → the book's rating {book_id, score}; 404 for a book not in the catalogue. */
    @Api("read/comment")
    public Object comment(Req req) {
        JsonObject book = book(req.param("book_id"));
        JsonObject out = new JsonObject();
        out.addProperty("book_id", book.get("id").getAsString());
        out.addProperty("score", book.get("score").getAsString());
        return out;
    }

    /** read/author: the book's author and all that author's books. */
    @Api("read/author")
    public Object author(Req req) {
        int authorId = book(req.param("book_id")).get("author_id").getAsInt();
        JsonObject info = author(authorId).deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("author_id").getAsInt() == authorId) list.add(item(e.getAsJsonObject()));
        }
        info.addProperty("total", list.size());
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("list", list);
        return out;
    }
}
