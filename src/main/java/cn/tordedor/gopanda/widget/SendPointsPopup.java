/*
 * Builds the sheet in code as a full-width white column: the message when given, then the confirm
 * and cancel buttons. The constructor wires every click, so the caller only chooses where to show
 * it. The listener gets only the confirm click, after the sheet has been dismissed.
 */
package cn.tordedor.gopanda.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet that confirms sending points: an optional message, a confirm and a cancel button.
 * Both buttons close it; confirm is also passed to the listener.
 */
public class SendPointsPopup extends PopupWindow {

    public SendPointsPopup(Activity activity, String message, final View.OnClickListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A null or empty message adds no text view, leaving just the two buttons.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            content.addView(messageView);
        }
        Button confirmButton = new Button(activity);
        confirmButton.setText("确认赠送");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the sheet before the listener runs, so whatever the
                // listener opens is not covered by it.
                dismiss();
                // The listener is called unchecked, so a null one fails only when confirm is
                // tapped.
                listener.onClick(v);
            }
        });
        content.addView(confirmButton);
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancelButton);
        setContentView(content);
        // Matches the parent's width so the buttons span the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // As in the exchange popup, focus plus outside touch and a background let a tap outside
        // close the sheet without confirming.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
