/*
 * Stand-in for the SwiftPass pay plug-in under its newer package name (a vendor jar, not on a
 * served registry): one pay request, the com.switfpass one plus the mini-program fields.
 */
package com.swiftfintech.pay.bean;

public class RequestMsg extends com.switfpass.pay.bean.RequestMsg {
    private String appId;
    private String miniProgramId;
    private int miniProgramType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        return "RequestMsg{tokenId=" + getTokenId() + ", tradeType=" + getTradeType() + ", appId=" + appId
                + ", miniProgramId=" + miniProgramId + ", miniProgramType=" + miniProgramType + "}";
    }
}
