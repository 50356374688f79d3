package com.dordavex.blend.config;

/**
 * The channel this build is for; "jw2" builds use the channel's own host.
 */
public class ChannelConfig {
    /**
     * Starts empty, so no build counts as "jw2" until this is set.
     */
    public static String channel = "";
}
