/*
 * Holds the endpoint strings the SDK calls: user-account, activation and logging, game-role
 * reporting, payment, and hosted H5 pages. Most endpoints are built by joining a path onto a
 * shared base constant, so changing a base moves every endpoint built from it. Entries containing
 * %s are format templates; callers must fill the placeholder, for example with String.format,
 * before making a request. All values are compile-time constant expressions, so Java inlines them
 * into the classes that use them, and those classes must be recompiled to pick up a change.
 */
package com.oblalio.core.common.constants;

public class Url
{


    /**
     * Base for the activation (v2/sdkinit), log and SDK-exit endpoints declared further down;
     * changing it moves all three.
     */
    public static final String BASE_ACTIVATE_URL = "https://api.gamesdk.example/trackapi";

    /**
     * Base for the three role-reporting endpoints below, which share the v1.0 prefix and select
     * the operation through the _action query parameter.
     */
    public static final String BASE_GAMEAPI_URL = "https://api.gamesdk.example/gameapi";


    /**用户中心接口*/
    public static final String OAUTH_BASE_URL_HTTP = "https://api.gamesdk.example/userapi";

    /**登录接口*/
    public static final String LOGIN_URL = OAUTH_BASE_URL_HTTP + "/authorize";

    /**注册接口*/
    public static final String REGISTER_URL = OAUTH_BASE_URL_HTTP + "/users";

    /**快速注册接口*/
    public static final String GET_REGISTER_INFO_URL = OAUTH_BASE_URL_HTTP + "/quickaccount";

    /**用户信息接口*/
    public static final String GET_USER_INFO_URL = OAUTH_BASE_URL_HTTP + "/v2/user/%s";

    /**找回密码*/
    public static final String FIND_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=find_password";

    /**修改密码*/
    public static final String RESET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=reset_password";

    /**请求验证码*/
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/verifycode";
    /**
     * Unlike REQUEST_SMS_CODE_URL, this version takes a %s that becomes the _scene query value, so
     * it must be formatted before use.
     */
    public static final String REQUEST_SMS_CODE_URL_V2 = OAUTH_BASE_URL_HTTP + "/v2/verifycode?_scene=%s";

    /**校验验证码*/
    public static final String CHECK_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/?";

    /**手机号登录*/
    public static final String LOGIN_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/authorize?_action=login_by_phone";

    /**首次绑定手机*/
    public static final String BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_bind";
    /**再次绑定手机*/
    public static final String EXBIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_exbind";
    /**解绑手机*/
    public static final String DIS_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_disbind";

    /**
     * 查询用户手机是否被绑定
     */
    public static final String CHECK_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_is_existed";

    /**
     * 判断手机号是否可用
     */
    public static final String PHONE_IS_ENROLLED_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_is_enrolled";

    /**
     * 绑定身份
     */
    public static final String IDENTITY_BIND_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=identity_bind";

    /**
     * 判断用户是否已经绑定过身份信息
     */
    public static final String IDENTITY_CHECK_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";

    /**
     * Same /users path as FIND_PASSWORD_URL but with the forgot_password action, and it has no
     * placeholder to fill.
     */
    public static final String FORGET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=forgot_password";
    /**
     * 手机号注册
     */
    public static final String REGISTER_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=user_create_by_phone";


    /**激活*/
    public static final String ACTIVATE_URL = BASE_ACTIVATE_URL + "/v2/sdkinit";

    /**游戏日志*/
    public static final String LOG = BASE_ACTIVATE_URL + "/log";

    /**退出SDK*/
    public static final String SDK_EXIT = BASE_ACTIVATE_URL + "/sdkexit";

    /**支付接口*/
    public static final String PAY_BASE_URL_HTTPS = "https://api.gamesdk.example/payapi";

    /**请求订单*/
    public static final String REQUEST_ORDER = PAY_BASE_URL_HTTPS + "/payments";

    /**进入服务器*/
    public static final String ROLE_ENTRY_SERVER = BASE_GAMEAPI_URL + "/v1.0/game/servers?_action=EntryServer";

    /**
     * Shares the /game/roles path with ROLE_ROLE_LEVEL_UP; only the _action value tells the server
     * which operation is meant.
     */
    public static final String ROLE_ROLE_CREATE = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleCreate";

    /**
     * Identical to ROLE_ROLE_CREATE apart from the _action value RoleLevelUp.
     */
    public static final String ROLE_ROLE_LEVEL_UP = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleLevelUp";

    /**
     * The hard-coded H5 page addresses below do not derive from this base, so editing it alone
     * does not move those pages.
     */
    public static final String H5_MAIN_BASE_URL_HTTPS = "https://sdkh5.gamesdk.example";

    /**
     * Currently holds the same host as H5_MAIN_BASE_URL_HTTPS; the two are kept as separate
     * constants.
     */
    public static final String H5_PAY_BASE_URL_HTTPS = "https://sdkh5.gamesdk.example";

    /**充值记录*/
    public static final String H5_RECHARGE_RECORD = "https://sdkh5.gamesdk.example/v1/#/rechargeRecord";

    /**公告*/
    public static final String H5_NEWS = "https://sdkh5.gamesdk.example/v1/#/news";

    /**我的礼包*/
    public static final String H5_MY_GIFT = "https://sdkh5.gamesdk.example/v1/#/myGift";

    /**礼包兑换*/
    public static final String H5_GIFT = "https://sdkh5.gamesdk.example/v1/#/gift";

    /**泓币商城*/
    public static final String H5_PLATFORM_SCORE = "https://sdkh5.gamesdk.example/v1/#/shop";

    /**VIP 介绍*/
    public static final String H5_ABOUT_VIP = "https://sdkh5.gamesdk.example/customService/aboutVip.html";

    /**V 享服务*/
    public static final String H5_VIP_SERVICE = "https://sdkh5.gamesdk.example/customService/vip.html";

    /**泓币说明*/
    public static final String H5_SCORE_EXPLAIN = "https://sdkh5.gamesdk.example/customService/scoreExplain.html";

    /**帮助*/
    public static final String H5_FAQ = "https://sdkh5.gamesdk.example/customService/help/";

    /**
     * 浮点接口
     */
    public static final String FLOAT_VIEW = "https://sdkh5.gamesdk.example/v2/";

    /**用户协议*/
    public static final String H5_PROTOCOL = "https://sdkh5.gamesdk.example/page/agreement.html";

    /**客服*/
    public static final String KEFU = "http://kefu.helpdesk.example/";

    /**
     * 问题反馈界面
     */
    public static final String SERVICE_UI = "https://sdkh5.gamesdk.example/customService/";

    /**
     * Payment page on the H5 host; it takes no placeholder and is used as it stands.
     */
    public static final String SHOW_PAY_UI = "https://sdkh5.gamesdk.example/pay/";

    /**
     * Resolves to the same has_identity template as IDENTITY_CHECK_URL; %s fills the /user/ path
     * segment.
     */
    public static final String ANTI_ADDICTION_FOR_PAY = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";
}
