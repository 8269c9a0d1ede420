// Part of the OA server stand-in: the home screen's data (seed/home.json), the navigation lists, the
// user's app management (the "my apps" order, at most 9), the news pictures and the unread counts (red
// points) of the signed-in user.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each handler first checks the signed-in user, then reads the shared server.data("home") object.
 * myApps matches the user's saved id list against the catalogue and skips ids that are no longer
 * in it. groups() buckets apps by their "group" in first-seen order, and both the navigation list
 * and app management use it. The red-point task count is the number of the user's unread items in
 * the to-do list of server.data("tasks").
 */
public class HomeApi {

    private final OaServer server;

    HomeApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/user/unread", this::redPoint);
        server.on("/noa/api/portal/home", this::home);
        server.on("/noa/api/wfcenter/mobileNav", this::nav);
        server.on("/noa/api/portal/mobileNav", this::appManage);
        server.on("/noa/api/portal/saveMobileNav", this::saveAppManage);
    }

    private JSONObject home() {
        return server.data("home");
    }

    /** The apps of the catalogue that the user put on the home screen, in the user's order. */
    JSONArray myApps(String userId) {
        JSONArray ids = home().getJSONObject("myApps").getJSONArray(userId.toUpperCase());
        JSONArray apps = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject app = app(ids.getString(i));
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }

    JSONObject app(String id) {
        JSONArray apps = home().getJSONArray("apps");
        for (int i = 0; i < apps.size(); i++) {
            if (apps.getJSONObject(i).getString("id").equals(id)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private Object redPoint(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        int task = 0;
        JSONArray tasks = server.data("tasks").getJSONArray("todo");
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (t.getString("handler").equalsIgnoreCase(user.getString("userid")) && t.getIntValue("read") == 0) {
                task++;
            }
        }
        JSONObject unread = user.getJSONObject("unread");
        JSONObject counts = new JSONObject();
        counts.put("task", task);
        counts.put("message", unread.getIntValue("message"));
        counts.put("birthmessage", unread.getIntValue("birthmessage"));
        counts.put("yearsmessage", unread.getIntValue("yearsmessage"));
        return OaServer.ok(counts);
    }

    private Object home(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject data = new JSONObject();
        data.put("hotNews", home().getJSONArray("hotNews"));
        data.put("myApplications", myApps(user.getString("userid")));
        JSONArray activitys = new JSONArray();
        for (int i = 0; i < home().getJSONArray("activitys").size(); i++) {
            // The app loads the activity picture from headUrl as it is: a whole address on this server.
            JSONObject activity = home().getJSONArray("activitys").getJSONObject(i).clone();
            activity.put("headUrl", "http://" + call.headers.get("host") + "/noa/api/doc/downloadFile?docDir=activity_photo&fileName="
                    + activity.getString("headUrl") + "&token=" + call.query.get("uid"));
            activitys.add(activity);
        }
        data.put("activitys", activitys);
        data.put("newsList", home().getJSONArray("newsList"));
        data.put("mineList", home().getJSONArray("mineList"));
        return OaServer.ok(data);
    }

    /** The old home's navigation: the user's apps grouped by their "group". */
    private Object nav(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject nav = new JSONObject();
        nav.put("result", 1);
        nav.put("list", groups(myApps(user.getString("userid"))));
        return OaServer.ok(nav);
    }

    private static JSONArray groups(JSONArray apps) {
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        for (int i = 0; i < apps.size(); i++) {
            JSONObject app = apps.getJSONObject(i);
            groups.computeIfAbsent(app.getString("group"), g -> new JSONArray()).add(app);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            list.add(group(e.getKey(), e.getValue()));
        }
        return list;
    }

    private static JSONObject group(String title, JSONArray apps) {
        JSONObject group = new JSONObject();
        group.put("title", title);
        group.put("data", apps);
        return group;
    }

    /** App management: "my apps" first, then the whole catalogue by group. */
    private Object appManage(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONArray list = groups(home().getJSONArray("apps"));
        list.add(0, group("我的应用", myApps(user.getString("userid"))));
        return OaServer.ok(list);
    }

    /** Keeps the user's apps in the order sent: ids of the catalogue, at most 9. */
    private Object saveAppManage(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONArray ids = call.json().getJSONArray("data");
        if (ids == null || ids.size() > 9) {
            return OaServer.fail("最多增加9个应用!");
        }
        for (int i = 0; i < ids.size(); i++) {
            if (app(ids.getString(i)) == null) {
                return OaServer.fail("应用不存在");
            }
        }
        home().getJSONObject("myApps").put(user.getString("userid"), ids);
        return OaServer.ok(null);
    }
}
