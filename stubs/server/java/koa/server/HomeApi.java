// Part of the OA server stand-in: the home screen's data (seed/home.json), the navigation lists and the
// unread counts (red points) of the signed-in user.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeApi {

    private final OaServer server;

    HomeApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/user/unread", this::redPoint);
        server.on("/noa/api/portal/home", this::home);
        server.on("/noa/api/wfcenter/mobileNav", this::nav);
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
        data.put("activitys", home().getJSONArray("activitys"));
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
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        JSONArray apps = myApps(user.getString("userid"));
        for (int i = 0; i < apps.size(); i++) {
            JSONObject app = apps.getJSONObject(i);
            groups.computeIfAbsent(app.getString("group"), g -> new JSONArray()).add(app);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject group = new JSONObject();
            group.put("title", e.getKey());
            group.put("data", e.getValue());
            list.add(group);
        }
        JSONObject nav = new JSONObject();
        nav.put("result", 1);
        nav.put("list", list);
        return OaServer.ok(nav);
    }
}
