// Part of the OA server stand-in: what runs beside the screens (seed/system.json): the newest app
// version and its apk, the hot patch files, the users' push registrations, and the crash and usage
// logs the app sends.
package koa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

public class SystemApi {

    private final OaServer server;

    SystemApi(OaServer server) {
        this.server = server;
        server.on("/koa/m/mobile/appVersion", this::appVersion);
        server.on("/download/koa.apk", call -> Base64.getDecoder().decode(system().getJSONObject("appVersion").getString("apk")));
        server.on("/patch/*", this::patch);
        server.on("/noa/api/registPubshId", this::registPushId);
        server.on("/noa/api/log/crash", call -> log(call, "crashes"));
        server.on("/noa/api/log/behavior", call -> log(call, "behaviors"));
    }

    public JSONObject system() {
        return server.data("system");
    }

    /** The newest version, as the update check reads it. */
    private Object appVersion(OaServer.Call call) {
        JSONObject version = system().getJSONObject("appVersion");
        JSONObject reply = new JSONObject();
        reply.put("versionCode", version.getLong("versionCode"));
        reply.put("msg", version.getString("msg"));
        reply.put("forceUpdate", version.getBooleanValue("forceUpdate"));
        return reply;
    }

    /** patchVersion.json names the current patch; the patch file itself by that name; nothing without a patch. */
    private Object patch(OaServer.Call call) {
        JSONObject patch = system().getJSONObject("patch");
        if (patch == null) {
            return null;
        }
        if (call.tail.equals("patchVersion.json")) {
            JSONObject reply = new JSONObject();
            reply.put("patchName", patch.getString("patchName"));
            return reply;
        }
        return call.tail.equals(patch.getString("patchName")) ? Base64.getDecoder().decode(patch.getString("content")) : null;
    }

    /** Keeps the device's push registration for the signed-in user. */
    private Object registPushId(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject body = call.json();
        body.remove("userId");
        system().getJSONObject("pushIds").put(user.getString("userid"), body);
        return OaServer.ok(null);
    }

    /** Keeps a log entry (the body) with the signed-in user. */
    private Object log(OaServer.Call call, String name) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject entry = call.json();
        entry.put("user", user.getString("userid"));
        system().getJSONArray(name).add(entry);
        return OaServer.ok(null);
    }
}
