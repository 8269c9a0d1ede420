// Part of the OA server stand-in: what the native forms' per-form rules (form events) look up, the HR data of
// each user (seed/hr.json): the business unit that decides the leave form's tips, and the area, business unit
// and HR handler that the HR services form fills in.
package koa.server;

import com.alibaba.fastjson.JSONObject;

public class EventApi {

    private final OaServer server;

    EventApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/bpm/qjsq/businesscode", this::businessCode);
        server.on("/noa/api/bpm/rsfw/getUser", this::hrUser);
    }

    private JSONObject hr(String userId) {
        return server.data("hr").getJSONObject("users").getJSONObject(userId);
    }

    /** The business unit of the applicant the body names (the leave form's account field). */
    private Object businessCode(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject hr = hr(call.json().getString("userid"));
        return hr == null ? OaServer.fail("未找到该用户的业务单元") : OaServer.ok(hr.getString("bussunitCode"));
    }

    /** The signed-in user's area, business unit and HR handler. */
    private Object hrUser(OaServer.Call call) {
        JSONObject hr = call.user() == null ? null : hr(call.user().getString("userid"));
        if (hr == null) {
            return OaServer.fail(call.user() == null ? "登录已失效" : "未找到该用户的人事信息");
        }
        JSONObject data = new JSONObject();
        data.put("areaCode", hr.getString("areaCode"));
        data.put("blr", hr.getString("blr"));
        data.put("bussunitCode", hr.getString("bussunitCode"));
        return OaServer.ok(data);
    }
}
