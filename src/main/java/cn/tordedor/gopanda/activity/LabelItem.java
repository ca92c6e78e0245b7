/*
 * Holds three strings that are fixed at construction, any of which may be null, and hands them
 * back unchanged; the class has no setters.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;

/**
 * Three texts of one row or popup, e.g. title, result and detail.
 */
public class LabelItem {

    private String firstText;
    private String secondText;
    private String thirdText;

    public LabelItem(Context context, String firstText, String secondText, String thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }
}
