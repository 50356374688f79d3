/*
 * Groups the SDK's shared constants into nested holder classes by use: bundle keys, payment and
 * login type numbers, observer event ids, activity and fragment selectors, SMS scene names, intent
 * extras and actions, SharedPreferences keys and server request field names. It holds no state and
 * no logic. Each value is a compile-time constant, so classes using it copy the value when they
 * are compiled, and a changed value takes effect only once they are rebuilt.
 */
package com.oblalio.core.common.constants;

public class UnionCode {
    /**
     * Keys for values put into Bundle extras; UNION_USER_INFO's value matches the UnionUserInfo
     * class name but is only a string key.
     */
    public static final class BundleCode {
        public static final String UNION_USER_INFO = "UnionUserInfo";
        public static final String REAL_NAME_MSG = "real_name_MSG";
        public static final String REAL_NAME_CANCEL = "real_name_cancel";
        public static final String REAL_NAME_END = "real_name_end";
        public static final String REAL_NAME_BEAN = "real_name_bean";

        public static final String PAY_INFO = "PayInfo";
    }

    public static final class PayType {
        /**
         * The numbers are not consecutive, ALI being 1 and WX being 6, so code must compare
         * against these constants and not infer any order.
         */
        public static final int BASE = 0;
        public static final int ALI = 1;//支付宝支付
        public static final int WX = 6;//微信支付
    }

    public static final class LoginType {
        public static final int BASE = 0;
        public static final int UNION = 1;//联运平台自己的登录账号
    }

    public static final class ObserverEvent {
        /**
         * Event ids are offsets from 500, giving 501 for ON_CREATE through 505 for
         * ON_LOGIN_SUCCESS; a new event needs the next free offset to stay unique.
         */
        public static final int ObserverEvent_BASE = 500;

        public static final int ON_CREATE = ObserverEvent_BASE + 1;
        public static final int ON_PAUSE = ObserverEvent_BASE + 2;
        public static final int ON_RESUME = ObserverEvent_BASE + 3;
        public static final int ON_PAY_SUCCESS = ObserverEvent_BASE + 4;
        public static final int ON_LOGIN_SUCCESS = ObserverEvent_BASE + 5;
    }

    public static final class ActivityType {
        /**
         * TYPE and TYPE_URL are extra keys. The remaining values are Chinese display titles, so
         * the same text serves as both label and type id, and rewording a title changes its id.
         */
        public static final String TYPE = "ActivityType";
        public static final String TYPE_URL = "type_url";

        public static final String TYPE_RECHARGE_VIP_SERVICE = "VIP 专属客服";
        public static final String TYPE_RECHARGE_VIP_INTRO = "VIP 服务";

        public static final String TYPE_RECHARGE_NEWS = "最新资讯";
        public static final String TYPE_RECHARGE_FAQ = "常见问题";

        public static final String TYPE_RECHARGE_GAME_GIFT = "游戏礼包";
        public static final String TYPE_RECHARGE_MY_FIGT = "我的礼包";

        public static final String TYPE_RECHARGE_SCORE_EXPLAIN = "积分说明";
        public static final String TYPE_RECHARGE_SCORE_EXCHANGE = "积分兑换";

        public static final String TYPE_RECHARGE_RECORD = "充值记录";
    }

    public static final class SmsType {
        /**
         * The unbind scene here is "phone_disbind", while ServerParams.UNION_EVENT_UNBIND_TEL is
         * "phone_unbunding"; the two are different strings.
         */
        public static final String USER_REGISTER = "user_register";//注册
        public static final String USER_LOGIN = "user_login";//登录
        public static final String PHONE_BIND = "phone_bind";//绑定手机号
        public static final String PHONE_DISBIND = "phone_disbind";//解绑手机号
    }

    public static final class FragmentType {
        /**
         * TYPE is the extra key. The ints below are the values it carries, unique from 0 to 17,
         * with the RES2 entries numbered from 6 on.
         */
        public static final String TYPE = "FragmentType";
        public static final int FRAGMENT_DEFAULT = 0;
        public static final int FRAGMENT_ONE_KEY_LOGIN = 1;
        public static final int FRAGMENT_ONE_KEY_REGISTER = 2;
        public static final int FRAGMENT_REGISTER = 3;
        public static final int FRAGMENT_LOGIN = 4;
        public static final int FRAGMENT_SERVICE = 5;

        public static final int FRAGMENT_RES2_ONE_KEY_LOGIN = 6;
        public static final int FRAGMENT_RES2_ONE_KEY_REGISTER = 7;
        public static final int FRAGMENT_RES2_ACCOUNT_LOGIN = 8;
        public static final int FRAGMENT_RES2_PHONE_LOGIN = 9;
        public static final int FRAGMENT_RES2_ACCOUNT_REGISTER = 10;
        public static final int FRAGMENT_RES2_PHONE_REGISTER = 11;
        public static final int FRAGMENT_RES2_PROTOCOL = 12;
        public static final int FRAGMENT_RES2_FEEDBACK = 13;
        public static final int FRAGMENT_RES2_BIND_PHONE = 14;
        public static final int FRAGMENT_RES2_LOGIN = 15;
        public static final int FRAGMENT_RES2_FORGET_PWD = 16;
        public static final int FRAGMENT_RES2_REAL_NAME = 17;
    }

