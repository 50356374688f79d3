/*
 * Collects currency code strings as constants, each value equal to its field name.
 */
package com.oblalio.core.common.constants;

/**
 * 币种代码
 */

public class CurrencyCode {
    /**
     * These are plain String constants, not an enum, so nothing limits a currency field to these
     * values.
     */
    public static final String CNY = "CNY";
    public static final String KRW = "KRW";
    public static final String USD = "USD";
    public static final String TWD = "TWD";
    public static final String HKD = "HKD";
    public static final String JPY = "JPY";
    public static final String SGD = "SGD";
    public static final String MYR = "MYR";
    public static final String THP= "THP";
    public static final String GBP = "GBP";
    public static final String SAR = "SAR";
    public static final String DZD = "DZD";
    public static final String AUD = "AUD";
    public static final String BRC = "BRC";
    /**
     * The trailing comments name the country or currency in Chinese; they are labels only and do
     * not affect the value.
     */
    public static final String CAD = "CAD";//加拿大
    public static final String DEM ="DEM";//德国
    public static final String EGP="EGP";//埃及镑
    public static final String ESP= "ESP";//西班牙比色塔
    public static final String FRF= "FRF";//法国法郎
    public static final String MAD="MAD";//摩洛哥迪拉姆
    public static final String NZD = "NZD";//新西兰元
    public static final String JOD = "JOD";
    public static final String VND = "VND";//越南盾
    public static final String IDR = "IDR";
    public static final String PTE = "PTE";//葡萄牙埃斯考多
    public static final String LYD = "LYD";//利比亚第纳尔
    public static final String KWD = "KWD";//科威特第纳尔
    public static final String SUR="SUR";//卢布
    public static final String QAR="QAR";
    public static final String OMR="OMR";
    public static final String BHD="BHD";//巴林第纳尔
    public static final String TRL = "TRL";
}
