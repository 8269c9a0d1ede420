// Part of the OA server stand-in: what the classes of other app versions ask the old KOA backend for, the
// canteen menus of each site (seed/caipu.json).
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OtherApi {

    private final OaServer server;

    OtherApi(OaServer server) {
        this.server = server;
        server.on("/koa/m/mobile/caipu", this::caipu);
    }

    /** The old backend's reply: result -1 with a message on an error, else result 1 and the menu rows. */
    private Object caipu(OaServer.Call call) {
        JSONObject reply = new JSONObject();
        JSONArray menu = server.data("caipu").getJSONArray(call.json().getString("location"));
        if (call.user() == null || menu == null) {
            reply.put("result", -1);
            reply.put("msg", call.user() == null ? "登录已失效" : "没有该地点的菜谱");
            return reply;
        }
        reply.put("result", 1);
        reply.put("caipu", menu);
        return reply;
    }
}
