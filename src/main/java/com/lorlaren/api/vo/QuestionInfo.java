/*
 * Copies the title and problem_detail_url strings; if either is missing, the constructor throws
 * JSONException.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionInfo {
    public String title;
    public String problem_detail_url;

    public QuestionInfo(JSONObject obj) throws JSONException {
        this.title = obj.getString("title");
        this.problem_detail_url = obj.getString("problem_detail_url");
    }
}
