/*
 * Reads service and help texts: the service phone, find-model text, terms, about-us text,
 * recommendation rule, payment introduction and valuation rule. Note that the lowercase key
 * ev_find_model fills the EV_find_model field. Every key is required.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherInfo {
    public String service_phone ;
    public String EV_find_model ;
    public String setting_low_terms ;
    public String setting_about_us ;
    public String recommend_rule ;
    public String pay_introduce ;
    public String valuation_rule ;

    public OtherInfo(JSONObject obj) throws JSONException {
        this.service_phone = obj.getString("service_phone");
        this.EV_find_model = obj.getString("ev_find_model");
        this.setting_low_terms = obj.getString("setting_low_terms");
        this.setting_about_us = obj.getString("setting_about_us");
        this.recommend_rule = obj.getString("recommend_rule");
        this.pay_introduce = obj.getString("pay_introduce");
        this.valuation_rule = obj.getString("valuation_rule");
    }
}
