/*
 * Defines integer app status codes for a force-killed state and the normal state.
 */
package com.oblalio.core.status;

public class AppStatusConstant {

    /**
     * 被强制杀死
     */
    public static final int STATUS_FORCE_KILLED = -1;

    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 2;

}
