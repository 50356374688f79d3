/*
 * Gson fills the fields by name from the ctr_service object; a list or the time range that the
 * answer leaves out stays null.
 */
package com.oblalio.core.common.bean;

import java.util.List;

/**
 * The customer-service contacts that activation returns as ctr_service.
 */
public class FeedbackInfo {
    private List<String> qq;
    private List<String> tel;
    private String time_range;

    public List<String> getQq() {
        return qq;
    }

    public List<String> getTel() {
        return tel;
    }

    public String getTime_range() {
        return time_range;
    }
}
