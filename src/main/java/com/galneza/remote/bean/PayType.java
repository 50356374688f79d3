package com.galneza.remote.bean;

import java.io.Serializable;

/**
 * One pay type the pay server offers: its type, mode and channel, the name shown in the grid and
 * the message shown when the page cannot pay with it.
 */
public class PayType implements Serializable {
    /**
     * Filled by Gson from the server's paytypes. There are no setters, and name is read only
     * through toString.
     */
    private String type;
    private String mode;
    private String channel;
    private String name;
    private String message;

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    /** The name shown in the pay type grid. */
    @Override
    public String toString() {
        // A list adapter that shows items by toString shows this name. It is null when the server
        // sends none.
        return name;
    }
}
