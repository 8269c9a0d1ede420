// Part of the OA server stand-in: the attachments of the native forms (seed/docs.json). An upload
// (doc/upload, multipart) stores each file part under a new id with its file name, the table and row it
// belongs to and its bytes; doc/download serves a stored file by id, doc/removeFile deletes it.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class FileApi {

    private final OaServer server;
    private int seq = 5000;

    FileApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/doc/upload", this::upload);
        server.on("/noa/api/doc/download", this::download);
        server.on("/noa/api/doc/removeFile", this::remove);
    }

    private JSONObject files() {
        return server.data("docs").getJSONObject("files");
    }

    /** Each "file" part becomes a stored file; the answer names each one's id and name. */
    private Object upload(OaServer.Call call) {
        JSONObject user = call.user();
        List<JSONObject> parts = call.parts();
        JSONObject fields = new JSONObject();
        for (JSONObject part : parts) {
            fields.put(part.getString("name"), new String((byte[]) part.get("bytes"), StandardCharsets.UTF_8));
        }
        JSONArray stored = new JSONArray();
        for (JSONObject part : parts) {
            if (user != null && "file".equals(part.getString("name")) && part.getString("filename") != null) {
                String id = "F" + seq++;
                JSONObject file = new JSONObject();
                file.put("name", part.getString("filename"));
                file.put("table", fields.getString("table"));
                file.put("resource_id", fields.getString("resource_id"));
                file.put("userId", user.getString("userid"));
                file.put("bytes", part.get("bytes"));
                files().put(id, file);
                JSONObject answer = new JSONObject();
                answer.put("id", id);
                answer.put("name", file.getString("name"));
                stored.add(answer);
            }
        }
        if (stored.isEmpty()) {
            return OaServer.fail(user == null ? "登录已失效" : "未收到文件");
        }
        return OaServer.ok(stored);
    }

    /** The stored file's bytes (seeded files keep their content as text), or 404. */
    private Object download(OaServer.Call call) {
        JSONObject file = files().getJSONObject(String.valueOf(call.query.get("id")));
        if (call.user() == null || file == null) {
            return null;
        }
        return file.containsKey("bytes") ? file.get("bytes") : file.getString("content").getBytes(StandardCharsets.UTF_8);
    }

    private Object remove(OaServer.Call call) {
        if (call.user() == null) {
            return OaServer.fail("登录已失效");
        }
        return files().remove(call.json().getString("id")) == null ? OaServer.fail("文件不存在") : OaServer.ok(null);
    }
}
