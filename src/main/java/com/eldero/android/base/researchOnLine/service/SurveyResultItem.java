/*
 * One row of survey results built from a JSON object. The constructor is package-private, so rows
 * are made only in this package.
 */
package com.eldero.android.base.researchOnLine.service;

import org.json.JSONObject;

/**
 * 调查结果的一行：问题、选项、选该项的票数和该问题的总票数
 */
public class SurveyResultItem {
    private String question;
    private String option;
    private int count;
    private int total;

    SurveyResultItem(JSONObject json) {
        question = json.optString("question");
        option = json.optString("option");
        // optInt gives 0 for a missing or non-numeric value, so a row with no "total" reaches the
        // result bar as a maximum of 0.
        count = json.optInt("count");
        total = json.optInt("total");
    }

    public String getQuestion() {
        return question;
    }

    public String getOption() {
        return option;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
