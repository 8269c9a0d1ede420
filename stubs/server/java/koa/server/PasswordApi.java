// Part of the OA server stand-in: the forgotten password (check the user, send a code to the user's phone,
// check the code with the ID number, set the new password) and the signed-in user's password change.
package koa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class PasswordApi {

    private final OaServer server;
    private final Random random = new Random();

    PasswordApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/pwd/forget/checkfirst", this::checkFirst);
        server.on("/noa/api/pwd/forget/sendcode", this::sendCode);
        server.on("/noa/api/pwd/forget/checksecond", this::checkSecond);
        server.on("/noa/api/pwd/forget/changepassword", this::changePassword);
        server.on("/noa/api/pwd/modify", this::modify);
    }

    /** The codes sent to users' phones ("sent") and those checked with the ID number ("checked"), by user id. */
    private JSONObject codes(String state) {
        return server.data("password").getJSONObject(state);
    }

    /** The user whose mail address starts with this prefix (adzh), or null. */
    private JSONObject user(String adzh) {
        for (int i = 0; i < server.accounts.users().size(); i++) {
            JSONObject user = server.accounts.users().getJSONObject(i);
            String email = user.getString("email");
            if (email.substring(0, email.indexOf('@')).equalsIgnoreCase(String.valueOf(adzh))) {
                return user;
            }
        }
        return null;
    }

    private Object checkFirst(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = user(body.getString("adzh"));
        if (user == null || !user.getString("username").equals(body.getString("userName"))
                || !user.getString("userNo").equals(body.getString("userNo"))) {
            return OaServer.fail("用户信息不正确");
        }
        String phone = user.getString("phone");
        JSONObject data = new JSONObject();
        data.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
        return OaServer.ok(data.toJSONString());
    }

    private Object sendCode(OaServer.Call call) {
        JSONObject user = user(call.json().getString("adzh"));
        if (user == null) {
            return OaServer.fail("用户不存在");
        }
        codes("sent").put(user.getString("userid"), String.format("%06d", random.nextInt(1000000)));
        return OaServer.ok(null);
    }

    private Object checkSecond(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = user(body.getString("adzh"));
        if (user == null) {
            return OaServer.fail("用户不存在");
        }
        String userId = user.getString("userid");
        String code = codes("sent").getString(userId);
        if (code == null || !code.equals(body.getString("yzm"))) {
            return OaServer.fail("验证码错误");
        }
        if (!user.getString("idCard").equalsIgnoreCase(body.getString("sfz"))) {
            return OaServer.fail("身份证号不正确");
        }
        codes("checked").put(userId, codes("sent").remove(userId));
        return OaServer.ok(null);
    }

    private Object changePassword(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = user(body.getString("adzh"));
        String userId = user == null ? null : user.getString("userid");
        if (user == null || !codes("checked").containsKey(userId) || !codes("checked").getString(userId).equals(body.getString("yzm"))) {
            return OaServer.fail("验证已失效，请重新验证");
        }
        codes("checked").remove(userId);
        user.put("password", body.getString("pwd"));
        server.accounts.endSessions(userId);
        return OaServer.ok(null);
    }

    private Object modify(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject user = call.user();
        if (user == null || !user.getString("userid").equalsIgnoreCase(body.getString("userId"))) {
            return OaServer.fail("登录已失效");
        }
        if (!user.getString("password").equals(body.getString("pwd1"))) {
            return OaServer.fail("原密码错误");
        }
        user.put("password", body.getString("pwd2"));
        server.accounts.endSessions(user.getString("userid"));
        return OaServer.ok(null);
    }
}
