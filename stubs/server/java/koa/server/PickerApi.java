// Part of the OA server stand-in: the form pickers. user/query finds the users (seed/users.json) whose
// account or name holds the keyword, each as the label "userid<name>"; ksRefer/queryMobileDatas/{id} pages
// the rows of a reference table (seed/refers.json) that hold the keyword, start being the offset of the
// first row and limit the table's page size, with the table's headers.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PickerApi {

    private final OaServer server;

    PickerApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/user/query", this::queryUser);
        server.on("/noa/api/ksRefer/queryMobileDatas/*", this::refer);
    }

    private Object queryUser(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        String keyword = String.valueOf(call.json().getString("keyword")).toLowerCase();
        JSONArray found = new JSONArray();
        for (Object o : server.accounts.users()) {
            JSONObject user = (JSONObject) o;
            if ((user.getString("userid") + " " + user.getString("username")).toLowerCase().contains(keyword)) {
                JSONObject row = new JSONObject();
                row.put("id", user.getString("userid") + "<" + user.getString("username") + ">");
                row.put("name", user.getString("username"));
                found.add(row);
            }
        }
        return OaServer.ok(found);
    }

    private Object refer(OaServer.Call call) {
        JSONObject table = server.data("refers").getJSONObject(call.tail);
        if (call.user() == null || table == null) {
            return OaServer.fail(call.user() == null ? "登录已失效" : "参照不存在");
        }
        JSONObject body = call.json();
        String keyword = body.getString("keyword") == null ? "" : body.getString("keyword").toLowerCase();
        JSONArray rows = new JSONArray();
        for (Object row : table.getJSONArray("rows")) {
            for (Object header : table.getJSONArray("headers")) {
                if (String.valueOf(((JSONObject) row).get(((JSONObject) header).getString("key_"))).toLowerCase().contains(keyword)) {
                    rows.add(row);
                    break;
                }
            }
        }
        int limit = table.getIntValue("limit");
        int start = Math.min(Math.max(body.getIntValue("start"), 0), rows.size());
        JSONObject page = new JSONObject();
        page.put("total", rows.size());
        page.put("limit", limit);
        page.put("data", rows.subList(start, Math.min(start + limit, rows.size())));
        JSONObject data = new JSONObject();
        data.put("headers", table.getJSONArray("headers"));
        data.put("data", page);
        return OaServer.ok(data);
    }
}
