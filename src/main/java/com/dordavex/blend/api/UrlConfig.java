/*
 * Builds the full HTTP URL for each numbered SDK endpoint from one shared, lazily created
 * instance. getApiUrl picks the current host from hosts by hostIndex, chooses a path for the
 * numeric id, and hands both to buildUrl or buildUrlWithModule, which put envIndex and envSuffix
 * in front of the host. Callers rotate hosts with nextHost, go back to the first host with
 * resetHosts, and change the prefix with setEnvironment. Every later getApiUrl call sees these
 * changes because they live on the single instance.
 */
package com.dordavex.blend.api;

import com.dordavex.blend.config.ChannelConfig;
import com.dordavex.blend.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建url
 * 
 */
public class UrlConfig {
	public static final String PROTOCOL = "http://";
	public static final String DOT = ".";
	
	public static final String API_V7 = "/V7";
	public static final String API_V8 = "/V8";
	public static final String API_V9 = "/V9";
	
	public static final String COMMON_PATH = "Common";
	public static final String LOGIN_PATH = "Login";
	public static final String REGISTER_PATH = "Register";
	public static final String USER_PATH = "User";
	public static final String PAY_PATH = "Pay";
	
	private static UrlConfig instance = null;
	private String primaryHost = "sdk.primary.example";
	private String backupHost ="sdk.backup.example";
	private List<String> hosts = null;
	/**
	 * Counts retry steps, not hosts: each host owns three consecutive values, so hostIndex / 3 is
	 * the position in hosts. With two hosts the range is 0 to 5, where 0–2 select the primary host
	 * and 3–5 the backup.
	 */
	private int hostIndex = 0;
	/**
	 * envIndex and envSuffix become the leading labels of every non-blank host; the defaults 0 and
	 * "ly" put "0.ly." before the host.
	 */
	private int envIndex = 0;
	private String envSuffix = "ly";
	private UrlConfig() {
		hosts = new ArrayList<String>();
		// The "jw2" channel gets a single host, so nextHost cycles hostIndex through 0–2 and stays
		// on it. Other channels get the primary host, then the backup, in that order.
		if (ChannelConfig.channel.equals("jw2")) {
			hosts.add("sdk.channel.example");
		} else {
			hosts.add(primaryHost);
			hosts.add(backupHost);
		}
		
	}
	
	public static UrlConfig getInstance() {
		if (instance == null) {
			instance = new UrlConfig();
		}
		
		return instance;
	}
	
	private String buildUrl(String host, String api) {
		if (IntentUtils.isBlank(host)) {
			return PROTOCOL + host + api;
		} else {
			return PROTOCOL + envIndex + DOT + envSuffix + DOT + host + api;
		}
	}
	
	private String buildUrlWithModule(String host, String module, String api) {
		if (IntentUtils.isBlank(host)) {
			return PROTOCOL + host + api;
		} else {
			return PROTOCOL + envIndex + DOT + envSuffix + DOT + module + DOT + host + api;
		}
	}
	
	
	/**
	 * Ids with no case, which are 30, 36 and anything outside 1–38, fall to default and return an
	 * empty string, so callers must check for "". Each id carries its own V9, V7 or Common prefix,
	 * and only id 37 uses the module form.
	 */
	public String getApiUrl(int apiId) {
		// 每个域名占用三个索引，切换三次后才换下一个域名
		String host = hosts.get(hostIndex / 3);
		
		String api = "";
		switch (apiId) {
			case 1:
				api = buildUrl(host, API_V9 + "/Basic/Init");
				break;
			case 2:
				api = buildUrl(host, API_V9 + "/Accounts/LogOn");
				break;
			case 3:
				api = buildUrl(host, API_V9+"/Accounts/Register");
				break;
			case 4:
				api = buildUrl(host, API_V9 + "/Accounts/PhoneRegister");
				break;
			case 5:
				api = buildUrl(host, API_V9 + "/Accounts/GetCode");
				break;
			case 6:
				api = buildUrl(host, API_V9 + "/Accounts/FindPassword");
				break;
			case 7:
				api = buildUrl(host, API_V9 + "/Accounts/FindSecurityQuestionister");
				break;
			case 8:
				api = buildUrl(host, API_V9 + "/Accounts/AnswerChangePassword");
				break;
			case 9:
				api = buildUrl(host, API_V7 + "/Games/CollectUserExt");
				break;
			case 10:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/GetConfig");
				break;
			case 11:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/GetAlipayKey");
				break;
			case 12:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/NewAlipayQuick");
				break;
			case 13:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/AlipayQuickWap");
				break;
			case 14:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/WeChatWapPay");
				break;
			case 15:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/getVirtualMoney");
				break;
			case 16:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/YeepayOnekeyPay");
				break;
			case 17:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/Platform");
				break;
			case 18:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/YeePay");
				break;
				
			case 19:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/Give49app");
				break;
				
			case 20:
				api = buildUrl(host, "/" + COMMON_PATH + "/Pay/Mo9Pay");
				break;
				
			case 21:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/VnetonePay");

				break;
				
			case 22:
				api = buildUrl(host, API_V9 +"/Accounts/idcard_validation");

				break;
				
			case 23:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/payVoucher");

				break;
			case 24:
				api = buildUrl(host, API_V9 + "/Accounts/BoundPhone");

				break;
			case 25:
				api = buildUrl(host, API_V9 + "/Accounts/GetCodeBoundPhone");

				break;
				
			case 26:
				api = buildUrl(host, API_V9 + "/Voucher/SJVoucher");

				break;

			case 27:
				api = buildUrl(host, "/Api/ThirdLogin/login");

				break;
				
			case 28:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/MolPay");

				break;
				
			case 29:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/GooglePay");
				break;

			case 31:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/otherpay");
				break;
			case 32:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/otherpay1");
				break;
			case 33:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/otherpay2");
				break;
			case 34:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/otherpay3");
				break;
			case 35:
				api = buildUrl(host, "/" + COMMON_PATH +"/Pay/GetAndroidConfig");
				break;
			case 37:
				api = buildUrlWithModule(host, LOGIN_PATH, API_V7 + "/Accounts/cidLogin");
				break;
			case 38:
				api = buildUrl(host, API_V9 + "/Accounts/AccountVisitor");
				break;
			default:
				break;
		}
		
		return api;
	}
	
	/**
	 * Affects every URL built afterwards; URLs already returned keep the old prefix.
	 */
	public void setEnvironment(int envIndex, String envSuffix) {
		this.envIndex = envIndex;
		this.envSuffix = envSuffix;
	}
	
	//重置域名索引
	public void resetHosts(List<String> list) {
		// Only the list's size is checked. A non-empty list sends the next URL back to the first
		// host, while null or empty leaves hostIndex unchanged; the hosts list itself is not
		// replaced.
		if (list != null && list.size() > 0) {
			hostIndex = 0;
		}

	}
	
	public void nextHost() {
		// With two hosts, successive calls move hostIndex 0→1→…→5→0. Each host is therefore used
		// for three steps before switching, and the primary comes back after the backup.
		if (hostIndex < hosts.size() * 3 - 1) {
			hostIndex +=  1;
		} else {
			hostIndex = 0;
		}
	}

}
