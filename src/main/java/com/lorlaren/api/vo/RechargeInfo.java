/*
 * Copies six required strings from a recharge reply, total_fee included as text; getString turns a
 * numeric value into its string form, and any missing key throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeInfo {
    public String order_title;
    public String total_fee;
    public String mchid;
    public String mchkey;
    public String notify_url;
    public String sign;

    public RechargeInfo(JSONObject obj) throws JSONException {
        this.order_title = obj.getString("order_title");
        this.total_fee = obj.getString("total_fee");
        this.mchid = obj.getString("mchid");
        this.mchkey = obj.getString("mchkey");
        this.notify_url = obj.getString("notify_url");
        this.sign = obj.getString("sign");
    }
}
