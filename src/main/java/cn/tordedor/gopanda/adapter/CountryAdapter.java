/*
 * Binds a list of Country models to card rows in an UltimateRecyclerView. onCreateViewHolder
 * inflates the card, and onBindViewHolder maps the adapter position to a list index, fills in the
 * name and the two counts, loads the picture with Picasso and wires the tap. The list is held by
 * reference, and setCountries swaps it and redraws every row. The adapter builds no header of its
 * own: generateHeaderId returns -1, onCreateHeaderViewHolder returns null and the header bind is
 * empty.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BestDiscountCityActivity;
import cn.tordedor.gopanda.model.Country;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Country cards (item_city_card: name, merchant and offer counts, picture). A tap opens the
 * country's cities.
 */
public class CountryAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private List<Country> countries;
    final Context context;

    public CountryAdapter(List<Country> countries, Context context) {
        this.countries = countries;
        this.context = context;
    }

    /**
     * Stores the new reference as given and redraws all rows, since any row may now show another
     * country.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_card, parent, false);
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Rows are the positions before the load-more view (and after the header, when set).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A custom header takes position 0, so with a header position 3 maps to countries index 2.
        int index = customHeaderView != null ? position - 1 : position;
        // The load-more row and any position past the list fall outside the index range and are
        // left unbound.
        if (index < 0 || index >= countries.size()) {
            return;
        }
        // Declared final so the click listener below can capture this row's country.
        final Country country = countries.get(index);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.name)).setText(country.getCnName());
        ((TextView) itemView.findViewById(R.id.merCountView))
                .setText(String.format("%s家合作商户", country.getMerCount()));
        ((TextView) itemView.findViewById(R.id.actCountView))
                .setText(String.format("%s种优惠选择", country.getActCount()));
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        // A null or empty URL skips Picasso and sets the default drawable directly; a failed load
        // ends on the same drawable through error().
        if (!TextUtils.isEmpty(country.getImgUrl())) {
            Picasso.with(context).load(country.getImgUrl())
                    .placeholder(R.drawable.ic_city_default)
                    .error(R.drawable.ic_city_default)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_city_default);
        }
        // A new listener is set on every bind and replaces the previous one, so a recycled card
        // opens the cities of the country it now shows.
        itemView.findViewById(R.id.cityItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(BestDiscountCityActivity.newIntent(context, country.getCnName()));
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only countries; header and load-more rows are not included here.
        return countries.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
