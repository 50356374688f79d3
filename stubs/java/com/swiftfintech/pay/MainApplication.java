/*
 * Stand-in for the SwiftPass pay plug-in under its newer package name (a vendor jar, not on a
 * served registry): its trade-type names, sharing those of the com.switfpass stand-in.
 */
package com.swiftfintech.pay;

public class MainApplication extends com.switfpass.pay.MainApplication {
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
