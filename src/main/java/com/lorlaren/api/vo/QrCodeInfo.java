/*
 * Parses the reply to a scanned code into one of two shapes, chosen by is_have_no_pay.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeInfo {
    public boolean haveNoPay;
    public String orderId;
    public double orderSum;
    public int charge_type;
    public String device_id;
    public String port_id;

    public QrCodeInfo(JSONObject obj) throws JSONException {
        // Only the value 1 counts. Then orderId and orderSum (from the nested orderinfo) are
        // filled and the charge fields stay null or 0. Any other value fills charge_type,
        // device_id and port_id instead.
        this.haveNoPay = obj.getInt("is_have_no_pay")==1;
        if(haveNoPay){
            this.orderId = obj.getString("order_id");
            JSONObject sumObj = obj.getJSONObject("orderinfo");
            this.orderSum = sumObj.getDouble("order_sum");
        }else {
            this.charge_type = obj.getInt("charge_type");
            this.device_id = obj.getString("device_id");
            this.port_id = obj.getString("port_id");
        }
    }
}
