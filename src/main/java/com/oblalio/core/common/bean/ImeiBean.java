/*
 * Holds an MEID and two IMEI strings, each starting as "unknown". The setters ignore null or blank
 * input, so a failed read never overwrites the default or a value set earlier.
 */
package com.oblalio.core.common.bean;

public class ImeiBean {
    private  String meid ="unknown";
    private String imei1 ="unknown";
    private String imei2 = "unknown";

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        // Whitespace-only input counts as blank, so setMeid("  ") leaves the current value in
        // place.
        if (meid==null ||meid.trim().isEmpty()){
            return;
        }
        this.meid = meid;
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        if (imei1==null ||imei1.trim().isEmpty()){
            return;
        }
        this.imei1 = imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        if (imei2==null ||imei2.trim().isEmpty()){
            return;
        }
        this.imei2 = imei2;
    }

    @Override
    public String toString() {
        return "ImeiBean{" +
                "meid='" + meid + '\'' +
                ", imei1='" + imei1 + '\'' +
                ", imei2='" + imei2 + '\'' +
                '}';
    }
}
