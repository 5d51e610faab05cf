/*
 * Copies a user profile under eight required keys: strings for name, picture, phone and ev_name,
 * and integers for sex, age, is_set_paypassword and is_manager. getInt also accepts numeric
 * strings, but a missing or non-numeric value throws JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public String user_name;
    public String pic_url;
    public int user_sex;
    public int user_age;
    public String user_phone;
    public String ev_name;
    public int is_set_paypassword;
    public int is_manager;

    public UserInfo(JSONObject obj) throws JSONException {
        this.user_name = obj.getString("user_name");
        this.pic_url = obj.getString("pic_url");
        this.user_sex = obj.getInt("user_sex");
        this.user_age = obj.getInt("user_age");
        this.user_phone = obj.getString("user_phone");
        this.ev_name = obj.getString("ev_name");
        this.is_set_paypassword = obj.getInt("is_set_paypassword");
        this.is_manager = obj.getInt("is_manager");
    }
}
