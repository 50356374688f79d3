package com.galneza.remote.bean;

/**
 * A WeChat mini-program pay order, paid through the SwiftPass plug-in.
 */
public class MiniProgramPayInfo {
    /**
     * Set by the presenter from the whole answer, not parsed by Gson.
     */
    public Data data;

    public static class Data {
        public String tokenId;
        public String miniProgramId;
    }
}
