// Stand-in for the OA server (the NOA API, its SSO, the old KOA backend and the file downloads), which
// can't be had here: a small HTTP server on the JDK's com.sun.net.httpserver, on loopback. Its state is in
// memory, loaded from the seed files under seed/ (stubs/server/resources), and changes as requests come
// in. Each *Api class answers the paths of one part of the app, computed from the request and the state.
package koa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OaServer {

    /** Answers one path. A JSON value goes out as JSON, a String as text, a byte[] as a file, null as 404. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
    /** Every call received, in order (what a test may look at, as the server's log). */
    public final List<Call> calls = new ArrayList<Call>();
    public final Accounts accounts;

    public OaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        accounts = new Accounts(this);
        new HomeApi(this);
        new OtherApi(this);
        new PasswordApi(this);
        new ApplyApi(this);
        new MeApi(this);
        new SystemApi(this);
        new WorkflowApi(this);
        new FormApi(this);
        new EventApi(this);
        new FileApi(this);
        new PickerApi(this);
    }

    /** Starts a server on the port of the app's setting (the system property koa.server). */
    public static OaServer start() throws IOException {
        String server = System.getProperty("koa.server", "http://127.0.0.1:8690/");
        OaServer oa = new OaServer(URI.create(server).getPort());
        oa.http.start();
        return oa;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a route; a path ending in "/*" answers every path under it (Call.tail holds the rest). */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** The named data set (seed/NAME.json), loaded once and then changed in place. */
    public synchronized JSONObject data(String name) {
        JSONObject set = data.get(name);
        if (set == null) {
            try (InputStream in = OaServer.class.getResourceAsStream("/seed/" + name + ".json")) {
                set = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data.put(name, set);
        }
        return set;
    }

    /** The calls received on a path (without the query). */
    public synchronized List<Call> callsTo(String path) {
        List<Call> found = new ArrayList<Call>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(String message) {
        JSONObject reply = new JSONObject();
        reply.put("success", false);
        reply.put("message", message);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange, read(exchange.getRequestBody()));
        Object answer;
        int status = 200;
        try {
            synchronized (this) {
                calls.add(call);
                Route route = routes.get(call.path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : routes.entrySet()) {
                        String key = e.getKey();
                        if (key.endsWith("/*") && call.path.startsWith(key.substring(0, key.length() - 1))) {
                            call.tail = call.path.substring(key.length() - 1);
                            route = e.getValue();
                            break;
                        }
                    }
                }
                answer = route == null ? null : route.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = e.toString();
            status = 500;
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (answer == null) {
            status = 404;
            bytes = new byte[0];
        } else if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its path (double slashes folded), query, headers and body. */
    public static class Call {
        public final String path;
        public final Map<String, String> query = new HashMap<String, String>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public final byte[] body;
        public String tail = "";
        private final OaServer server;

        Call(OaServer server, HttpExchange exchange, byte[] body) throws IOException {
            this.server = server;
            this.body = body;
            URI uri = exchange.getRequestURI();
            path = uri.getRawPath().replaceAll("/{2,}", "/");
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body (empty when there is none). */
        public JSONObject json() {
            String text = text().trim();
            return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        }

        /** The signed-in user of the token or uid in the query, or null. */
        public JSONObject user() {
            JSONObject user = server.accounts.userOfToken(query.get("uid"));
            return user != null ? user : server.accounts.userOfToken(query.get("token"));
        }

        /** The form-data parts of a multipart body, in order: name, file name (or null) and bytes. */
        public List<JSONObject> parts() {
            List<JSONObject> parts = new ArrayList<JSONObject>();
            String type = String.valueOf(headers.get("content-type"));
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(type.substring(at + 9)))) {
                int end = part.indexOf("\r\n\r\n");
                if (end > 0) {
                    String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    JSONObject found = new JSONObject();
                    found.put("name", attribute(head, "name"));
                    found.put("filename", attribute(head, "filename"));
                    found.put("bytes", part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    parts.add(found);
                }
            }
            return parts;
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        @Override
        public String toString() {
            return path + " " + text();
        }
    }

    /** Starts the server and keeps it running (the README's start command runs it beside the app). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("OA server stand-in on " + System.getProperty("koa.server", "http://127.0.0.1:8690/"));
        Thread.currentThread().join();
    }

}
