package com.oblalio.core.common.bean;

/**
 * One entry of the user centre's ui.index or ui.gift list.
 */
public class UserFunctionBean {
    /**
     * Field names must match the JSON keys. Each field is null when its key is absent.
     */
    private String title;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
