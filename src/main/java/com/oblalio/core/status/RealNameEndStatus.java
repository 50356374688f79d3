/*
 * Defines integer end-state codes 16, 17 and 18; per its comment, 17 also means phone binding
 * follows.
 */
package com.oblalio.core.status;

public class RealNameEndStatus {

    /**
     * 结束
     */
    public static final int endNoTo = 16;
    /**
     * 结束
     * 继续绑定手机
     */
    public static final int endToPhone = 17;
    /**
     * 结束
     */
    public static final int endToPay = 18;
}
