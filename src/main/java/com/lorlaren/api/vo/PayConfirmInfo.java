/*
 * Combines the account balance with one PayChoiceInfo for each object in the content array. An
 * empty array gives an empty list, and a missing key or a malformed entry throws JSONException.
 */
package com.lorlaren.api.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmInfo {
    public double balance ;
    public List<PayChoiceInfo> choiceInfos ;

    public PayConfirmInfo(JSONObject obj) throws JSONException {
        this.balance = obj.getDouble("balance");
        JSONArray array = obj.getJSONArray("content");
        this.choiceInfos = new ArrayList<>();
        for (int i=0;i<array.length();i++){
            this.choiceInfos.add(new PayChoiceInfo(array.getJSONObject(i)));
        }
    }
}
