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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class StandInServer {
    /** Keys that the SDK adds after signing, so the sign does not cover them. */
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("sign", "extra", "view_type", "order"));

    private final Gson mGson = new Gson();
    /** The apps it knows: app id to app key. */
    public final Map<String, String> apps = new HashMap<>();
    /** The second SDK's sign-in paths. */
    public final SecondSdkLogin secondSdkLogin = new SecondSdkLogin(this);
    private HttpServer mServer;
    /** How many requests each path has had, for tests that check what was sent. */
    public final Map<String, Integer> hits = new HashMap<>();
    /** When above 0, that many next requests are dropped without an answer, as on a network fault. */
    public volatile int dropNext;
    /** When set, answers leave this key out of their data, as a server that sends less would. */
    public volatile String omit;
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
        if (path.startsWith("/static/")) {
            servePicture(exchange);
            return;
        }
        String text = path.equals("/payapi/h5pay") ? "Stand-in pay page: this server takes no payment."
                : path.equals("/Api/ThirdLogin/authorize") ? "Stand-in sign-in page: this server signs in with no third party." : null;
        if (text != null) {
            byte[] page = ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Object> params = readBody(exchange.getRequestBody());
        Map<String, Object> answer;
        try {
            boolean secondSdk = SecondSdkPay.serves(path) || SecondSdkLogin.serves(path);
            String refusal = secondSdk ? null : checkSign(params);
            answer = refusal != null ? fail(refusal)
                    : secondSdk && !SecondSdkPay.serves(path) ? secondSdkLogin.answer(path, params) : route(path, query, params);
        } catch (RuntimeException e) {
            answer = fail("bad request: " + e.getMessage());
        }
        if (omit != null && answer != null && answer.get("data") instanceof Map) {
            Map<?, ?> data = new LinkedHashMap<>((Map<?, ?>) answer.get("data"));
            data.remove(omit);
            answer.put("data", data);
        }
        byte[] body = (answer == null ? "" : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> query, Map<String, Object> params) {
        String action = query.get("_action");
        String key = path.replaceAll("/user/[^/]+$", "/user/{uid}") + (action == null ? "" : "?" + action);
        // The account a /user/{uid} path names, when the request carries that account's token.
        Account user = path.matches(".*/user/[^/]+$") ? byToken(params.get("access_token")) : null;
        if (user != null && !path.endsWith("/user/" + user.uid)) {
            user = null;
        }
        switch (key) {
            case "/trackapi/v2/sdkinit":
                return sdkInit(params);
            case "/userapi/user/{uid}?has_identity":
                return hasIdentity(path, params);
            case "/userapi/user/{uid}?identity_bind":
                return identityBind(user, params);
            case "/userapi/user/{uid}?phone_is_existed":
                return user == null ? fail("登录已失效") : ok(Map.of("is_bind", user.phone != null));
            case "/userapi/user/{uid}?phone_bind":
                return phoneBind(user, params);
            case "/userapi/authorize":
                // A bound phone stands for its account's name.
                Account account = accounts.containsKey(text(params, "login_username"))
                        ? accounts.get(text(params, "login_username")) : byPhone(text(params, "login_username"));
                if (account == null || !account.password.equals(params.get("login_password"))) {
                    return fail(account == null ? "账号不存在" : "密码错误");
                }
                return authorize(account);
            case "/userapi/authorize?login_by_phone":
                Account owner = byPhone(text(params, "phone"));
                if (!takeCode(params.get("phone"), "user_login", params.get("verifycode"))) {
                    return fail("验证码错误");
                }
                return owner == null ? fail("手机号未注册") : authorize(owner);
            case "/userapi/users":
                return register(text(params, "login_username"), text(params, "login_password"), null);
            case "/userapi/v2/users?user_create_by_phone":
                if (!takeCode(params.get("phone"), "user_register", params.get("verifycode"))) {
                    return fail("验证码错误");
                }
                return register(text(params, "phone"), text(params, "login_password"), text(params, "phone"));
            case "/userapi/quickaccount":
                return quickAccount();
            case "/payapi/payments":
                return payment(params);
            case "/userapi/verifycode":
                return sendCode(text(params, "phone"), text(params, "scene"));
            case "/userapi/v2/verifycode":
                return sendCodeV2(text(params, "phone"), query.get("_scene"), params);
            case "/userapi/users?forgot_password":
                Account forgetful = byPhone(text(params, "phone"));
                if (!takeCode(params.get("phone"), "forgot_password", params.get("verifycode"))) {
                    return fail("验证码错误");
                }
                if (forgetful == null) {
                    return fail("该手机号未绑定账号");
                }
                forgetful.password = text(params, "password");
                return ok(new LinkedHashMap<>());
            case "/userapi/v2/user/{uid}":
                return user == null ? fail("登录已失效") : userCenter(user);
            case "/userapi/user/{uid}?reset_password":
                return user == null ? fail("登录已失效") : resetPassword(user, params);
            case "/userapi/v2/users?phone_disbind":
                return phoneDisbind(byToken(params.get("access_token")), params);
            case "/userapi/v2/users?phone_exbind":
                return phoneExbind(byToken(params.get("access_token")), params);
            case "/userapi/users?find_password":
                Account finder = byPhone(text(params, "phone"));
                if (finder == null || finder != byToken(params.get("access_token"))) {
                    return fail("该手机号未绑定当前账号");
                }
                if (!takeCode(params.get("phone"), "forgot_password", params.get("verifycode"))) {
                    return fail("验证码错误");
                }
                finder.password = text(params, "password");
                return ok(new LinkedHashMap<>());
            default:
                return SecondSdkPay.serves(path) ? secondSdkPay.route(path, query, params) : null;
        }
    }

    /**
     * Real-name state of the user the path names (the SDK sends its user_id, no token): while no
     * identity is bound, a tip for the screen the view_type names and leave to skip it.
     */
    private Map<String, Object> hasIdentity(String path, Map<String, Object> params) {
        Account account = byUid.get(text(params, "user_id"));
        if (account == null || !path.endsWith("/user/" + account.uid)) {
            return fail("用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_identity", account.idcard == null ? 0 : 1);
        if (account.idcard == null) {
            data.put("identity_tip", "pay".equals(params.get("view_type"))
                    ? "根据国家规定，充值前需完成实名认证" : "根据国家规定，游戏用户需完成实名认证");
            data.put("show_cancel", true);
        }
        return ok(data);
    }

    private Map<String, Object> identityBind(Account user, Map<String, Object> params) {
        String idcard = text(params, "idcard");
        if (user == null) {
            return fail("登录已失效");
        }
        if (text(params, "realname").isEmpty() || !idcard.matches("\\d{15}|\\d{17}[0-9X]")) {
            return fail("姓名或身份证号码不正确");
        }
        user.realname = text(params, "realname");
        user.idcard = idcard;
        return ok(new LinkedHashMap<>());
    }

    private Map<String, Object> phoneBind(Account user, Map<String, Object> params) {
        String phone = text(params, "phone");
        if (user == null) {
            return fail("登录已失效");
        }
        if (user.phone != null || byPhone(phone) != null) {
            return fail("手机号已绑定");
        }
        if (!takeCode(phone, "phone_bind", params.get("verifycode"))) {
            return fail("验证码错误");
        }
        user.phone = phone;
        return ok(new LinkedHashMap<>());
    }

    /** One account of the account server. */
    public static class Account {
        public final String name;
        public final String uid;
        public String password;
        public String token;
        public String phone;
        public String realname;
        public String idcard;
        public boolean vip;

        Account(String name, String password, String uid) {
            this.name = name;
            this.password = password;
            this.uid = uid;
        }
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> authorizeCodes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 100001;

    /** Opens an account as a user who registered earlier would have it; for tests. */
    public synchronized Account addAccount(String name, String password) {
        register(name, password, null);
        return accounts.get(name);
    }

    /** The account of that name, or null; for tests. */
    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** The verify code last sent to that phone for that scene, as only the phone's owner sees it. */
    public synchronized String sentCode(String phone, String scene) {
        return codes.get(phone + "|" + scene);
    }

    /**
     * The fusion server's part: exchanges an authorize_code (once) for the user's access token,
     * as the ExtParam of the host's loginResult: access_token, user_id, user_name.
     */
    public synchronized Map<String, String> exchange(String authorizeCode) {
        Account account = authorizeCodes.remove(authorizeCode);
        if (account == null) {
            return null;
        }
        account.token = new BigInteger(80, random).toString(16);
        Map<String, String> ext = new LinkedHashMap<>();
        ext.put("access_token", account.token);
        ext.put("user_id", account.uid);
        ext.put("user_name", account.name);
        return ext;
    }

    private Map<String, Object> authorize(Account account) {
        String code = new BigInteger(64, random).toString(16);
        authorizeCodes.put(code, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorize_code", code);
        return ok(data);
    }

    private Map<String, Object> register(String name, String password, String phone) {
        if (name.isEmpty() || password.length() < 6) {
            return fail("账号或密码格式错误");
        }
        if (accounts.containsKey(name) || (phone != null && byPhone(phone) != null)) {
            return fail("账号已存在");
        }
        Account account = new Account(name, password, String.valueOf(nextUid++));
        account.phone = phone;
        accounts.put(name, account);
        byUid.put(account.uid, account);
        return ok(new LinkedHashMap<>());
    }

    private Map<String, Object> quickAccount() {
        String name;
        do {
            name = "zw" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(name));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("login_username", name);
        data.put("login_password", Integer.toString(100000 + random.nextInt(900000)));
        return ok(data);
    }

    private Map<String, Object> sendCode(String phone, String scene) {
        if (!phone.matches("1\\d{10}") || scene == null) {
            return fail("手机号格式错误");
        }
        // No text message is sent: the four-digit code only waits in the codes map, under
        // "phone|scene", until takeCode uses it or a test reads it with sentCode. A real
        // verify-code service would deliver it to the phone.
        codes.put(phone + "|" + scene, Integer.toString(1000 + random.nextInt(9000)));
        return ok(new LinkedHashMap<>());
    }

    /** A code is good once, for the phone and scene it was sent for. */
    boolean takeCode(Object phone, String scene, Object code) {
        String sent = codes.get(phone + "|" + scene);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes.remove(phone + "|" + scene);
        return true;
    }

    Account byToken(Object token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }

    /** Scenes of /userapi/v2/verifycode that only a logged-in user may ask a code for. */
    private static final Set<String> TOKEN_SCENES = new HashSet<>(Arrays.asList("phone_disbind", "phone_bind"));
    /** The code phone_disbind hands out, good once for the phone_exbind of the same account. */
    private final Map<Account, String> disbindCodes = new HashMap<>();

    private Map<String, Object> sendCodeV2(String phone, String scene, Map<String, Object> params) {
        if (TOKEN_SCENES.contains(scene) && byToken(params.get("access_token")) == null) {
            return fail("登录已失效");
        }
        return sendCode(phone, scene);
    }

    /** The user centre's data: bound phone, identity, VIP, and the rows and gifts it lists. */
    private Map<String, Object> userCenter(Account user) {
        String icon = url() + "/static/icon.png";
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("show_platform_score", 0);
        ui.put("index", Arrays.asList(row("修改密码", "", icon), row("手机绑定", "", icon), row("实名认证", "", icon),
                row("找回密码", "", icon), row("充值记录", url() + "/page/recharge_record.html", icon)));
        ui.put("gift", Arrays.asList(row("游戏礼包", url() + "/page/gift.html", icon)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_name", user.name);
        data.put("is_bind_phone", user.phone != null);
        data.put("phone", user.phone == null ? "" : user.phone);
        data.put("is_bind_identity", user.idcard != null);
        if (user.idcard != null) {
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("realname", user.realname);
            identity.put("idcard", user.idcard);
            data.put("identity", identity);
        }
        data.put("is_vip", user.vip);
        data.put("platform_score", 0);
        data.put("ui", ui);
        return ok(data);
    }

    private static Map<String, Object> row(String title, String url, String icon) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("url", url);
        row.put("icon", icon);
        return row;
    }

    private Map<String, Object> resetPassword(Account user, Map<String, Object> params) {
        String password = text(params, "new_password");
        if (!user.password.equals(params.get("raw_password"))) {
            return fail("原密码错误");
        }
        if (password.length() < 6 || !password.equals(params.get("repeat_password"))) {
            return fail("新密码格式错误");
        }
        user.password = password;
        return ok(new LinkedHashMap<>());
    }

    private Map<String, Object> phoneDisbind(Account user, Map<String, Object> params) {
        if (user == null || user.phone == null || !user.phone.equals(params.get("phone"))) {
            return fail("该手机号未绑定当前账号");
        }
        if (!takeCode(params.get("phone"), "phone_disbind", params.get("verifycode"))) {
            return fail("验证码错误");
        }
        String code = new BigInteger(64, random).toString(16);
        disbindCodes.put(user, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone_disbind_code", code);
        return ok(data);
    }

    private Map<String, Object> phoneExbind(Account user, Map<String, Object> params) {
        String phone = text(params, "phone");
        if (user == null || !text(params, "code").equals(disbindCodes.get(user)) || !text(params, "ophone").equals(user.phone)) {
            return fail("请先解绑原手机号");
        }
        if (!takeCode(phone, "phone_bind", params.get("verifycode"))) {
            return fail("验证码错误");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已绑定其他账号");
        }
        disbindCodes.remove(user);
        user.phone = phone;
        return ok(new LinkedHashMap<>());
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

    /** The pictures the answers name (background, icons): a small plain PNG each. */
    private static void servePicture(HttpExchange exchange) throws IOException {
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(Math.abs(exchange.getRequestURI().getPath().hashCode()) & 0xFFFFFF));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();

    /** The order the pay server took under that out_trade_no, or null; none is ever paid here. */
    public synchronized Map<String, Object> order(String outTradeNo) {
        return orders.get(outTradeNo);
    }

    /**
     * Takes an order of the token's user and answers where to pay it: a weixin:// link for the
     * WeChat type (6, as the SDK numbers it), else an H5 page of this server. Nothing is charged.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> payment(Map<String, Object> params) {
        Account payer = byToken(params.get("access_token"));
        Object sent = params.get("order");
        if (payer == null) {
            return fail("access_token 无效");
        }
        if (!(sent instanceof Map) || text((Map<String, Object>) sent, "out_trade_no").isEmpty()) {
            return fail("订单信息不完整");
        }
        Map<String, Object> order = new LinkedHashMap<>((Map<String, Object>) sent);
        order.put("user_id", payer.uid);
        order.put("paid", false);
        orders.put(text(order, "out_trade_no"), order);
        Map<String, Object> data = new LinkedHashMap<>();
        // No WeChat order stands behind this link: the prepayid is just the order's own
        // out_trade_no. A real WeChat prepay id is issued by WeChat's pay service, so WeChat
        // cannot open a payment from this link.
        data.put("h5_pay_url", "6".equals(order.get("pay_type"))
                ? "weixin://wap/pay?prepayid=" + text(order, "out_trade_no")
                : url() + "/payapi/h5pay?out_trade_no=" + text(order, "out_trade_no"));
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
