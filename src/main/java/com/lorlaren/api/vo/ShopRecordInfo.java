/*
 * Copies logo_url, title and points, with points kept as a string, unlike ShopInfo's integer;
 * missing keys throw.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRecordInfo {
    public String logo_url;
    public String title;
    public String points;

    public ShopRecordInfo(JSONObject obj) throws JSONException {
        this.logo_url = obj.getString("logo_url");
        this.title = obj.getString("title");
        this.points = obj.getString("points");
    }
}
