/*
 * Parses a charge session snapshot: timing, battery readings, coupon and payment details, and the
 * lines shown for payment. Every key is required except that need_money and charge_type may read
 * as null. A missing key, or a non-numeric value where a number is read, throws JSONException.
 */
package com.lorlaren.api.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChareStateInfo {
    public String order_id;
    public int is_show_tip ;
    public int use_time ;
    public int left_time ;
    public int total_time;
    public String current_battery_capacity;
    public String predict_run_distance;
    public String battery_v ;
    public String battery_a ;
    public double actual_pay ;
    public String coupon_title;
    public String coupon_value;
    public int is_have_coupon ;
    public double need_money ;
    public String ev_name ;
    public int charge_type;
    public int charge_state ;
    public List<String> pay_array;

    public ChareStateInfo(JSONObject obj) throws JSONException {
        this.order_id = obj.getString("order_id");
        this.is_show_tip = obj.getInt("is_show_tip");
        this.use_time = obj.getInt("use_time");
        this.left_time = obj.getInt("left_time");
        // total_time is derived here rather than read from the response; for example, use_time 30
        // plus left_time 90 gives 120.
        this.total_time = this.use_time+left_time;
        this.current_battery_capacity = obj.getString("current_battery_capacity");

        this.predict_run_distance = obj.getString("predict_run_distance");
        this.battery_v = obj.getString("battery_v");
        this.battery_a = obj.getString("battery_a");

        this.actual_pay = obj.getDouble("actual_pay");
        this.coupon_title = obj.getString("coupon_title");
        this.coupon_value = obj.getString("coupon_value");

        this.is_have_coupon = obj.getInt("is_have_coupon");
        // When the value reads as the text "null", getDouble is skipped and need_money keeps its
        // default of 0.
        if(!obj.getString("need_money").equals("null")){
            this.need_money = obj.getDouble("need_money");
        }
        this.ev_name = obj.getString("ev_name");

        // Same guard as need_money: a null charge_type leaves the field at 0 instead of throwing
        // from getInt.
        if(!obj.getString("charge_type").equals("null")){
            this.charge_type = obj.getInt("charge_type");
        }

        this.charge_state = obj.getInt("charge_state");
        // Entries are flattened pairwise, so two items yield [title0, value0, title1, value1].
        // Readers must step through the list by two, and an empty array gives an empty list.
        this.pay_array = new ArrayList<>();
        JSONArray array = obj.getJSONArray("pay_array");
        for (int i=0;i<array.length();i++){
            JSONObject item = array.getJSONObject(i);
            this.pay_array.add(item.getString("title"));
            this.pay_array.add(item.getString("value"));
        }
    }
}