    //intent参数
    public static final class IntentParam {
        public static final String EXTRA_ACCOUNT = "account";
        public static final String EXTRA_TARGET_TAB = "target_tab";

        /**
         * Action strings share one package-style prefix and are matched exactly, so sender and
         * receiver must use the same constant.
         */
        public static final String ACITON_ON_PAUSE = "com.dalan.onPause";
        public static final String ACITON_ON_RESUME = "com.dalan.onResume";
        public static final String ACITON_ON_EXIT = "com.dalan.onExit";
        public static final String ACITON_ON_STOP = "com.dalan.onStop";
        public static final String ACITON_USER_CENTER_TARGET = "com.dalan.userCenter.target";
    }

    //sharePreference所用的key
    public static final class SPCode {
        /**
         * SharedPreferences key names; changing one leaves values saved under the old name
         * unreadable through the new key.
         */
        public static final String IS_REMEMBER_PASSWORD = "is_remember_password";
        public static final String IS_INVOKE_LOGIN = "is_invoke_login";
        public static final String IS_SHOW_LOGIN_TAB = "is_show_login_tab";//已登录的用户显示账号密码界面
        public static final String IS_REMIND_BIND_PHONE = "is_remind_bind_phone";//是否提醒过绑定
        public static final String IS_EMULATOR1 = "is_emulator1";//是否为模拟器的标记1
        public static final String IS_EMULATOR2 = "is_emulator2";//是否为模拟器的标记2
        public static final String IS_EMULATOR3 = "is_emulator3";//是否为模拟器的标记3
        public static final String IS_LOGIN = "is_login";//登录成功的标志
        public static final String SHOW_PAY_CANCEL = "show_pay_cancel";//是否显示付款失败提示

        public static final String HIDE_GUIDE = "hide_guide";

        //以下为联运平台1.0用户信息存储文件和key
        public static final String OLD_USER_INFO_FILE = "jh_user_info";
        public static final String OLD_USER_NAME = "user_name";
        public static final String OLD_PASSWORD = "password";
    }

    //联运平台请求服务器参数
    public static final class ServerParams {
        /**
         * The Java names differ from the wire names: UNION_CHANNEL is sent as "ad_id" and
         * UNION_APP_ID as "app_id". ServiceInfo.getSign orders parameters by these wire names, so
         * changing a value changes both the request and its signature.
         */
        public static final String UNION_APP_ID = "app_id";
        public static final String UNION_CHANNEL = "ad_id";
        public static final String TIME = "time";
        /**
         * ServiceInfo stores the signature under "sign" and device extra data under "extra", the
         * latter only after the signature is computed.
         */
        public static final String SIGN = "sign";
        public static final String EXTRA_DATA = "extra";
        public static final String DEVICE_ID = "device_id";
        public static final String D_TYPE = "dtype";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String DEVICE_NAME = "device_name";
        public static final String IMEI = "imei";
        public static final String ANDROID_ID = "android_id";
        public static final String OPHONE = "ophone";
        public static final String IMSI = "imsi";
        public static final String MEID = "meid";
        public static final String IMEI2 = "imei2";
        public static final String APP_VERSION = "app_version";
        public static final String APPLICATION_VERSION = "application_version";
        public static final String APP_NAME = "application_name";
        public static final String VIEW_TYPE = "view_type";

        public static final String UNION_USER_ID = "user_id";
        public static final String SERVER_ID = "server_id";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";

        /**
         * The account fields use login_ prefixed wire names. PASSWORD, UNION_PASSWORD and
         * UNION_RAW_PASSWORD are three distinct keys: "password", "login_password" and
         * "raw_password".
         */
        public static final String UNION_USER_ACCOUNT = "login_username";
        public static final String PASSWORD = "password";
        public static final String SCOPE = "scope";
        public static final String UNION_PASSWORD = "login_password";
        public static final String UNION_RAW_PASSWORD = "raw_password";

        public static final String ACCESS_TOKEN = "access_token";

        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String PACKAGE_NAME = "package_name";

        /**
         * TEL_NUM is sent as "phone" and UNION_EVENT as "scene"; the UNION_EVENT_* values that
         * follow are scene names for that field, not keys.
         */
        public static final String TEL_NUM = "phone";
        public static final String VERIFY_CODE = "verifycode";
        public static final String UNION_EVENT = "scene";
        public static final String UNION_EVENT_BIND_TEL = "phone_bind";
        public static final String UNION_EVENT_UNBIND_TEL = "phone_unbunding";
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgot_password";
        public static final String UNION_NEW_PASSWORD = "new_password";
        public static final String UNION_REPEAT_PASSWORD = "repeat_password";

        public static final String FROM = "from";

        public static final String UNION_EXTEND = "union_extend";

        public static final String REAL_NAME = "realname";
        public static final String ID_CARD = "idcard";

        public static final String RATE = "rate";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String APP_DATA = "app_data";
        public static final String PAY_TYPE = "pay_type";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String ASYNC_CALLBACK_URL = "callback_url";

        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String ORDER = "order";
        public static final String EXTEND = "extend";
        public static final String USER_INFO = "user_info";
        public static final String ACTION_TYPE = "action_type";
    }
}
