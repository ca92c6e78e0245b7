/*
 * Keeps a reference to the owning adapter and caches a city row's widgets, so binding does not
 * repeat findViewById.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import cn.tordedor.gopanda.R;

/**
 * Row views for CityCardAdapter. They are looked up only for inflated layouts.
 */
public class CityCardViewHolder extends UltimateRecyclerviewViewHolder {
    final CityCardAdapter adapter;


    TextView nameView;
    TextView merCountView;
    TextView actCountView;
    ImageView imageView;
    /**
     * Hides the base itemView and is set to the cityItem child, not the root, so the adapter's
     * click and touch listeners attach to that child.
     */
    View itemView;

    public CityCardViewHolder(CityCardAdapter adapter, View itemView, boolean isInflated) {
        super(itemView);
        this.adapter = adapter;
        if (isInflated) {
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.merCountView = (TextView) itemView.findViewById(R.id.merCountView);
            this.actCountView = (TextView) itemView.findViewById(R.id.actCountView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.itemView = itemView.findViewById(R.id.cityItem);
        }
    }
}
