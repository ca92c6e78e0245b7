/*
 * Caches the image and name views of one city row and forwards taps on the whole row to the owning
 * CityAdapter's listener, passing the City last bound by bindCity.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.City;

public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final CityAdapter owner;
    /**
     * Overwritten by CityAdapter.bindCity on every bind.
     */
    City city;
    View itemView;
    ImageView image;
    TextView name;

    public CityViewHolder(CityAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.itemView = itemView;
        image = (ImageView) itemView.findViewById(R.id.ivImage);
        name = (TextView) itemView.findViewById(R.id.tvName);
        this.itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Reads owner.listener at click time, so a listener set after the rows were bound still
        // receives the clicks.
        owner.listener.onCitySelected(city);
    }
}
