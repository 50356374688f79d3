/*
 * Holds one UI configuration: a platform-score display value and two lists of UserFunctionBean
 * entries, exposed through plain getters and setters.
 */
package com.oblalio.core.common.bean;

import java.util.ArrayList;
import java.util.List;

public class UiFunctionBean {

    private int show_platform_score;

    /**
     * Both lists start empty rather than null, so readers can iterate without a check unless a
     * setter stores null.
     */
    private List<UserFunctionBean> index = new ArrayList<>();

    public List<UserFunctionBean> getGift() {
        return gift;
    }

    public void setGift(List<UserFunctionBean> gift) {
        this.gift = gift;
    }

    private List<UserFunctionBean> gift = new ArrayList<>();



    public List<UserFunctionBean> getIndex() {
        return index;
    }

    public void setIndex(List<UserFunctionBean> index) {
        this.index = index;
    }

    public int getShow_platform_score() {
        return show_platform_score;
    }

    public void setShow_platform_score(int show_platform_score) {
        this.show_platform_score = show_platform_score;
    }
}
