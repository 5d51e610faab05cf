/*
 * Parses a shop good: its id, point cost, remaining count, title, picture, exchange count,
 * condition and both the plain and HTML descriptions. points, left_count and exchange_num are read
 * as ints, and any missing key throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodInfo {
    public String aid;
    public int points ;
    public int left_count ;
    public String title ;
    public String picurl ;
    public int exchange_num ;
    public String condition ;
    public String describe ;
    public String describe_html;

    public GoodInfo(JSONObject obj) throws JSONException {
        this.aid = obj.getString("aid");
        this.points = obj.getInt("points");
        this.left_count = obj.getInt("left_count");
        this.title = obj.getString("title");
        this.picurl = obj.getString("picurl");
        this.exchange_num = obj.getInt("exchange_num");
        this.condition = obj.getString("condition");
        this.describe = obj.getString("describe");
        this.describe_html = obj.getString("describe_html");
    }
}
