/*
 * Local server endpoints (stand-in for the app's server) of importing local txt books: the import
 * page's tip and the chapter-title pattern books are split by, from data.json's "import".
 */
package server;

import com.google.gson.JsonObject;

import server.LocalServer.Api;
import server.LocalServer.Req;

public class ImportEndpoints {
    private final ServerState state;

    public ImportEndpoints(LocalServer server) {
        this.state = server.state;
    }

    /** bookrack/importTip → ImportTipBean {title, content}. */
    @Api("bookrack/importTip")
    public Object importTip(Req req) {
        return state.data.getAsJsonObject("import").get("tip");
    }

    /** read/getChapterMatchStr: book_id → PatternBean {pattern}, a regular expression matching one chapter-title line. */
    @Api("read/getChapterMatchStr")
    public Object chapterMatchStr(Req req) {
        JsonObject out = new JsonObject();
        out.add("pattern", state.data.getAsJsonObject("import").get("chapter_pattern"));
        return out;
    }
}
