package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

/**
 * favorite item holder.
 */
public class FavoriteItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final FavoriteAdapter adapter;

    View root;

    TextView titleView, subtitleView, priceView, timeView, countView;

    /**
     * All five text views are looked up once. The holder is its own listener, with the whole row
     * as the click target.
     */
    public FavoriteItemHolder(FavoriteAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        this.root = root;
        this.titleView = (TextView) root.findViewById(R.id.favorite_item_title);
        this.subtitleView = (TextView) root.findViewById(R.id.favorite_item_subtitle);
        this.priceView = (TextView) root.findViewById(R.id.favorite_item_price);
        this.timeView = (TextView) root.findViewById(R.id.favorite_item_time);
        this.countView = (TextView) root.findViewById(R.id.favorite_item_counter);

        this.root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
