/*
 * State of the local server (stand-in for the app's server): its data file, and what it keeps —
 * users (guest and phone) with their tokens, SMS codes, events received. Shared by the endpoint
 * groups; every method is synchronized.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {
    /** A user as the app's user object carries it (field names are the app's). */
    public static class User {
        public String uid;
        public String avatar = "";
        public String nick_name;
        public String dev;
        public String token = "";
        public String phone = "";
        public String bind = "0";
        public String gtoken = "";
        public String tags = "";
        public int score;
        public String money = "0.00";
        public int sex;
        public String login_time;
        public String reg_time;
        public String country = "";
        public String prov = "";
        public String city = "";
        public int attribution;
        /** 2 = VIP; only setVip makes it so. */
        public int type = 1;
        public int nick_name_status;
    }

    /** The data file (books, chapters, authors, categories, channels, rankings, app config). */
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** When each phone's SMS code was made (ms). */
    public final Map<String, Long> smsTimes = new HashMap<>();
    /** uids whose account cancellation is pending (muser/logOff): their logins are answered -213. */
    public final Set<String> loggingOff = new HashSet<>();
    public final List<Map<String, String>> events = new ArrayList<>();
    /** uid -> day (yyyy-MM-dd) of the user's last sign-in. */
    public final Map<String, String> lastSign = new HashMap<>();
    /** uids that have had the gift coupon (vip/giveCoupon), and those told of their new coupon (vip/checkCoupon). */
    public final Set<String> couponGiven = new HashSet<>();
    public final Set<String> couponSeen = new HashSet<>();
    /** uid -> ids of the notices (data.json's "notices") the user has opened on the message page. */
    private final Map<String, Set<String>> noticesOpened = new HashMap<>();
    /** book id -> uids of the readers seen opening its chapters. */
    private final Map<String, Set<String>> readers = new HashMap<>();
    /** Each user's server shelf: book ids, the last added first. */
    private final Map<String, List<String>> shelves = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 100001;

    public ServerState(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public synchronized String newSecret(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    public synchronized User newGuest(String dev) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.dev = dev;
        u.nick_name = "游客" + u.uid;
        u.gtoken = newSecret("g");
        u.reg_time = now();
        u.login_time = u.reg_time;
        users.put(u.uid, u);
        return u;
    }

    /** The user a login token belongs to, or null. */
    public synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    /** The user a guest token belongs to, or null. */
    public synchronized User byGToken(String gtoken) {
        if (gtoken == null || gtoken.isEmpty()) return null;
        for (User u : users.values()) {
            if (gtoken.equals(u.gtoken)) return u;
        }
        return null;
    }

    /** A fresh 4-digit SMS code for a phone (the app's code inputs take 4), printed to the console as a real SMS would be sent. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, System.currentTimeMillis());
        System.out.println("[local server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Takes the code last sent to a phone if it matches (a code works once); false otherwise. */
    public synchronized boolean useSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** For tests only: makes a user VIP (or not). Nothing in the server calls it. */
    public synchronized void setVip(String uid, boolean vip) {
        users.get(uid).type = vip ? 2 : 1;
    }

    /** The data file's book with this id, or null. */
    public JsonObject book(String id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Chapter chapterNum of the book; a 404 answer when the book or the chapter is not there. */
    public JsonObject chapter(String bookId, String chapterNum) {
        JsonObject book = book(bookId);
        if (book == null) throw new LocalServer.ApiError(404, "书籍不存在");
        for (JsonElement c : book.getAsJsonArray("chapters")) {
            if (c.getAsJsonObject().get("chapter_num").getAsString().equals(chapterNum)) return c.getAsJsonObject();
        }
        throw new LocalServer.ApiError(404, "章节不存在");
    }

    /** A copy of the user's shelf (book ids, the last added first). */
    public synchronized List<String> shelf(String uid) {
        return new ArrayList<>(shelves.getOrDefault(uid, new ArrayList<>()));
    }

    /** Puts a book first on the user's shelf. */
    public synchronized void addToShelf(String uid, String bookId) {
        List<String> shelf = shelves.computeIfAbsent(uid, k -> new ArrayList<>());
        shelf.remove(bookId);
        shelf.add(0, bookId);
    }

    public synchronized void removeFromShelf(String uid, String bookId) {
        shelves.getOrDefault(uid, new ArrayList<>()).remove(bookId);
    }

    /** The message page shows the user every notice: all count as opened. */
    public synchronized void openNotices(String uid) {
        for (JsonElement n : data.getAsJsonArray("notices")) {
            noticesOpened.computeIfAbsent(uid, k -> new HashSet<>()).add(n.getAsJsonObject().get("id").getAsString());
        }
    }

    /** How many notices the user has not opened. */
    public synchronized int unreadNotices(String uid) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (!noticesOpened.getOrDefault(uid, new HashSet<>()).contains(e.getAsJsonObject().get("id").getAsString())) n++;
        }
        return n;
    }

    public synchronized void addReader(String bookId, String uid) {
        readers.computeIfAbsent(bookId, k -> new HashSet<>()).add(uid);
    }

    /** How many readers have been seen opening the book. */
    public synchronized int readers(String bookId) {
        return readers.getOrDefault(bookId, new HashSet<>()).size();
    }

    public synchronized void addEvent(Map<String, String> event) {
        events.add(event);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
