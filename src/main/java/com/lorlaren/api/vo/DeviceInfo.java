/*
 * Parses a device detail: images, address, usage percentages, coordinates from gps, the slow and
 * quick port lists as ApiInfo, battery entries and the collection flag. slow_array must be a JSON
 * array. quick_array and battery_array are parsed only when they are arrays, and otherwise stay
 * empty lists, though their keys must still exist.
 */
package com.lorlaren.api.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public ArrayList<AdvInfo> imgs ;
    public String address ;
    public String slowpercent ;
    public String quickpercent ;
    public String exchangepercent ;
    public double x ;
    public double y ;
    public ArrayList<ApiInfo> slow_array ;
    public ArrayList<ApiInfo> quick_array ;
    public ArrayList<BatteryInfo> battery_array ;
    public int is_collection;

    public DeviceInfo(JSONObject obj) throws JSONException {
        this.imgs = new ArrayList<>();
        // Each picture entry becomes an AdvInfo, so every entry needs both a title and a picurl.
        JSONArray array = obj.getJSONArray("picurl_array");
        for (int i=0;i<array.length();i++){
            this.imgs.add(new AdvInfo(array.getJSONObject(i)));
        }
        this.address = obj.getString("address");
        this.slowpercent =obj.getString("slow_percent" );
        this.quickpercent = obj.getString("quick_percent");
        this.exchangepercent = obj.getString("exchange_percent");
        // Same "x,y" split as DeviceBean; the first part becomes x and the second y.
        String gps = obj.getString("gps");
        String[] gps_arr = gps.split(",");
        this.x = Double.valueOf(gps_arr[0]);
        this.y = Double.valueOf(gps_arr[1]);
        this.slow_array = new ArrayList<>();
        array = obj.getJSONArray("slow_array");
        for (int i =0;i<array.length();i++){
            this.slow_array.add(new ApiInfo(array.getJSONObject(i)));
        }
        this.quick_array = new ArrayList<>();
        // obj.get throws if the key is missing, but any non-array value, such as null or a string,
        // leaves quick_array empty.
        if(obj.get("quick_array") instanceof JSONArray){
            array = obj.getJSONArray("quick_array");
            for (int i =0;i<array.length();i++){
                this.quick_array.add(new ApiInfo(array.getJSONObject(i)));
            }
        }
        this.battery_array = new ArrayList<>();
        if(obj.get("battery_array") instanceof JSONArray) {
            array = obj.getJSONArray("battery_array");
            for (int i = 0; i < array.length(); i++) {
                this.battery_array.add(new BatteryInfo(array.getJSONObject(i)));
            }
        }
        this.is_collection = obj.getInt("is_collection");
    }

}
