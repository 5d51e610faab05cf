/*
 * Copies five required strings, with coupon_value and condition kept as text, so numeric values
 * arrive in string form; any missing key throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfo {
    public String describe_title;
    public String coupon_value;
    public String condition;
    public String describe_content;
    public String invite_code;

    public RecommendInfo(JSONObject obj) throws JSONException {
        this.describe_title = obj.getString("describe_title");
        this.coupon_value = obj.getString("coupon_value");
        this.condition = obj.getString("condition");
        this.describe_content = obj.getString("describe_content");
        this.invite_code = obj.getString("invite_code");
    }
}
