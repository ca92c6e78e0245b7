/*
 * Builds the popup's whole view in code in the constructor: a white vertical column holding one
 * centered TextView per LabelItem text, in first, second, third order. The popup is sized to its
 * content, so the caller only has to show it.
 */
package cn.tordedor.gopanda.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tordedor.gopanda.activity.LabelItem;

/**
 * Centered card with the exchange result: title, outcome and detail of the LabelItem. A tap on
 * the card or outside it closes it.
 */
public class ExchangeResultPopup extends PopupWindow {

    public ExchangeResultPopup(Activity activity, LabelItem item) {
        super(activity);
        // Converts 20 dp to pixels, e.g. 40 px at density 2.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        String[] texts = {item.getFirstText(), item.getSecondText(), item.getThirdText()};
        for (String text : texts) {
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            content.addView(textView);
        }
        // Tapping anywhere on the card closes the popup; the text views take no clicks of their
        // own, so taps on them reach the column.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touches and a non-null background together let a tap outside the card
        // dismiss the popup; the transparent drawable leaves only the white column visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
