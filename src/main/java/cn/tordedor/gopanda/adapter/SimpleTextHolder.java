/*
 * Holder for an item_setup row of SimpleTextAdapter, keeping its three text views and the adapter
 * that made it.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class SimpleTextHolder extends UltimateRecyclerviewViewHolder {

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    final SimpleTextAdapter adapter;

    /**
     * Child views are looked up only when isInflated is true. thirdText reads the time_text view.
     */
    public SimpleTextHolder(SimpleTextAdapter adapter, View itemView,
            boolean isInflated) {
        super(itemView);
        this.adapter = adapter;
        // Holders built from a bare view skip these lookups, which leaves all three text fields
        // null.
        if (isInflated) {
            firstText = (TextView) itemView.findViewById(R.id.first_text);
            secondText = (TextView) itemView.findViewById(R.id.second_text);
            thirdText = (TextView) itemView.findViewById(R.id.time_text);
        }
    }

}
