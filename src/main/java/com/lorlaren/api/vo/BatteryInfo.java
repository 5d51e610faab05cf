/*
 * Parses one entry of a device's battery_array into an int capacity and a string id; a missing key
 * throws.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfo {
    public int battery_capacity ;
    public String id ;

    public BatteryInfo(JSONObject obj) throws JSONException {
        this.battery_capacity = obj.getInt("battery_capacity");
        this.id = obj.getString("id");
    }
}
