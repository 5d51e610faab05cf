/*
 * Copies title, content, link and logo as required strings; if any one is missing, the constructor
 * throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo {
    public String title;
    public String content;
    public String link;
    public String logo;

    public ShareInfo(JSONObject obj) throws JSONException {
        this.title = obj.getString("title");
        this.content = obj.getString("content");
        this.link = obj.getString("link");
        this.logo = obj.getString("logo");
    }
}
