// Part of the OA server stand-in: the small apply apps (seed/apply.json): contacts lookup, annual leave,
// invoice titles (the user's own and collected ones), VPN token binding, and the SSO's mail token: SMS
// verification (the codes sent are kept in the data set's "sms" outbox) and the server time. Token codes
// are TOTP (RFC 6238: HMAC-SHA1, 30-second steps, six digits) of the user's Base32 secret on the
// server's clock, which runs "clockAheadMillis" ahead of the device's, as a phone's clock may drift.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApplyApi {

    private final OaServer server;
    /** SMS access token -> the code sent with it. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();

    ApplyApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/user/getOrgByKey", this::contacts);
        server.on("/noa/api/portal/getAnnualLeave", call -> call.user() == null ? OaServer.fail("登录已失效")
                : OaServer.ok(annualLeave(server, call.json().getString("userId"))));
        server.on("/noa/api/portal/billInfo", this::bills);
        server.on("/noa/api/portal/deleteFromMine", call -> collect(call, false));
        server.on("/noa/api/portal/saveToMine", call -> collect(call, true));
        server.on("/noa/api/portal/billInfoSearh", this::billSearch);
        server.on("/noa/api/portal/billDetailInfo", this::billDetail);
        server.on("/noa/api/vpn/executeBinding", this::vpnBinding);
        server.on("/sso/user/token/sms/prepare", this::smsPrepare);
        server.on("/sso/user/token/sms/request", this::smsRequest);
        server.on("/sso/user/token/sms/validate", this::smsValidate);
        server.on("/sso/user/token/code/sync", call -> reply(true, "ts", now()));
    }

    private JSONObject data() {
        return server.data("apply");
    }

    private long now() {
        return System.currentTimeMillis() + data().getLongValue("clockAheadMillis");
    }

    /** The SSO's replies carry their fields beside success and message. */
    private static JSONObject reply(boolean success, String key, Object value) {
        JSONObject reply = success ? OaServer.ok(null) : OaServer.fail("登录已失效");
        reply.put(key, value);
        return reply;
    }

    private Object contacts(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        String key = call.json().getString("key").toLowerCase();
        JSONArray found = new JSONArray();
        for (int i = 0; i < server.accounts.users().size(); i++) {
            JSONObject user = server.accounts.users().getJSONObject(i);
            String words = (user.getString("userid") + " " + user.getString("username") + " " + user.getString("phone")
                    + " " + user.getString("zuoji")).toLowerCase();
            if (words.contains(key)) {
                JSONObject row = new JSONObject();
                row.put("id", user.getString("userid"));
                row.put("photopath", user.getString("standaredpic"));
                row.put("objname", user.getString("username"));
                row.put("desc", user.getString("gangwei"));
                found.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("data", found);
        return OaServer.ok(data);
    }

    /** The user's annual-leave entries in hours, with their totals: the one record of the user's leave. */
    static JSONObject annualLeave(OaServer server, String userId) {
        JSONObject leave = server.data("apply").getJSONObject("annualLeave").getJSONObject(userId.toUpperCase());
        JSONArray list = new JSONArray();
        long total = 0, used = 0;
        for (int i = 0; leave != null && i < leave.getJSONArray("list").size(); i++) {
            JSONObject entry = leave.getJSONArray("list").getJSONObject(i).clone();
            total += entry.getLongValue("anzhl");
            used += entry.getLongValue("kverb");
            entry.put("njye", entry.getLongValue("anzhl") - entry.getLongValue("kverb"));
            list.add(entry);
        }
        JSONObject data = new JSONObject();
        data.put("totalHours", total);
        data.put("usedHours", used);
        data.put("seasun", leave != null && leave.getBooleanValue("seasun"));
        data.put("annualLeaveList", list);
        return data;
    }

    /** The user's own titles ("billMine") or collected ones ("billColl"), as ids. */
    private JSONArray billIds(String list, String userId) {
        return (JSONArray) data().getJSONObject(list).computeIfAbsent(userId.toUpperCase(), k -> new JSONArray());
    }

    private JSONObject bill(String id) {
        for (int i = 0; i < data().getJSONArray("bills").size(); i++) {
            if (data().getJSONArray("bills").getJSONObject(i).getString("id").equals(id)) {
                return data().getJSONArray("bills").getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject brief(JSONObject bill) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "gsdm", "gsmc", "ratepayingType"}) {
            row.put(key, bill.get(key));
        }
        return row;
    }

    private JSONArray briefs(JSONArray ids) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            rows.add(brief(bill(ids.getString(i))));
        }
        return rows;
    }

    private Object bills(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        String userId = call.json().getString("userId");
        JSONObject data = new JSONObject();
        data.put("mine", briefs(billIds("billMine", userId)));
        data.put("minColl", briefs(billIds("billColl", userId)));
        return OaServer.ok(data);
    }

    /** Adds the title to the user's collected ones, or takes it out. */
    private Object collect(OaServer.Call call, boolean add) {
        JSONObject body = call.json();
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        if (bill(body.getString("id")) == null) {
            return OaServer.fail("开票信息不存在");
        }
        JSONArray coll = billIds("billColl", body.getString("userId"));
        coll.remove(body.getString("id"));
        if (add) {
            coll.add(body.getString("id"));
        }
        return OaServer.ok(null);
    }

    private Object billSearch(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        String keyword = call.json().getString("keyword");
        JSONArray found = new JSONArray();
        for (int i = 0; i < data().getJSONArray("bills").size(); i++) {
            JSONObject bill = data().getJSONArray("bills").getJSONObject(i);
            if (bill.getString("gsmc").contains(keyword) || bill.getString("gsdm").contains(keyword)) {
                found.add(brief(bill));
            }
        }
        JSONObject data = new JSONObject();
        data.put("data", found);
        return OaServer.ok(data);
    }

    private Object billDetail(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject bill = bill(body.getString("id"));
        if (call.user() == null || bill == null) {
            return OaServer.fail(call.user() == null ? "登录已失效" : "开票信息不存在");
        }
        JSONObject detail = bill.clone();
        String userId = body.getString("userId");
        boolean added = billIds("billMine", userId).contains(bill.getString("id")) || billIds("billColl", userId).contains(bill.getString("id"));
        detail.put("buttonInfo", added ? 1 : 0);
        return OaServer.ok(detail);
    }

    /** The six-digit TOTP code of a Base32 secret for a time step. */
    public static int code(String secret, long step) throws Exception {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : secret.toUpperCase().replace("=", "").toCharArray()) {
            buffer = (buffer << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c)) & 0xFFFF;
            bits += 5;
            if (bits >= 8) {
                key.write(buffer >> (bits - 8));
                bits -= 8;
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0xF;
        return (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7FFFFFFF) % 1000000;
    }

    /** Whether the code is the secret's at the time, allowing one step of drift either way, as TOTP checks do. */
    public static boolean accepts(String secret, String code, long timeMillis) throws Exception {
        long step = timeMillis / 1000 / 30;
        for (long s = step - 1; s <= step + 1; s++) {
            if (code.matches("\\d{1,6}") && Integer.parseInt(code) == code(secret, s)) {
                return true;
            }
        }
        return false;
    }

    private Object vpnBinding(OaServer.Call call) throws Exception {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        JSONObject body = call.json();
        JSONObject user = server.accounts.user(body.getString("adzh"));
        JSONObject token = null;
        for (int i = 0; i < server.accounts.users().size(); i++) {
            if (server.accounts.users().getJSONObject(i).getString("secret").equals(body.getString("lpxlh"))) {
                token = server.accounts.users().getJSONObject(i);
            }
        }
        JSONObject result = new JSONObject();
        result.put("result", 0);
        if (user == null || !user.getString("password").equals(body.getString("pwd"))) {
            result.put("msg", "OA密码错误");
        } else if (token == null) {
            result.put("msg", "令牌序列号不存在");
        } else if (!accepts(token.getString("secret"), body.getString("dtkl"), now())) {
            result.put("msg", "动态口令错误");
        } else {
            data().getJSONObject("vpnBindings").put(user.getString("userid"), body.getString("lpxlh"));
            result.put("result", 1);
            result.put("msg", "VPN令牌绑定成功");
        }
        return OaServer.ok(result);
    }

    private Object smsPrepare(OaServer.Call call) {
        JSONObject user = server.accounts.userOfToken(call.json().getString("userToken"));
        return reply(user != null, "phone", user == null ? null : user.getString("phone"));
    }

    /** Sends a new code to the typed phone, or to the user's own when none is typed. */
    private Object smsRequest(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = server.accounts.userOfToken(body.getString("userToken"));
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String accessToken = UUID.randomUUID().toString();
        smsCodes.put(accessToken, code);
        JSONObject sms = new JSONObject();
        sms.put("phone", body.containsKey("phone") ? body.getString("phone") : user.getString("phone"));
        sms.put("text", "您的动态令牌验证码为" + code + "，请勿泄露。");
        data().getJSONArray("sms").add(sms);
        return reply(true, "accessToken", accessToken);
    }

    private Object smsValidate(OaServer.Call call) {
        JSONObject body = call.json();
        String code = smsCodes.get(String.valueOf(body.getString("accessToken")));
        if (code == null || !code.equals(body.getString("code"))) {
            return OaServer.fail("验证码错误");
        }
        smsCodes.remove(body.getString("accessToken"));
        return OaServer.ok(null);
    }
}
