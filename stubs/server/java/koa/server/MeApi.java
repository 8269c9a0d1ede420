// Part of the OA server stand-in: the "me" pages (seed/me.json): meal card and annual leave (ApplyApi's), the
// file store behind the user photos (doc/uploadFile, doc/downloadFile, /oa/photo/), notification settings,
// mail devices (old KOA paths), feedback, the electronic badge and the scan-to-login sessions.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Handlers read and change server.data("me") in place. file() caches each "docDir/fileName" key on
 * its first request, filling it from the seed resources or with null, so a later upload to the
 * same key replaces what downloadFile and /oa/photo/ return. A photo upload is stored under the
 * user's standaredpic name, and that is how it becomes the user's photo. A scan-to-login entry
 * goes from waiting to scanned in scanComplete, which binds the user and an access id, and then to
 * confirmed or cancelled in scanAnswer. Each step checks the previous state, so the calls must
 * come in that order. Notification flags start as all true on first read.
 */
public class MeApi {

    private final OaServer server;
    /** Uploaded files by "docDir/fileName"; files not uploaded come from seed/files/. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    MeApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/portal/mine", this::mine);
        server.on("/noa/api/doc/uploadFile", this::upload);
        server.on("/noa/api/doc/downloadFile", call -> call.user() == null ? null
                : file(call.query.get("docDir"), call.query.get("fileName")));
        server.on("/oa/photo/*", call -> file("kingsoft_photo", call.tail));
        server.on("/noa/api/register/config/get/*", this::noticeConfig);
        server.on("/noa/api/register/config/set", this::saveNoticeConfig);
        server.on("/koa/m/mobile/emailDevice", this::emailDevices);
        server.on("/koa/m/mobile/updateEmailDeviceStatus", this::updateEmailDevice);
        server.on("/noa/api/portal/saveFeedback", this::feedback);
        server.on("/noacar/electron/checkEleCardStatus", this::badge);
        server.on("/noa/api/login/scanComplete", this::scanComplete);
        server.on("/noa/api/login/scanLogin/*", call -> scanAnswer(call, "confirmed"));
        server.on("/noa/api/login/scanCancel/*", call -> scanAnswer(call, "cancelled"));
    }

    private JSONObject me() {
        return server.data("me");
    }

    /**
     * Annual-leave days left (the leave screen's hours, eight to a day) and the meal-card balance (cents,
     * the sum of the card's records).
     */
    private Object mine(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        String id = user.getString("userid");
        JSONObject leave = ApplyApi.annualLeave(server, id);
        long hoursLeft = Math.max(0, leave.getLongValue("totalHours") - leave.getLongValue("usedHours"));
        JSONObject data = new JSONObject();
        data.put("nianjia", BigDecimal.valueOf(hoursLeft).divide(BigDecimal.valueOf(8)).stripTrailingZeros().toPlainString());
        JSONObject card = me().getJSONObject("mealCards").getJSONObject(id);
        JSONObject xwUserInfo = new JSONObject();
        if (card == null) {
            data.put("xwErrorMsg", "未查询到您的饭卡信息，请联系行政部开通");
        } else {
            long balance = 0;
            for (Object record : card.getJSONArray("records")) {
                balance += ((Number) record).longValue();
            }
            xwUserInfo.put("balance", balance);
        }
        data.put("xwUserInfo", xwUserInfo);
        return OaServer.ok(data);
    }

    /** A stored file: the last upload, else the seeded one, else null (404). */
    byte[] file(String docDir, String fileName) throws IOException {
        String key = docDir + "/" + fileName;
        if (!files.containsKey(key)) {
            try (InputStream in = MeApi.class.getResourceAsStream("/seed/files/" + key)) {
                files.put(key, in == null ? null : OaServer.read(in));
            }
        }
        return files.get(key);
    }

    /** Multipart upload (file, docDir, userId); a photo replaces the user's photo file. */
    private Object upload(OaServer.Call call) {
        JSONObject user = call.user();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (JSONObject part : call.parts()) {
            parts.put(part.getString("name"), (byte[]) part.get("bytes"));
        }
        if (user == null || parts.get("file") == null || parts.get("docDir") == null) {
            return OaServer.fail("上传失败");
        }
        String docDir = new String(parts.get("docDir"), StandardCharsets.UTF_8);
        String name = "kingsoft_photo".equals(docDir) ? user.getString("standaredpic") : UUID.randomUUID() + ".dat";
        files.put(docDir + "/" + name, parts.get("file"));
        JSONObject data = new JSONObject();
        data.put("filenames", name);
        data.put("url", "doc/downloadFile?docDir=" + docDir + "&fileName=" + name);
        return OaServer.ok(data);
    }

    private JSONObject notices(JSONObject user) {
        JSONObject all = me().getJSONObject("notices");
        JSONObject flags = all.getJSONObject(user.getString("userid"));
        if (flags == null) {
            flags = new JSONObject();
            flags.put("dbtz", true);
            flags.put("srtz", true);
            flags.put("zntz", true);
            all.put(user.getString("userid"), flags);
        }
        return flags;
    }

