/*
 * Copies the wallet amounts and their rule texts, all as strings, so balance, points and the other
 * amounts arrive exactly as the server formats them. They must be parsed before any arithmetic.
 * All seven keys are required, and getString throws JSONException on any missing one.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletInfo {
    public String balance;
    public String points;
    public String battery_capacity_ticket;
    public String guarantee_money;
    public String balance_use_rule;
    public String points_user_rule;
    public String battery_capacity_ticket_use_rule;

    public WalletInfo(JSONObject obj) throws JSONException {
        this.balance = obj.getString("balance");
        this.points = obj.getString("points");
        this.battery_capacity_ticket = obj.getString("battery_capacity_ticket");
        this.guarantee_money = obj.getString("guarantee_money");
        this.balance_use_rule = obj.getString("balance_use_rule");
        this.points_user_rule = obj.getString("points_user_rule");
        this.battery_capacity_ticket_use_rule = obj.getString("battery_capacity_ticket_use_rule");
    }
}
