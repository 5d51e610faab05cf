/*
 * Parses one usage history row: device id and address, use time, charge type, payment description,
 * order id and sum. All keys are required, with one fallback for the device id key.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfo {
    public String device_id ;
    public String device_address ;
    public String use_time ;

    public int charge_type ;
    public String pay_describe ;
    public String order_id ;
    public double order_sum ;

    public HistoryInfo(JSONObject obj) throws JSONException {
        // The key is tried first with a trailing space and then without, so either spelling fills
        // device_id; no other field has such a fallback.
        if(obj.has("device_id ")){
            this.device_id = obj.getString("device_id ");
        }else {
            this.device_id = obj.getString("device_id");
        }
        this.device_address = obj.getString("device_address");
        this.use_time = obj.getString("use_time");

        this.charge_type = obj.getInt("charge_type");
        this.pay_describe = obj.getString("pay_describe");
        this.order_id = obj.getString("order_id");
        this.order_sum = obj.getDouble("order_sum");
    }
}
