/*
 * Holds one image entry, a title and a picture URL, read from a JSONObject; a missing key throws.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvInfo {
    public String title;
    public String picurl;

    public AdvInfo(JSONObject obj) throws JSONException {
        this.title = obj.getString("title");
        this.picurl = obj.getString("picurl");
    }
}
