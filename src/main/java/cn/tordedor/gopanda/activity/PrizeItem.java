/*
 * Holds one exchange record's five display strings, fixed at construction and read back unchanged
 * through the getters. PrizeDetailAdapter shows them as columns in the order points, count,
 * action, date, value.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;

/**
 * One exchange record, e.g. "3000积分", "x0", "操作0", "2016-09-10", "0$".
 */
public class PrizeItem {

    private String points;
    private String count;
    private String action;
    private String date;
    private String value;

    /**
     * The arguments come in column order, so swapping two of them swaps the columns shown.
     */
    public PrizeItem(Context context, String points, String count, String action, String date,
                     String value) {
        this.points = points;
        this.count = count;
        this.action = action;
        this.date = date;
        this.value = value;
    }

    public String getPoints() {
        return points;
    }

    public String getCount() {
        return count;
    }

    public String getAction() {
        return action;
    }

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }
}
