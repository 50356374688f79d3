/*
 * Carries a message and a flag saying whether the real-name step may be cancelled. It implements
 * Serializable, so it can be written into an Intent extra or a Bundle.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

public class RealNameBean implements Serializable{

    private String msg;
    private boolean canCancel;
    /**
     * The no-argument constructor leaves msg null and canCancel false.
     */
    public RealNameBean() {

    }

    public RealNameBean(String msg, boolean canCancel) {
        this.msg = msg;
        this.canCancel = canCancel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    public String toString() {
        // toString prints the message in quotes and the flag as true or false.
        return "RealNameBean{" +
                "msg='" + msg + '\'' +
                ", canCancel=" + canCancel +
                '}';
    }
}
