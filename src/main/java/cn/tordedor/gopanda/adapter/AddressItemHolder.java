/*
 * Holds one address row's views for AddressAdapter: the constructor finds five text views in the
 * row and registers this holder as the row's click listener.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

/**
 * address item holder.
 */
public class AddressItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final AddressAdapter adapter;

    View root;

    TextView recipientView, addressView, phoneView, typeView, defaultMarkView;

    public AddressItemHolder(AddressAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        this.root = root;
        // The ids come from the favorite-item layout: title shows the recipient, subtitle the
        // address, price the phone, time the type, counter the default mark.
        this.recipientView = (TextView) root.findViewById(R.id.favorite_item_title);
        this.addressView = (TextView) root.findViewById(R.id.favorite_item_subtitle);
        this.phoneView = (TextView) root.findViewById(R.id.favorite_item_price);
        this.typeView = (TextView) root.findViewById(R.id.favorite_item_time);
        this.defaultMarkView = (TextView) root.findViewById(R.id.favorite_item_counter);

        // The whole row takes the click, not a single text view.
        this.root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
