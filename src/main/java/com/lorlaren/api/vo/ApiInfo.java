/*
 * Reads a name string and an integer is_use from one JSON object; a missing key throws
 * JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiInfo {
    public String name;
    public int is_use;

    public ApiInfo(JSONObject obj) throws JSONException {
        this.name = obj.getString("name");
        this.is_use = obj.getInt("is_use");
    }
}
