package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class IntegralItemHolder extends UltimateRecyclerviewViewHolder {

    TextView pointsText;
    TextView wayText;
    TextView timeText;
    View touchView;
    final IntegralAdapter adapter;

    /**
     * isInflated true means itemView is an inflated item_integral whose children are looked up.
     * False leaves all three text fields and touchView null.
     */
    public IntegralItemHolder(IntegralAdapter adapter, View itemView,
            boolean isInflated) {
        super(itemView);
        this.adapter = adapter;
        if (isInflated) {
            pointsText = (TextView) itemView.findViewById(R.id.points_text);
            wayText = (TextView) itemView.findViewById(R.id.way_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            touchView = itemView.findViewById(R.id.touch_view);
        }
    }

}
