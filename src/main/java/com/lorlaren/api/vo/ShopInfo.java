/*
 * Reads an integer points value and a rule string; missing keys throw JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo {
    public int points;
    public String rule;

    public ShopInfo(JSONObject obj) throws JSONException {
        this.points = obj.getInt("points");
        this.rule = obj.getString("rule");
    }
}
