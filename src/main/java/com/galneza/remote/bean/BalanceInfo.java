package com.galneza.remote.bean;

/**
 * The user's platform coins (平台币).
 */
public class BalanceInfo {
    /**
     * Kept as the server's text; null when the answer has no balance.
     */
    private String balance;

    public String getBalance() {
        return balance;
    }
}
