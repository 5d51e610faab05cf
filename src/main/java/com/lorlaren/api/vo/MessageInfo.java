/*
 * Parses one message entry: title, time, picture URL, description and link, all read as strings,
 * with any missing key throwing JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo {
    public String title;
    public String time;
    public String picurl;
    public String describe;
    public String link;

    public MessageInfo(JSONObject obj) throws JSONException {
        this.title = obj.getString("title");
        this.time = obj.getString("time");
        this.picurl = obj.getString("picurl");
        this.describe = obj.getString("describe");
        this.link = obj.getString("link");
    }
}