    private Object noticeConfig(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject reply = OaServer.ok(null);
        reply.putAll(notices(user));
        return reply;
    }

    private Object saveNoticeConfig(OaServer.Call call) {
        JSONObject user = call.user();
        JSONObject body = call.json();
        if (user == null || !user.getString("userid").equalsIgnoreCase(body.getString("userId"))) {
            return OaServer.fail("登录已失效");
        }
        for (String key : new String[]{"dbtz", "srtz", "zntz"}) {
            if (body.containsKey(key)) {
                notices(user).put(key, body.getBooleanValue(key));
            }
        }
        return OaServer.ok(null);
    }

    /** The old KOA envelope: result 1 and the user's mail devices. */
    private Object emailDevices(OaServer.Call call) {
        JSONObject user = call.user();
        JSONObject reply = new JSONObject();
        if (user == null) {
            reply.put("result", 0);
            reply.put("message", "登录已失效");
            return reply;
        }
        JSONArray list = new JSONArray();
        JSONArray devices = me().getJSONArray("emailDevices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.getJSONObject(i).getString("userId").equalsIgnoreCase(user.getString("userid"))) {
                list.add(devices.getJSONObject(i));
            }
        }
        reply.put("result", 1);
        reply.put("data", list);
        return reply;
    }

    private Object updateEmailDevice(OaServer.Call call) {
        JSONObject user = call.user();
        JSONObject body = call.json();
        JSONArray devices = me().getJSONArray("emailDevices");
        for (int i = 0; user != null && i < devices.size(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (device.getString("id").equals(body.getString("id")) && device.getString("userId").equalsIgnoreCase(user.getString("userid"))) {
                device.put("status", body.getBooleanValue("status"));
                return emailDevices(call);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("result", 0);
        reply.put("message", "设备不存在");
        return reply;
    }

    /** Stores the feedback and answers its id. */
    private Object feedback(OaServer.Call call) {
        JSONObject user = call.user();
        String content = call.json().getString("content");
        if (user == null || content == null || content.trim().isEmpty()) {
            return OaServer.fail("反馈失败");
        }
        JSONArray list = me().getJSONArray("feedback");
        JSONObject item = new JSONObject();
        item.put("id", list.size() + 1);
        item.put("userId", user.getString("userid"));
        item.put("content", content);
        list.add(item);
        return OaServer.ok(item.getIntValue("id"));
    }

    /** Card state: 10000 no physical card, 10001 not opened, 10002 opened (phone, and watch by its did). */
    private Object badge(OaServer.Call call) {
        JSONObject user = call.user();
        if (user == null || !user.getString("userid").equalsIgnoreCase(call.query.get("userId"))) {
            return OaServer.fail("登录已失效");
        }
        JSONObject card = me().getJSONObject("badges").getJSONObject(user.getString("userid"));
        boolean physical = card != null && card.getBooleanValue("physical");
        String did = card == null ? "" : card.getString("watchDid");
        JSONObject reply = OaServer.ok(null);
        reply.put("code", !physical ? "10000" : card.getBooleanValue("phone") ? "10002" : "10001");
        reply.put("cdCode", !physical ? "10000" : did.isEmpty() ? "10001" : "10002");
        reply.put("cdDid", did);
        return reply;
    }

    private JSONObject scan(String key, String value, String serverId) {
        JSONArray scans = me().getJSONArray("scans");
        for (int i = 0; i < scans.size(); i++) {
            JSONObject scan = scans.getJSONObject(i);
            if (scan.getString("serverId").equals(serverId) && value.equals(scan.getString(key))) {
                return scan;
            }
        }
        return null;
    }

    /** The phone scanned a waiting QR code: the scan is bound to the user and gets its access id. */
    private Object scanComplete(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = server.accounts.userOfToken(body.getString("userToken"));
        JSONObject scan = scan("msgId", String.valueOf(body.getString("msgId")), body.getString("serverId"));
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        if (scan == null || !"waiting".equals(scan.getString("state"))) {
            return OaServer.fail("二维码已失效，请刷新后重新扫描");
        }
        scan.put("state", "scanned");
        scan.put("userId", user.getString("userid"));
        scan.put("accessId", UUID.randomUUID().toString().replace("-", ""));
        return OaServer.ok(scan.getString("accessId"));
    }

    /** login/scanLogin|scanCancel/SERVERID/ACCESSID: ends a scanned session as confirmed or cancelled. */
    private Object scanAnswer(OaServer.Call call, String state) {
        String[] ids = call.tail.split("/");
        JSONObject scan = ids.length < 2 ? null : scan("accessId", ids[1], ids[0]);
        if (scan == null || !"scanned".equals(scan.getString("state"))
                || !scan.getString("userId").equalsIgnoreCase(call.json().getString("userId"))) {
            return OaServer.fail("二维码已失效，请重新扫描");
        }
        scan.put("state", state);
        return OaServer.ok(null);
    }
}
