/*
 * Parses a reservation status whose fields depend on is_have_book.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveInfo {
    public boolean haveBook;
    public String order_id;
    public int left_time;
    public String validatetime;
    public int left_times;

    public ReserveInfo(JSONObject obj) throws JSONException {
        // A value of 1 fills order_id and left_time; any other value fills validatetime and
        // left_times instead, and the other pair stays null or 0.
        this.haveBook = obj.getInt("is_have_book")==1;
        if(haveBook){
            this.order_id = obj.getString("order_id");
            this.left_time = obj.getInt("left_time");
        }else {
            this.validatetime = obj.getString("validatetime");
            this.left_times = obj.getInt("left_times");
        }
    }
}
