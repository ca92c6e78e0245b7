/*
 * Holds the views of one comment row for CommentAdapter. When withBodies is false (views handed to
 * getViewHolder by the base class), the lookups are skipped and every view field stays null.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

public class CommentViewHolder extends com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder {

    final CommentAdapter owner;
    TextView date;
    TextView phone;
    TextView content;
    ImageView icon;
    LinearLayout imageContainer;
    View touchArea;

    public CommentViewHolder(CommentAdapter adapter, View v, boolean withBodies) {
        super(v);
        owner = adapter;
        if (withBodies) {
            date = (TextView) v.findViewById(R.id.date);
            phone = (TextView) v.findViewById(R.id.tvPhone);
            content = (TextView) v.findViewById(R.id.content);
            icon = (ImageView) v.findViewById(R.id.ivIcon);
            imageContainer = (LinearLayout) v.findViewById(R.id.image_container);
            // touchArea receives the non-consuming touch listener from bindComment when a drag
            // listener is set.
            touchArea = v.findViewById(R.id.touch_area);
        }
    }


}
