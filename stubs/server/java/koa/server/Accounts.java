// Part of the OA server stand-in: the users of seed/users.json, their sessions, and sign-in (the SSO's
// direct login and check), the ping and the user's info.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    private final OaServer server;
    /** token -> user id; a token is issued per user and app on login. */
    private final Map<String, String> sessions = new HashMap<String, String>();

    Accounts(OaServer server) {
        this.server = server;
        server.on("/sso/user/token/directLogin", this::directLogin);
        server.on("/sso/user/token/directCheck", this::directCheck);
        server.on("/noa/api/ping", call -> OaServer.ok(null));
        server.on("/noa/api/user/info", this::userInfo);
    }

    public JSONArray users() {
        return server.data("users").getJSONArray("users");
    }

    /** The user with this id, in any case, or null. */
    public JSONObject user(String userId) {
        for (int i = 0; i < users().size(); i++) {
            JSONObject user = users().getJSONObject(i);
            if (user.getString("userid").equalsIgnoreCase(String.valueOf(userId))) {
                return user;
            }
        }
        return null;
    }

    public JSONObject userOfToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : user(userId);
    }

    /** Logs every session of the user out (a changed password ends them). */
    public void endSessions(String userId) {
        sessions.values().removeIf(id -> id.equalsIgnoreCase(userId));
    }

    /** The registered app named by the Base64 ks_app_id/ks_app_secret headers, or null. */
    private String app(OaServer.Call call) {
        String id = decode(call.headers.get("ks_app_id"));
        String secret = decode(call.headers.get("ks_app_secret"));
        JSONArray apps = server.data("users").getJSONArray("apps");
        for (int i = 0; i < apps.size(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (app.getString("id").equals(id) && app.getString("secret").equals(secret)) {
                return id;
            }
        }
        return null;
    }

    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Opens a session of the user with the app and gives its token. */
    public String signIn(String userId, String app) {
        String token = app + "-" + UUID.randomUUID();
        sessions.put(token, user(userId).getString("userid"));
        return token;
    }

    private JSONObject signedIn(JSONObject user, String app) {
        JSONObject reply = OaServer.ok(null);
        reply.put("uid", signIn(user.getString("userid"), app));
        reply.put("ldapOnly", user.getBooleanValue("ldapOnly"));
        reply.put("secret", user.getString("secret"));
        return reply;
    }

    private Object directLogin(OaServer.Call call) {
        String app = app(call);
        if (app == null) {
            return OaServer.fail("应用认证失败");
        }
        JSONObject body = call.json();
        JSONObject user = user(body.getString("username"));
        if (user == null || !user.getString("password").equals(body.getString("password"))) {
            return OaServer.fail("用户名或密码错误");
        }
        return signedIn(user, app);
    }

    private Object directCheck(OaServer.Call call) {
        String app = app(call);
        if (app == null) {
            return OaServer.fail("应用认证失败");
        }
        JSONObject user = userOfToken(call.json().getString("userToken"));
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        return signedIn(user, app);
    }

    private Object userInfo(OaServer.Call call) {
        JSONObject asked = user(call.json().getString("userId"));
        if (call.user() == null || asked == null) {
            return OaServer.fail("用户不存在");
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"userid", "username", "department", "standaredpic", "gangwei", "email", "phone", "zuoji", "workstation"}) {
            info.put(key, asked.get(key));
        }
        return OaServer.ok(info);
    }
}
