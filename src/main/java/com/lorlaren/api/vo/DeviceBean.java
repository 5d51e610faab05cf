/*
 * Builds a map marker entry from one device object: its address, distance, capacity, interface
 * counts and availability flags, plus coordinates split out of the gps string. The caller passes
 * near_id to mark which device is nearest.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBean {

    public String id ;
    public String address ;
    public String distance ;

    public int maxbatterycapacity ;
    public int usequickinterface ;
    public int useslowinterface ;

    public int is_quick_charge_available ;
    public int is_slow_charge_available ;
    public int is_exchange_battery_available ;
    public double x ;
    public double y ;
    public int is_near ;

    public DeviceBean(JSONObject obj, String near_id) throws JSONException {
        this.id = obj.getString("id");
        this.address = obj.getString("address");
        this.distance = obj.getString("distance");
        this.maxbatterycapacity = obj.getInt("maxbatterycapacity");
        this.usequickinterface = obj.getInt("usequickinterface");
        this.useslowinterface = obj.getInt("useslowinterface");

        this.is_quick_charge_available = obj.getInt("is_quick_charge_available");
        this.is_slow_charge_available = obj.getInt("is_slow_charge_available");
        this.is_exchange_battery_available = obj.getInt("is_exchange_battery_available");
        // gps must be "x,y". For example, "120.1,30.2" gives x 120.1 and y 30.2. A value without a
        // comma throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String gps = obj.getString("gps");
        String[] gps_arr = gps.split(",");
        this.x = Double.valueOf(gps_arr[0]);
        this.y = Double.valueOf(gps_arr[1]);
        // Set to 1 only when this id equals near_id; a null near_id always yields 0.
        this.is_near = id.equals(near_id) ? 1 : 0;
    }
}
