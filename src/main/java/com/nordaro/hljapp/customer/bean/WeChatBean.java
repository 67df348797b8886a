/*
 * Carries the values of one prepaid WeChat payment order as plain strings, with an empty
 * constructor, a full constructor, and a getter and setter for each field. It implements
 * Serializable and every field is a String, so the whole object can be written by Java
 * serialization, for example into an Intent extra.
 */
package com.nordaro.hljapp.customer.bean;

import java.io.Serializable;

/**
 * WeChat prepay order: the fields a PayReq is filled from.
 */
public class WeChatBean implements Serializable {

    private String appid;
    private String sign;
    private String newSign;
    private String mch_id;
    private String prepay_id;
    private String timeStamp;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;
    private String nonce_str;

    /**
     * Leaves every field null, for callers that fill the order through the setters.
     */
    public WeChatBean() {
    }

    /**
     * Takes the eight values in field order; all are Strings, so swapping two arguments still
     * compiles but stores them under the wrong fields.
     */
    public WeChatBean(String appid, String sign, String newSign, String mch_id, String prepay_id, String timeStamp, String packageValue, String nonce_str) {
        this.appid = appid;
        this.sign = sign;
        this.newSign = newSign;
        this.mch_id = mch_id;
        this.prepay_id = prepay_id;
        this.timeStamp = timeStamp;
        this.packageValue = packageValue;
        this.nonce_str = nonce_str;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNewSign() {
        return newSign;
    }

    public void setNewSign(String newSign) {
        this.newSign = newSign;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }
}
