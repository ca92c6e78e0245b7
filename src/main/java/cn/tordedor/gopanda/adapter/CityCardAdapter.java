/*
 * Turns a list of City objects into card rows for an UltimateViewAdapter. Holders are inflated
 * from item_city_card. Binding fills the name, merchant and offer counts and the image, and a tap
 * opens MainActivity for that city. Headers are inflated from header_city_list and given a
 * translucent background. bindViewHolder and getCity share the header offset, so a change to one
 * must be matched in the other.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.model.City;

import java.util.List;

/**
 * City list adapter. It uses the same one-step position shift as MerchantCardAdapter when
 * customHeaderView is non-null.
 */
public class CityCardAdapter extends UltimateViewAdapter {
    /**
     * Read on every bind. setCities replaces it and calls notifyDataSetChanged.
     */
    private List<City> cities;
    Context context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders made here pass isInflated false, so their view fields stay null.
        return createHolderFromView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CityCardViewHolder) holder, position);
    }

    public CityCardAdapter(List<City> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    public void bindViewHolder(final CityCardViewHolder holder, int position) {
        // Valid positions run 1..size when customHeaderView is non-null and 0..size-1 otherwise.
        if (position >= getItemCount()
                || (customHeaderView != null && position > cities.size())
                || (customHeaderView == null && position >= cities.size())
                ||(customHeaderView!=null && position<=0)) {
            return;
        }

        // With a header and 3 cities, positions 1 to 3 pass the checks above, and getCity maps
        // position 3 to index 2.
        final City city = getCity(position);

        holder.nameView.setText(city.getCnName());

        // The count is placed in front of a fixed text suffix.
        holder.merCountView.setText(String.format("%s家合作商户", city.getMerCount()));

        holder.actCountView.setText(String.format("%s种优惠选择", city.getActCount()));

        // A null or empty URL skips Picasso and shows the default drawable directly.
        if(!TextUtils.isEmpty(city.getImgUrl())){
            Picasso.with(context).load(city.getImgUrl())
                    .placeholder(R.drawable.ic_city_default)
                    .error(R.drawable.ic_city_default)
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_city_default);
        }


        if (mDragStartListener != null) {
            // Returning false leaves the touch unconsumed, so the click listener below still
            // fires.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }


        // item click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the city captured at bind time and passes its name to MainActivity.
                context.startActivity(MainActivity.newIntent(context,city.getCnName() ));}

        });
    }

    @Override
    public int getAdapterItemCount() {
        return cities.size();
    }

    public CityCardViewHolder createHolderFromView(View view) {
        return new CityCardViewHolder(this,view,false);
    }
    public CityCardViewHolder inflateHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_card, parent, false);
        return new CityCardViewHolder(this, view,true);
    }
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public long generateHeaderId(int position) {
        // Each position gets its own header id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_city_list,parent,false);
        return  new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView loadMsgView = (TextView)holder.itemView.findViewById(R.id.loadMsgView);
        // Color.parseColor reads this string as #AARRGGBB, so the header gets a partly transparent
        // background.
        holder.itemView.setBackgroundColor(Color.parseColor("#AAffffff"));
    }

    public City getCity(int position) {
        // Undoes the shift used when customHeaderView is non-null. A position at or past the end
        // returns null.
        if (customHeaderView != null) {
            position -=1;
        }
        // With a header, position 1 becomes index 0. Without one, positions map straight to
        // indexes.
        return position < cities.size() ? cities.get(position) : null;
    }

}
