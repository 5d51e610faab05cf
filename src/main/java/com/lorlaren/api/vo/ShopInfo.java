package com.lorlaren.api.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo {
    public int points;
    public String rule;
    public ArrayList<GoodInfo> goods;

    public ShopInfo(JSONObject obj) throws JSONException {
        this.points = obj.getInt("points");
        this.rule = obj.getString("rule");
        this.goods = new ArrayList<>();
        JSONArray array = obj.getJSONArray("goods");
        for (int i=0;i<array.length();i++){
            this.goods.add(new GoodInfo(array.getJSONObject(i)));
        }
    }
}
