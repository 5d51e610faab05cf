/*
 * Reads an integer version_code plus the version_name, describe and url strings; every key is
 * required, and a missing one throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    public int version_code;
    public String version_name;
    public String describe;
    public String url;

    public UpdateInfo(JSONObject obj) throws JSONException {
        this.version_code = obj.getInt("version_code");
        this.version_name = obj.getString("version_name");
        this.describe = obj.getString("describe");
        this.url = obj.getString("url");
    }
}
