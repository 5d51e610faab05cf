/*
 * Reports whether an unpaid order is pending. Only then does it read the order id and the nested
 * orderinfo sum.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeInfo {
    public boolean haveNoPay;
    public String orderId;
    public double orderSum;

    public ChangeInfo(JSONObject obj) throws JSONException {
        this.haveNoPay = obj.getInt("is_have_no_pay")==1;
        // Only the value 1 counts as unpaid. Otherwise order_id and orderinfo are never read, so
        // they may be absent, and orderId stays null and orderSum stays 0.
        if(haveNoPay){
            this.orderId = obj.getString("order_id");
            JSONObject sumObj = obj.getJSONObject("orderinfo");
            this.orderSum = sumObj.getDouble("order_sum");
        }
    }
}
