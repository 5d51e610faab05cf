/*
 * Builds a port entry from JSON; getString and getInt throw JSONException when id, name, describe
 * or is_associate is missing or cannot be converted.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class PortInfo {
    public String id;
    public String name;
    public String describe;
    public int is_associate;

    public PortInfo(JSONObject obj) throws JSONException {
        this.id = obj.getString("id");
        this.name = obj.getString("name");
        this.describe = obj.getString("describe");
        this.is_associate = obj.getInt("is_associate");
    }
}
