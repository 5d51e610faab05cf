/*
 * Holds one event banner's logo URL and link, both required keys.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo {

    public String logo_url ;
    public String link ;

    public EventInfo(JSONObject obj) throws JSONException {
        this.logo_url = obj.getString("logo_url");
        this.link = obj.getString("link");
    }

}
