// Part of the OA server stand-in: the to-do and done lists of seed/tasks.json (items of every user, the
// user in "handler"), their read flags, the recall of a done task and the old backend's batch approval.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkflowApi {

    static final int PAGE = 10;

    private final OaServer server;

    WorkflowApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/wfcenter/taskList", this::taskList);
        server.on("/noa/api/wfcenter/taskFinish", this::taskFinish);
        server.on("/noa/api/bpm/readflag", call -> read(call, call.json().getString("taskId")));
        server.on("/koa/m/mobile/flowExeReadTask", call -> read(call, call.json().getString("taskId")));
        server.on("/noa/api/bpm/revoke", this::revoke);
        server.on("/koa/m/mobile/flowExeFinishUndo", this::undo);
        server.on("/koa/m/mobile/getBatchIndex", this::batchIndex);
        server.on("/koa/m/mobile/executeBatch", this::executeBatch);
    }

    static JSONArray todo(OaServer server) {
        return server.data("tasks").getJSONArray("todo");
    }

    static JSONArray done(OaServer server) {
        return server.data("tasks").getJSONArray("done");
    }

    /** The user's items of the list, newest first. */
    static List<JSONObject> of(JSONArray list, String userId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("handler").equalsIgnoreCase(userId)) {
                found.add(list.getJSONObject(i));
            }
        }
        found.sort((a, b) -> b.getString("datetime").compareTo(a.getString("datetime")));
        return found;
    }

    /** The user's item with this task id in the list, or null. */
    static JSONObject find(JSONArray list, String userId, String taskId) {
        for (JSONObject item : of(list, userId)) {
            if (item.getString("taskId").equals(taskId)) {
                return item;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Moves the user's to-do item to the user's done list (handled now; recallable when asked). */
    static JSONObject toDone(OaServer server, JSONObject item, boolean recallable) {
        todo(server).remove(item);
        JSONObject done = item.clone();
        done.put("datetime", now());
        done.put("read", 1);
        done.put("shouhui", recallable ? 1 : 0);
        done(server).add(done);
        return done;
    }

    private static boolean matches(JSONObject item, String search) {
        return search == null || search.isEmpty() || (item.getString("title") + item.getString("wfname") + item.getString("userName")).contains(search);
    }

    private Object taskList(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject body = call.json();
        List<JSONObject> items = new ArrayList<JSONObject>();
        int unread = 0;
        for (JSONObject item : of(todo(server), user.getString("userid"))) {
            if (matches(item, body.getString("searchInput"))) {
                items.add(item);
                unread += item.getIntValue("read") == 0 ? 1 : 0;
            }
        }
        int from = Math.min(items.size(), (Math.max(body.getIntValue("pageNow"), 1) - 1) * PAGE);
        JSONObject data = new JSONObject();
        data.put("taskList", new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + PAGE)))));
        data.put("count", items.size());
        data.put("unread", unread);
        return OaServer.ok(data);
    }

    /**
     * Done tasks page by year, newest year first: the cursor names the year being read (0 at first),
     * the earliest year that has tasks (taskYear), the page within the year, yearEnd when the year was
     * read to its end, and dataEnd when no earlier year is left.
     */
    private Object taskFinish(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject body = call.json();
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject item : of(done(server), user.getString("userid"))) {
            if (matches(item, body.getString("searchInput"))) {
                items.add(item);
            }
        }
        int year = body.getIntValue("year");
        int page = body.getIntValue("pageNow");
        int first = items.isEmpty() ? 0 : year(items.get(items.size() - 1));
        if (year == 0) {
            year = items.isEmpty() ? 0 : year(items.get(0));
            page = 0;
        }
        List<JSONObject> ofYear = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (year(item) == year) {
                ofYear.add(item);
            }
        }
        int from = Math.min(ofYear.size(), page * PAGE);
        int to = Math.min(ofYear.size(), from + PAGE);
        boolean yearEnd = to == ofYear.size();
        int earlier = 0;
        for (JSONObject item : items) {
            if (year(item) < year) {
                earlier = year(item);
                break;
            }
        }
        JSONObject data = new JSONObject();
        data.put("taskList", new JSONArray(new ArrayList<Object>(ofYear.subList(from, to))));
        data.put("taskYear", first);
        data.put("year", yearEnd ? earlier : year);
        data.put("pageNow", yearEnd ? 0 : page + 1);
        data.put("yearEnd", yearEnd ? 1 : 0);
        data.put("dataEnd", yearEnd && earlier == 0 ? 1 : 0);
        return OaServer.ok(data);
    }

    private static int year(JSONObject item) {
        return Integer.parseInt(item.getString("datetime").substring(0, 4));
    }

    /** A read flag: the user's to-do item is read from now on. */
    private Object read(OaServer.Call call, String taskId) {
        JSONObject user = call.user();
        JSONObject item = user == null ? null : find(todo(server), user.getString("userid"), taskId);
        if (item == null) {
            return OaServer.fail("任务不存在");
        }
        item.put("read", 1);
        return OaServer.ok(null);
    }

    /** Takes a done task back: the tasks it was sent on leave their handlers, and it is the user's to-do again, as of now. */
    String recall(JSONObject user, String taskId) {
        JSONObject item = user == null ? null : find(done(server), user.getString("userid"), taskId);
        if (item == null || item.getIntValue("shouhui") == 0) {
            return "该流程不支持收回";
        }
        JSONArray sent = item.containsKey("sentTo") ? item.getJSONArray("sentTo") : new JSONArray();
        todo(server).removeIf(t -> sent.contains(((JSONObject) t).getString("taskId")));
        done(server).remove(item);
        JSONObject back = item.clone();
        back.remove("shouhui");
        back.remove("sentTo");
        back.put("datetime", now());
        todo(server).add(back);
        return null;
    }

    private Object revoke(OaServer.Call call) {
        String failure = recall(call.user(), call.json().getString("taskId"));
        return failure == null ? OaServer.ok(null) : OaServer.fail(failure);
    }

    private Object undo(OaServer.Call call) {
        String failure = recall(call.user(), call.json().getString("taskId"));
        JSONObject reply = new JSONObject();
        reply.put("result", failure == null ? 1 : 0);
        reply.put("msg", failure == null ? "收回成功" : failure);
        return reply;
    }

    /** The old backend's batch list: the user's 1.0 tasks that may be handled, and its notices. */
    private Object batchIndex(OaServer.Call call) {
        JSONObject reply = new JSONObject();
        JSONObject user = call.user();
        if (user == null) {
            reply.put("result", 0);
            reply.put("msg", "登录已失效");
            return reply;
        }
        JSONArray list = new JSONArray();
        for (JSONObject item : of(todo(server), user.getString("userid"))) {
            int status = item.getIntValue("status");
            if ("1.0".equals(item.getString("version")) && (item.getIntValue("isbl") == 1 || status == 2 || status == 9)) {
                JSONObject row = new JSONObject();
                row.put("taskId", item.getString("taskId"));
                row.put("bindId", item.getString("bindId"));
                row.put("processInstanceId", item.getString("bindId"));
                row.put("meId", "ME-" + item.getString("taskId"));
                row.put("taskType", status);
                row.put("systemType", 1);
                row.put("title", item.getString("title"));
                row.put("lzUserName", item.getString("userName"));
                row.put("fqrUserName", item.getString("userName"));
                row.put("beginTime", item.getString("datetime"));
                row.put("batchTaskStepAuditList", server.data("tasks").getJSONArray("batchAudits"));
                JSONArray fields = new JSONArray();
                fields.add(field("流程", item.getString("wfname")));
                fields.add(field("发起人", item.getString("userName")));
                fields.add(field("日期", item.getString("datetime")));
                row.put("batchTaskStepDisplayFieldList", fields);
                list.add(row);
            }
        }
        reply.put("result", 1);
        reply.put("msg", "");
        reply.put("taskList", list);
        return reply;
    }

    private static JSONObject field(String title, String content) {
        JSONObject field = new JSONObject();
        field.put("displayTitle", title);
        field.put("content", content);
        return field;
    }

    /** Handles the chosen tasks (with their opinion) and notices at once: each goes to the user's done list. */
    private Object executeBatch(OaServer.Call call) {
        JSONObject reply = new JSONObject();
        JSONObject user = call.user();
        JSONObject body = call.json();
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String key : new String[]{"banliLc", "nodifyIds"}) {
            JSONArray chosen = body.getJSONArray(key);
            for (int i = 0; user != null && chosen != null && i < chosen.size(); i++) {
                items.add(find(todo(server), user.getString("userid"), chosen.getJSONObject(i).getString("taskId")));
            }
        }
        if (user == null || items.isEmpty() || items.contains(null)) {
            reply.put("result", 2);
            reply.put("msg", "任务不存在");
            return reply;
        }
        for (JSONObject item : items) {
            toDone(server, item, false);
        }
        reply.put("result", 1);
        reply.put("msg", "办理成功");
        return reply;
    }
}
