/*
 * Parses one coupon's validity time, value, id and description, all as strings; any missing key
 * throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo {
    public String validate_time;
    public String value;
    public String id;
    public String describe;

    public CouponInfo(JSONObject obj) throws JSONException {
        this.validate_time = obj.getString("validate_time");
        this.value = obj.getString("value");
        this.id = obj.getString("id");
        this.describe = obj.getString("describe");
    }
}
