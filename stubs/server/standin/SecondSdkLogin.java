/*
 * Stand-in for the second SDK's sign-in server (a service that cannot be had here): visitor
 * accounts (/V9/Accounts/AccountVisitor), log on (/V9/Accounts/LogOn) and the third-party login
 * page (/Api/ThirdLogin/login, whose authorize address StandInServer answers with a plain page
 * saying it is the stand-in's). StandInServer hands it these paths before its sign check, since
 * the second SDK signs nothing. Accounts and tokens live in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SecondSdkLogin {
    private final StandInServer server;
    /** The accounts it knows: account to password. */
    public final Map<String, String> accounts = new LinkedHashMap<>();

    SecondSdkLogin(StandInServer server) {
        this.server = server;
    }

    static boolean serves(String path) {
        return path.startsWith("/V9/") || path.startsWith("/Api/");
    }

    synchronized Map<String, Object> answer(String path, Map<String, Object> params) {
        switch (path) {
            case "/V9/Accounts/AccountVisitor":
                return visitor();
            case "/V9/Accounts/LogOn":
                return logOn(String.valueOf(params.get("account")), String.valueOf(params.get("password")));
            case "/Api/ThirdLogin/login":
                return StandInServer.ok(Map.of("url", server.url() + "/Api/ThirdLogin/authorize?type=" + params.get("type")
                        + "&appid=" + params.get("appid")));
            default:
                return null;
        }
    }

    private Map<String, Object> visitor() {
        String account = "yk" + (100000 + accounts.size());
        String password = UUID.randomUUID().toString().substring(0, 8);
        accounts.put(account, password);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", account);
        data.put("userId", userId(account));
        data.put("password", password);
        data.put("token", UUID.randomUUID().toString());
        return StandInServer.ok(data);
    }

    private Map<String, Object> logOn(String account, String password) {
        if (!accounts.containsKey(account)) {
            return StandInServer.fail("账号不存在");
        }
        if (!accounts.get(account).equals(password)) {
            return StandInServer.fail("密码错误");
        }
        return StandInServer.ok(Map.of("userId", userId(account)));
    }

    private String userId(String account) {
        return String.valueOf(new ArrayList<>(accounts.keySet()).indexOf(account) + 1);
    }
}
