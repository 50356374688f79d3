/* Stand-in for the SwiftPass pay plug-in (a vendor jar, not on a served registry): its trade-type names. */
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
