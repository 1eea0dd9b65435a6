/*
 * Local server endpoints (stand-in for the app's server) of the reader: read time, in-read ad
 * config, video no-ad award, red envelopes (chapter and new-user), the read tasks (listed with what the
 * caller finished), finishing them and claiming their gold, the chapter-end task; rules and amounts from data.json
 * ("read", "read_tasks"), progress kept per caller (token, guest token, or one anonymous reader).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.LocalServer.Api;
import server.LocalServer.ApiError;
import server.LocalServer.Req;

public class ReadEndpoints {
    /** What one reader has done. */
    static class Reader {
        int readSeconds;
        int noAdMinutes;
        int coins;
        boolean newPeopleGiven;
        final Set<String> redbagsTaken = new HashSet<>();
        final Map<String, Long> tasksFinished = new HashMap<>();
        final Set<String> tasksClaimed = new HashSet<>();
        int chapterTasksDone;
    }

    private final ServerState state;
    private final Map<String, Reader> readers = new HashMap<>();

    public ReadEndpoints(LocalServer server) {
        this.state = server.state;
    }

    private JsonObject rules() {
        return state.data.getAsJsonObject("read");
    }

    private synchronized Reader reader(Req req) {
        String key = req.header("token").isEmpty() ? req.header("gtoken") : req.header("token");
        return readers.computeIfAbsent(key, k -> new Reader());
    }

    @Api("welfare/updateReadTime")
    public Object updateReadTime(Req req) {
        Reader r = reader(req);
        synchronized (r) {
            r.readSeconds += Integer.parseInt(req.param("read_time").isEmpty() ? "0" : req.param("read_time"));
        }
        Map<String, Object> out = new HashMap<>();
        out.put("in_read_time", r.readSeconds);
        return out;
    }

    @Api("ad/conf")
    public Object adConf(Req req) {
        Reader r = reader(req);
        JsonObject out = new JsonObject();
        out.addProperty("in_read_time", r.readSeconds);
        out.add("red_bags", rules().get("red_bags"));
        out.addProperty("no_ad_time", r.noAdMinutes);
        return out;
    }

    @Api("bookrack/seeVideoAward")
    public Object seeVideoAward(Req req) {
        Reader r = reader(req);
        synchronized (r) {
            r.noAdMinutes += rules().get("video_no_ad_minutes").getAsInt();
        }
        return null;
    }

    /** A red envelope for each chapter listed in redbag_chapters, until it is taken. */
    @Api("redbag/check")
    public Object redbagCheck(Req req) {
        Reader r = reader(req);
        String id = req.param("book_id") + "-" + req.param("chapter_num");
        for (JsonElement c : rules().getAsJsonArray("redbag_chapters")) {
            if (c.getAsString().equals(req.param("chapter_num")) && !r.redbagsTaken.contains(id)) {
                Map<String, Object> out = new HashMap<>();
                out.put("redbag_id", id);
                out.put("good_type", "1");
                out.put("amount", rules().get("redbag_amount").getAsString());
                out.put("read_time", r.readSeconds);
                return out;
            }
        }
        return null;
    }

    @Api("redbag/give")
    public Object redbagGive(Req req) {
        Reader r = reader(req);
        synchronized (r) {
            if (req.param("redbag_id").isEmpty() || !r.redbagsTaken.add(req.param("redbag_id"))) {
                throw new ApiError(-1, "红包已领取");
            }
            r.coins += rules().get("redbag_amount").getAsInt();
        }
        return coupon("阅读红包", rules().get("redbag_amount").getAsString());
    }

    @Api("redbag/getNewPeopleRedBag")
    public Object newPeople(Req req) {
        return reader(req).newPeopleGiven ? null : coupon("新人红包", rules().get("new_people_amount").getAsString());
    }

    @Api("redbag/finish")
    public Object newPeopleFinish(Req req) {
        Reader r = reader(req);
        synchronized (r) {
            if (r.newPeopleGiven) throw new ApiError(-1, "已领取");
            r.newPeopleGiven = true;
            r.coins += rules().get("new_people_amount").getAsInt();
        }
        return coupon("新人红包", rules().get("new_people_amount").getAsString());
    }

    private static Map<String, Object> coupon(String title, String amount) {
        Map<String, Object> out = new HashMap<>();
        out.put("title", title);
        out.put("amount", amount);
        out.put("msg", title + amount);
        return out;
    }

    /** welfare/readTaskList → [ReadTaskItemBean]: finish_time is when the caller finished it (s), else 0. */
    @Api("welfare/readTaskList")
    public Object readTasks(Req req) {
        UserEndpoints.caller(state, req);
        Reader r = reader(req);
        JsonArray out = state.data.getAsJsonArray("read_tasks").deepCopy();
        synchronized (r) {
            for (JsonElement e : out) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("finish_time", r.tasksFinished.getOrDefault(t.get("task_id").getAsString(), 0L));
            }
        }
        return out;
    }

    /** A read task is finished once its minutes are read. */
    @Api("welfare/finishTask")
    public Object finishTask(Req req) {
        Reader r = reader(req);
        for (JsonElement e : state.data.getAsJsonArray("read_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("task_id").getAsString().equals(req.param("task_id"))) {
                synchronized (r) {
                    if (r.readSeconds < t.get("read_time").getAsInt() * 60) throw new ApiError(-1, "阅读时长不足");
                    r.tasksFinished.putIfAbsent(req.param("task_id"), System.currentTimeMillis() / 1000);
                }
                return null;
            }
        }
        throw new ApiError(404, "任务不存在");
    }

    /** Claims the gold of every finished, unclaimed task. */
    @Api("welfare/giveAllReadReward")
    public Object giveAll(Req req) {
        Reader r = reader(req);
        int gold = 0;
        synchronized (r) {
            for (JsonElement e : state.data.getAsJsonArray("read_tasks")) {
                String id = e.getAsJsonObject().get("task_id").getAsString();
                if (r.tasksFinished.containsKey(id) && r.tasksClaimed.add(id)) gold += e.getAsJsonObject().get("gold").getAsInt();
            }
            if (gold == 0) throw new ApiError(-1, "暂无可领取的奖励");
            r.coins += gold;
        }
        Map<String, Object> out = new HashMap<>();
        out.put("gold", gold);
        return out;
    }

    @Api("chapter/detail")
    public Object chapterDetail(Req req) {
        JsonObject out = rules().getAsJsonObject("chapter_task").deepCopy();
        out.addProperty("task_now_num", reader(req).chapterTasksDone);
        return out;
    }

    @Api("chapter/finish")
    public Object chapterFinish(Req req) {
        Reader r = reader(req);
        JsonObject task = rules().getAsJsonObject("chapter_task");
        if (!task.get("task_id").getAsString().equals(req.param("task_id"))) throw new ApiError(404, "任务不存在");
        synchronized (r) {
            r.chapterTasksDone++;
            r.coins += task.get("award_amount").getAsInt();
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", "获得" + task.get("award_amount").getAsInt() + "金币");
        out.addProperty("taskNowNum", r.chapterTasksDone);
        out.addProperty("cd_time", task.get("cd_time").getAsInt());
        out.addProperty("award_type", task.get("award_type").getAsInt());
        out.addProperty("award_free_ad_time", 0);
        out.addProperty("award_amount", task.get("award_amount").getAsString());
        out.addProperty("awardVoin", task.get("award_amount").getAsInt());
        return out;
    }
}
