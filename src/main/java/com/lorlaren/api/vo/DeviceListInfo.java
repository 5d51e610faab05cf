/*
 * Parses one row of a device list: its id and address (stored as device_id and device_address),
 * the three availability flags as ints and the distance as a string. Any missing key throws
 * JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListInfo {
    public String device_id;
    public String device_address;
    public int is_quick_charge_available;
    public int is_slow_charge_available;
    public int is_exchange_battery_available;
    public String distance;

    public DeviceListInfo(JSONObject obj) throws JSONException {
        this.device_id = obj.getString("id");
        this.device_address = obj.getString("address");
        this.is_quick_charge_available = obj.getInt("is_quick_charge_available");
        this.is_slow_charge_available = obj.getInt("is_slow_charge_available");
        this.is_exchange_battery_available = obj.getInt("is_exchange_battery_available");
        this.distance = obj.getString("distance");
    }

}
