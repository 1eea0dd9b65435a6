/*
 * Local server endpoints (stand-in for the app's server) of listening to a book: the voices, a
 * chapter's audio for a voice (audio/getBookAudio names a WAV tone the server makes for that
 * book, chapter and voice, served by audio/file), the listen config (free seconds and task
 * targets), adding free time, the listen task (finished, its gold given) and the speed task's
 * speed-up of the activity time, and the listen activity's rewards (listed and claimed); rules from
 * data.json ("listen"), added time and claims kept per caller (token, guest token, or one
 * anonymous listener).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;

public class ListenEndpoints {
    /** What one listener has been given. */
    static class Listener {
        int addedSeconds;
        int adds;
        int listenSeconds;
        final Set<String> claimed = new HashSet<>();
        /** The listen task: 0 not done, 1 done, 2 its reward given; the speed-up given (seconds). */
        int task;
        int accelerated;
    }

    private static final int RATE = 8000;
    private final ServerState state;
    private final Map<String, Listener> listeners = new HashMap<>();

    public ListenEndpoints(LocalServer server) {
        this.state = server.state;
    }

    private JsonObject rules() {
        return state.data.getAsJsonObject("listen");
    }

    private synchronized Listener listener(Req req) {
        String key = req.header("token").isEmpty() ? req.header("gtoken") : req.header("token");
        return listeners.computeIfAbsent(key, k -> new Listener());
    }

    private int rule(String name) {
        return rules().get(name).getAsInt();
    }

    /** The voice's index in the list; an empty id is the first voice. */
    private int voice(String voiceId) {
        List<JsonElement> voices = rules().getAsJsonArray("voices").asList();
        for (int i = 0; i < voices.size(); i++) {
            if (voiceId.isEmpty() || voices.get(i).getAsJsonObject().get("id").getAsString().equals(voiceId)) return i;
        }
        throw new ApiError(-1, "音色不存在");
    }

    @Api("audio/getVoicePeople")
    public Object voices(Req req) {
        return rules().get("voices");
    }

    @Api("audio/getBookAudio")
    public Object bookAudio(Req req) {
        state.chapter(req.param("book_id"), req.param("chapter_num"));
        voice(req.param("voice_id"));
        String query = "book_id=" + enc(req.param("book_id")) + "&chapter_num=" + enc(req.param("chapter_num"))
                + "&voice_id=" + enc(req.param("voice_id"));
        Map<String, Object> out = new HashMap<>();
        out.put("status", 1);
        out.put("chapter_num", Integer.parseInt(req.param("chapter_num")));
        out.put("audio_url", "http://" + req.header("Host") + "/audio/file?" + query);
        return out;
    }

    /**
     * The chapter's audio: a WAV (8 kHz, 8 bit, mono) tone of audio_seconds, its pitch set by the
     * chapter and the voice.
     */
    @Api("audio/file")
    public Object file(Req req) {
        int chapter = state.chapter(req.param("book_id"), req.param("chapter_num")).get("chapter_num").getAsInt();
        double hz = 220 * (1 + voice(req.param("voice_id"))) + 55 * chapter;
        int n = RATE * rules().get("audio_seconds").getAsInt();
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLittleEndian(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLittleEndian(out, 16, 4);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, RATE, 4);
        writeLittleEndian(out, RATE, 4);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLittleEndian(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return out.toByteArray();
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i) & 0xff);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Free seconds (base plus what was added) and the listen/speed task targets. */
    @Api("audio/getAudioConfig")
    public Object config(Req req) {
        Listener l = listener(req);
        Map<String, Object> out = new HashMap<>();
        out.put("listen_time", rules().get("free_seconds").getAsInt() + l.addedSeconds);
        out.put("task_time", l.task == 0 ? rule("task_seconds") : 0);
        out.put("speed_time", l.accelerated > 0 ? 0 : rule("speed_seconds"));
        return out;
    }

    /** The listen task (the welfare page's list): its title, gold and state. */
    @Api("welfare/getAudioTaskList")
    public Object audioTasks(Req req) {
        Map<String, Object> task = new HashMap<>();
        task.put("task_id", "listen_time");
        task.put("title", rules().get("task_title").getAsString());
        task.put("time", rule("task_seconds"));
        task.put("gold", rule("task_gold"));
        task.put("status", listener(req).task);
        return List.of(task);
    }

    /** The listen task's target was reached (the app counts the seconds). */
    @Api("welfare/finishAudioTask")
    public Object finishAudioTask(Req req) {
        Listener l = listener(req);
        synchronized (l) {
            if (l.task != 0) throw new ApiError(-1, "任务已完成");
            l.task = 1;
        }
        return null;
    }

    /** The finished listen task's gold, once; added to the caller's gold. */
    @Api("welfare/giveAudioReward")
    public Object giveAudioReward(Req req) {
        Listener l = listener(req);
        synchronized (l) {
            if (l.task != 1) throw new ApiError(-1, l.task == 0 ? "任务未完成" : "已领取");
            l.task = 2;
        }
        int gold = rule("task_gold");
        synchronized (state) {
            ServerState.User u = UserEndpoints.known(state, req);
            if (u != null) u.score += gold;
        }
        return Map.of("gold", gold);
    }

    /** The speed task's target was reached: the listen activity's time gains accelerate_seconds, once. */
    @Api("audio/getAccelerateTime")
    public Object accelerate(Req req) {
        Listener l = listener(req);
        synchronized (l) {
            if (l.accelerated > 0) throw new ApiError(-1, "已加速");
            l.accelerated = rule("accelerate_seconds");
        }
        return Map.of("accelerate_time", rule("accelerate_seconds"));
    }

    @Api("audio/addFreeAudioTime")
    public Object addTime(Req req) {
        Listener l = listener(req);
        synchronized (l) {
            if (l.adds >= rules().get("max_adds").getAsInt()) throw new ApiError(-1, "今日次数已用完");
            l.adds++;
            l.addedSeconds += rules().get("add_seconds").getAsInt();
        }
        Map<String, Object> out = new HashMap<>();
        out.put("add_time", rules().get("add_seconds").getAsInt());
        out.put("listen_time", rules().get("free_seconds").getAsInt() + l.addedSeconds);
        return out;
    }

    /** The activity's rewards: claimable once the listened time reaches their minutes. */
    @Api("audio/getActiveList")
    public Object activeList(Req req) {
        Listener l = listener(req);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (l) {
            l.listenSeconds = Math.max(l.listenSeconds, (int) Double.parseDouble(req.param("listen_time").isEmpty() ? "0" : req.param("listen_time")));
            for (JsonElement e : rules().getAsJsonArray("activity")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> item = new HashMap<>();
                item.put("id", t.get("id").getAsString());
                item.put("taskId", t.get("taskId").getAsString());
                item.put("gold", t.get("gold").getAsInt());
                item.put("time", t.get("time").getAsInt());
                item.put("status", l.claimed.contains(t.get("id").getAsString()) ? 2 : l.listenSeconds + l.accelerated >= t.get("time").getAsInt() * 60 ? 1 : 0);
                out.add(item);
            }
        }
        return out;
    }

    @Api("audio/finishActiveTask")
    public Object finishActive(Req req) {
        Listener l = listener(req);
        synchronized (l) {
            for (JsonElement e : rules().getAsJsonArray("activity")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsString().equals(req.param("id"))) {
                    if (l.listenSeconds + l.accelerated < t.get("time").getAsInt() * 60) throw new ApiError(-1, "时长未达到");
                    if (!l.claimed.add(req.param("id"))) throw new ApiError(-1, "已领取");
                    Map<String, Object> out = new HashMap<>();
                    out.put("gold", t.get("gold").getAsInt());
                    return out;
                }
            }
        }
        throw new ApiError(-1, "任务不存在");
    }
}
