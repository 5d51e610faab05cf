/*
 * Builds a station from JSON: text location fields, numeric latitude and longitude, and a list of
 * picture URLs. Every key is required, so any missing one makes the constructor throw
 * JSONException.
 */
package com.lorlaren.api.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationInfo {
    public String name;
    public String remark;
    public String province;
    public String city;
    public String area;
    public String address;
    public double latitude;
    public double longitude;
    public ArrayList<String> picurl_array;

    public StationInfo(JSONObject obj) throws JSONException {
        this.name = obj.getString("name");
        this.remark = obj.getString("remark");
        this.province = obj.getString("province");
        this.city = obj.getString("city");
        this.area = obj.getString("area");
        this.address = obj.getString("address");
        this.latitude = obj.getDouble("latitude");
        this.longitude = obj.getDouble("longitude");
        // The list is always created, so an empty picurl_array gives an empty list rather than
        // null; getString also turns a non-string element into text.
        this.picurl_array = new ArrayList<>();
        JSONArray array = obj.getJSONArray("picurl_array");
        for (int i=0;i<array.length();i++){
            this.picurl_array.add(array.getString(i));
        }
    }
}
