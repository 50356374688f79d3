/*
 * Plain holder for five strings: three named with a tt_ prefix (app name, app id and channel) and
 * two named for horizontal and vertical images. There is no validation, and every field stays null
 * until its setter runs. toString prints all five fields with their values in quotes, so a null
 * field shows as 'null'.
 */
package com.oblalio.core.common.bean;

public class InitInfoBean {

    /**
     * Field names keep their underscores, which the getters and setters mirror, for example
     * getTt_app_id.
     */
    private  String tt_app_name;
    private  String tt_app_id;
    private String tt_channel;
    private  String horizontalImg;
    private  String verticalImg;

    public String getTt_app_name() {
        return tt_app_name;
    }

    public void setTt_app_name(String tt_app_name) {
        this.tt_app_name = tt_app_name;
    }

    public String getTt_app_id() {
        return tt_app_id;
    }

    public void setTt_app_id(String tt_app_id) {
        this.tt_app_id = tt_app_id;
    }

    public String getTt_channel() {
        return tt_channel;
    }

    public void setTt_channel(String tt_channel) {
        this.tt_channel = tt_channel;
    }

    public String getHorizontalImg() {
        return horizontalImg;
    }

    public void setHorizontalImg(String horizontalImg) {
        this.horizontalImg = horizontalImg;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    public void setVerticalImg(String verticalImg) {
        this.verticalImg = verticalImg;
    }

    @Override
    public String toString() {
        // The output lists every field in declaration order and is used only for display or
        // logging.
        return "InitInfoBean{" +
                "tt_app_name='" + tt_app_name + '\'' +
                ", tt_app_id='" + tt_app_id + '\'' +
                ", tt_channel='" + tt_channel + '\'' +
                ", horizontalImg='" + horizontalImg + '\'' +
                ", verticalImg='" + verticalImg + '\'' +
                '}';
    }
}
