package com.dordavex.blend.config;

/**
 * The second SDK's settings and login state.
 */
public class AppConfig {
    /** Not yet logged in since start: the login page logs in by itself. */
    public static boolean isFirst = true;
    public static String EncryptToken;
    /** Lets one QQ / WeChat login through until the page resumes. */
    public static boolean lockClick = true;
    /**
     * Empty until ContainerActivity opens login with a LoginInfo. UserWebfragment reuses it to
     * reopen login.
     */
    public static String appId = "";
    public static String ver_id = "8.0.1";
    /** Back from the box app's login: redo the last third-party login. */
    public static boolean isHezi;
    /** Bit 0x1 shows QQ login, bit 0x2 WeChat login. */
    public static int showThirdState = 3;
    /**
     * The bridge's setValidator can set this, never clear it.
     */
    public static boolean isValidate;
}
