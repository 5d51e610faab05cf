/*
 * Copies value, title and time as plain strings and leaves any number or date parsing to the
 * caller; a missing key throws.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfo {
    public String value;
    public String title;
    public String time;

    public RecordInfo(JSONObject obj) throws JSONException {
        this.value = obj.getString("value");
        this.title = obj.getString("title");
        this.time = obj.getString("time");
    }
}
