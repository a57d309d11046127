// Stand-in for the DS4000Pro backend (the server behind CommonConfig.BASE_URL, not reachable here): a plain-JDK
// HTTP server on localhost serving every endpoint of ApiService and LoginApiService under /xfjy_app_wglxf/.
// Answers come in the envelope the app's converter reads: {"code": 200, "msg": "...", "data": ...}.
// App version parameters and the system config are read from a JSON data file (backend-data.json) on every request;
// device bindings are kept in memory and listed by gl_device_list; get_code makes and keeps a 6-digit code per phone.
// Start: java -cp <gson jar> stubs/server/BackendServer.java [port] [data file]   (see README)
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public static final String PREFIX = "/xfjy_app_wglxf/";

    /** One endpoint: the parsed JSON request body in, the JSON reply out. */
    public interface JsonEndpoint {
        Object answer(JsonObject body) throws IOException;
    }

    private final HttpServer http;
    private final Path dataFile;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public BackendServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX + "GetAppBb", json(this::getAppBb));
        http.createContext(PREFIX + "app_GetHJXX", json(this::getHjxx));
        http.createContext(PREFIX + "gl_save_device_info", json(this::saveDeviceInfo));
        http.createContext(PREFIX + "gl_device_list", json(this::deviceList));
        http.createContext(PREFIX + "xfjy_dl/xfjy_GetSystemConfig", json(this::getSystemConfig));
        http.createContext(PREFIX + "get_code", json(this::getCode));
        http.createContext(PREFIX + "xfjy_SysLogout", json(this::logout));
        http.createContext("/", new TtsHandler());
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to hand the app (system property ds4000pro.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- endpoints

    private Object getAppBb(JsonObject body) throws IOException {
        String type = body.has("type") ? body.get("type").getAsString() : "";
        JsonElement params = data().getAsJsonObject("appVersions").get(type);
        if (params == null) return fail(400, "没有该应用的版本信息: " + type);
        return ok("success", params);
    }

    private Object getHjxx(JsonObject body) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("serverTime", System.currentTimeMillis());
        synchronized (bindings) {
            env.put("deviceCount", bindings.size());
        }
        return ok("success", env);
    }

    private Object saveDeviceInfo(JsonObject body) {
        String androidId = text(body, "androidId");
        String name = text(body, "name");
        if (androidId.isEmpty() || name.isEmpty()) return fail(400, "设备号和姓名不能为空");
        synchronized (bindings) {
            bindings.put(androidId, name);
        }
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put("androidId", androidId);
        saved.put("name", name);
        return ok("绑定成功", saved);
    }

    private Object deviceList(JsonObject body) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (bindings) {
            for (Map.Entry<String, String> e : bindings.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("androidId", e.getKey());
                item.put("name", e.getValue());
                list.add(item);
            }
        }
        return ok("success", list);
    }

    /** The config group named by configType, returned under its own name next to code and msg. */
    private Object getSystemConfig(JsonObject body) throws IOException {
        String configType = text(body, "configType");
        JsonElement config = data().getAsJsonObject("systemConfig").get(configType);
        if (config == null) return fail(400, "没有该配置: " + configType);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add(configType, config);
        return reply;
    }

    private Object getCode(JsonObject body) {
        String phone = text(body, "phone");
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (codes) {
            codes.put(phone, code);
        }
        System.out.println("[backend] verification code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private Object logout(JsonObject body) {
        return ok("退出成功", null);
    }

    // ---- plumbing

    private JsonObject data() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", null);
        return reply;
    }

    /** Wraps an endpoint: reads the JSON body (empty = {}), writes its answer as UTF-8 JSON. */
    public HttpHandler json(JsonEndpoint endpoint) {
        return exchange -> {
            int status = 200;
            Object reply;
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                reply = endpoint.answer(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            } catch (Exception e) {
                status = 500;
                reply = fail(500, "服务器错误: " + e.getMessage());
            }
            send(exchange, status, gson.toJson(reply));
        };
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9010;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/backend-data.json");
        BackendServer server = new BackendServer(port, data).start();
        System.out.println("[backend] serving " + server.baseUrl() + PREFIX.substring(1) + " from " + data
                + "; run the app with -Dds4000pro.baseUrl=" + server.baseUrl());
    }
}
