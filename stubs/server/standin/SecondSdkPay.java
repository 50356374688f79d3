/*
 * Stand-in for the second SDK's pay server (the recharge page's billing service, which cannot be
 * had here). StandInServer hands it every /Common/ and /V9/Voucher/ request before its sign check,
 * since the second SDK signs nothing. It offers the pay types, keeps each user's platform coins
 * (none unless a test's own call grants some) and coupons, and makes orders. As a billing
 * stand-in it takes no money: no order is paid but with such coins; its order page tells which.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecondSdkPay {
    /** The pay types offered, one of each kind the recharge page routes: type, mode, channel, name. */
    private static final String[][] PAY_TYPES = {
            {"alipay", "", "alipay", "支付宝"}, {"yeepay", "", "yeepay", "银行卡"},
            {"wechat", "", "wxsdk", "微信支付"}, {"wechat", "", "shengpay", "微信H5"},
            {"wechat", "", "wechat_wft_appelt", "微信小程序"}, {"wechat", "", "swiftpass", "微信扫码"},
            {"49app", "platform", "", "平台币"}, {"49app", "give", "", "49app"},
            {"mo9", "", "mo9", "mo9"}, {"otherpay", "", "otherpay", "其他支付"}, {"unionpay", "", "", "银联"}};
    private static final String WX_APP_CHANNEL = "wxsdk";

    private final StandInServer server;
    /** Each user's platform coins. */
    public final Map<String, Integer> coins = new HashMap<>();
    /** Each user's coupons: id, name, amount in yuan. */
    private final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
    /** The orders made, by id. */
    public final Map<Integer, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Pay types whose pay channel is closed: their orders get no pay URL. */
    public final Set<String> closed = new HashSet<>();

    SecondSdkPay(StandInServer server) {
        this.server = server;
    }

    static boolean serves(String path) {
        return path.startsWith("/Common/") || path.startsWith("/V9/Voucher/");
    }

    Map<String, Object> route(String path, Map<String, String> query, Map<String, Object> params) {
        String user = String.valueOf(params.get("username"));
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/Common/Pay/GetConfig":
                List<Map<String, Object>> payTypes = new ArrayList<>();
                for (String[] t : PAY_TYPES) {
                    payTypes.add(Map.of("type", t[0], "mode", t[1], "channel", t[2], "name", t[3], "message", "暂不支持" + t[3]));
                }
                data.put("paytypes", payTypes);
                return StandInServer.ok(data);
            case "/Common/Pay/getVirtualMoney":
                data.put("balance", String.valueOf(coins.getOrDefault(user, 0)));
                return StandInServer.ok(data);
            case "/V9/Voucher/SJVoucher":
                data.put("coupons", couponsOf(user));
                return answer("每笔订单限用一张代金券", data);
            case "/Common/Pay/Platform":
                // The coins pay what is left after the coupon the order names.
                Map<String, Object> used = coupon(user, params.get("coupon_id"));
                double amount = Math.max(0, ((Number) params.get("amount")).doubleValue()
                        - (used == null ? 0 : (Integer) used.get("amount")));
                if (coins.getOrDefault(user, 0) < amount) {
                    return StandInServer.fail("平台币余额不足");
                }
                coins.merge(user, -(int) Math.ceil(amount), Integer::sum);
                Map<String, Object> order = order(path, params);
                order.put("paid", true);
                return answer("支付成功", order);
            case "/Common/Pay/payVoucher":
                Map<String, Object> coupon = coupon(user, params.get("coupon_id"));
                if (coupon == null || (Integer) coupon.get("amount") < ((Number) params.get("amount")).doubleValue()) {
                    return StandInServer.fail("代金券不可用");
                }
                return answer("订单未支付", order(path, params));
            case "/Common/Pay/Order":
                Map<String, Object> shown = orders.get(Integer.valueOf(query.get("order_id")));
                return shown == null ? StandInServer.fail("没有该订单")
                        : answer(Boolean.TRUE.equals(shown.get("paid")) ? "订单已支付" : "订单未支付", shown);
            default:
                return path.startsWith("/Common/Pay/") ? payOrder(path, params) : null;
        }
    }

    /** A new unpaid order, kept. */
    private Map<String, Object> order(String path, Map<String, Object> params) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", orders.size() + 1);
        order.put("path", path);
        for (String key : new String[]{"bill_no", "amount", "pay_type", "channel", "coupon_id", "username", "appid"}) {
            order.put(key, params.get(key));
        }
        order.put("paid", false);
        orders.put(orders.size() + 1, order);
        return order;
    }

    /** An order paid on a page or in an app: the page's URL, and for WeChat the app and H5 pay fields. */
    private Map<String, Object> payOrder(String path, Map<String, Object> params) {
        Map<String, Object> order = order(path, params);
        Map<String, Object> data = new LinkedHashMap<>(order);
        int id = (Integer) order.get("order_id");
        String page = closed.contains(params.get("pay_type")) ? "" : server.url() + "/Common/Pay/Order?order_id=" + id;
        data.put("url", page);
        if (path.equals("/Common/Pay/WeChatWapPay")) {
            boolean app = WX_APP_CHANNEL.equals(params.get("channel"));
            data.put("h5Url", app ? "" : page);
            data.put("appId", "wx_demo_app_id");
            data.put("partnerId", "1900000109");
            data.put("prepayId", "wx_prepay_" + id);
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", StandInServer.md5("nonce" + id).substring(0, 16));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", StandInServer.md5("prepay" + id));
            data.put("tokenId", "token_" + id);
            data.put("miniProgramId", "gh_demo_mini");
        }
        return StandInServer.ok(data);
    }

    private List<Map<String, Object>> couponsOf(String user) {
        return coupons.computeIfAbsent(user, u -> List.of(
                Map.of("id", "c6", "name", "6元代金券", "amount", 6),
                Map.of("id", "c3", "name", "3元代金券", "amount", 3)));
    }

    /** The user's coupon of that id, or null. */
    private Map<String, Object> coupon(String user, Object id) {
        return couponsOf(user).stream().filter(c -> c.get("id").equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> answer(String msg, Object data) {
        Map<String, Object> answer = StandInServer.ok(data);
        answer.put("msg", msg);
        return answer;
    }
}
