/*
 * Parses one payment option: an amount with its unit, id, coupon flag, title and value, and the
 * money still needed. num, need_money and coupon_value are read as doubles, so a non-numeric value
 * throws.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChoiceInfo {
    public double num ;
    public String coupon_title ;
    public int is_have_coupon ;
    public String id ;
    public String unit ;
    public double need_money ;
    public double coupon_value ;

    public PayChoiceInfo(JSONObject obj) throws JSONException {
        this.num = obj.getDouble("num");
        this.coupon_title = obj.getString("coupon_title");
        this.is_have_coupon = obj.getInt("is_have_coupon");
        this.id = obj.getString("id");
        this.unit = obj.getString("unit");
        this.need_money = obj.getDouble("need_money");
        this.coupon_value = obj.getDouble("coupon_value");
    }

}
