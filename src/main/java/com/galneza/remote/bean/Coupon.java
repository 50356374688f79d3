package com.galneza.remote.bean;

import java.io.Serializable;

/**
 * A coupon (代金券) of the user: it takes amount yuan off a payment.
 */
public class Coupon implements Serializable {
    public String id;
    public String name;
    /**
     * Whole yuan as an int; 0 when the server sends none.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }
}
