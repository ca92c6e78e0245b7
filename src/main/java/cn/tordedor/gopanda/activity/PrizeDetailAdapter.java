/*
 * Reads PrizeDetailActivity.items live on each call, so the count and rows follow whatever the
 * list holds when the ListView asks. Each row is a horizontal LinearLayout of five centred
 * TextViews, built in code once and then reused through convertView. getView writes the item's
 * five strings into those TextViews by child index.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PrizeDetailActivity's exchange records, one line each: points, count, action, date, value.
 */
public class PrizeDetailAdapter extends BaseAdapter {

    final Context context;
    final PrizeDetailActivity activity;

    public PrizeDetailAdapter(Context context, PrizeDetailActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public PrizeItem getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The only views handed back for reuse are rows built below, so this cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            // 10 dp of padding on every side; for example, a density of 3.0 gives 30 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            for (int i = 0; i < 5; i++) {
                TextView column = new TextView(context);
                column.setGravity(Gravity.CENTER);
                // A width of 0 with weight 1 splits the row into five columns of equal width.
                row.addView(column, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        PrizeItem item = getItem(position);
        // This array's order must match the column order: index 0 shows the points and index 4 the
        // value.
        String[] texts = {item.getPoints(), item.getCount(), item.getAction(), item.getDate(),
                item.getValue()};
        for (int i = 0; i < texts.length; i++) {
            ((TextView) row.getChildAt(i)).setText(texts[i]);
        }
        return row;
    }
}
