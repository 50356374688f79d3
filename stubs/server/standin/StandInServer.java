/*
 * Stand-in for the union SDK's account server and pay server (sign-in and billing services that
 * cannot be had here). A plain in-process HTTP server on a free loopback port, built on the JDK's
 * com.sun.net.httpserver. It checks each request's sign with the app's key the way the SDK's
 * ServiceInfo builds it, and keeps accounts, tokens, verify codes and bound phones in memory.
 * As a billing stand-in it never takes money: no order is paid unless a test's own call says so.
 * Tests and the example start it and point the SDK at it with the system property sdk.server.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StandInServer {
    /** Keys that the SDK adds after signing, so the sign does not cover them. */
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("sign", "extra", "view_type", "order"));

    private final Gson mGson = new Gson();
    /** The apps it knows: app id to app key. */
    public final Map<String, String> apps = new HashMap<>();
    private HttpServer mServer;
    /** How many requests each path has had, for tests that check what was sent. */
    public final Map<String, Integer> hits = new HashMap<>();
    /** When above 0, that many next requests are dropped without an answer, as on a network fault. */
    public volatile int dropNext;
    /** The second SDK's pay server, answering its paths (SecondSdkPay.serves) unsigned. */
    public final SecondSdkPay secondSdkPay = new SecondSdkPay(this);

    public StandInServer(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    /** Starts on a free loopback port and answers its base URL, for example http://127.0.0.1:40123. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            hits.merge(path, 1, Integer::sum);
        }
        if (dropNext > 0) {
            dropNext--;
            exchange.close();
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Object> params = readBody(exchange.getRequestBody());
        Map<String, Object> answer;
        try {
            String refusal = SecondSdkPay.serves(path) ? null : checkSign(params);
            answer = refusal != null ? fail(refusal) : route(path, query, params);
        } catch (RuntimeException e) {
            answer = fail("bad request: " + e.getMessage());
        }
        byte[] body = (answer == null ? "" : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> query, Map<String, Object> params) {
        switch (path) {
            case "/trackapi/v2/sdkinit":
                return sdkInit(params);
            default:
                return SecondSdkPay.serves(path) ? secondSdkPay.route(path, query, params) : null;
        }
    }

    private Map<String, Object> sdkInit(Map<String, Object> params) {
        if (!"active".equals(params.get("action_type"))) {
            return fail("action_type must be active");
        }
        Map<String, Object> gameRight = new LinkedHashMap<>();
        gameRight.put("horizontal", url() + "/static/game_right_horizontal.png");
        gameRight.put("vertical", url() + "/static/game_right_vertical.png");
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("qq", Arrays.asList("800012345"));
        service.put("tel", Arrays.asList("4000-123-456", "020-12345678"));
        service.put("time_range", "9:00-18:00");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_right", gameRight);
        data.put("ctr_service", service);
        return ok(data);
    }

    /** Answers null for a good sign, else the refusal's message. */
    private String checkSign(Map<String, Object> params) {
        String key = apps.get(String.valueOf(params.get("app_id")));
        if (key == null) {
            return "unknown app_id " + params.get("app_id");
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!UNSIGNED.contains(entry.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(text + key).equals(params.get("sign")) ? null : "sign error";
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 1);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("msg", msg);
        return answer;
    }

    private Map<String, Object> readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> params = text.isEmpty() ? null : mGson.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        return params == null ? new HashMap<>() : params;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
