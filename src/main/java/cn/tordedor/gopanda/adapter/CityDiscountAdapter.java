/*
 * Feeds a list of CityDiscount items into an UltimateRecyclerView, one row per discount showing
 * its ad name and image, with a header row whose label comes from the discount's favType. When
 * customHeaderView is set, positions from the view are shifted down by one through getDiscount.
 * bindDiscount, onBindHeaderViewHolder and generateHeaderId all read items through getDiscount. A
 * row click goes to CityDiscountClickListener, which looks the discount up again at click time.
 * setDiscounts sorts the new list and redraws every row.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.CityDiscount;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.Collections;
import java.util.List;

/**
 * UltimateRecyclerView with different view types/different layout
 *
 */
public class CityDiscountAdapter extends UltimateViewAdapter {

    /**
     * Held by reference; setDiscounts replaces it, and getAdapterItemCount reports its size.
     */
    private List<CityDiscount> discounts;
    /**
     * Used by Picasso, and by the click listener to start the web view activity.
     */
    Context context;

    public CityDiscountAdapter(List<CityDiscount> discounts, Context context) {
        this.discounts = discounts;
        this.context = context;
    }

    public void bindDiscount(CityDiscountHolder holder, int position) {
        // With customHeaderView set, valid positions are 1..size, and getDiscount subtracts one.
        // Without customHeaderView they are 0..size-1.
        if (position < getItemCount() && (customHeaderView != null ? position <= discounts.size() : position < discounts.size()) && (customHeaderView != null ? position > 0 : true)) {
            final CityDiscount discount = getDiscount(position);
            holder.title.setText(discount.getAdName());
            // The default shop icon shows while the image loads, and stays if loading fails.
            Picasso.with(context).load(discount.getUrl()).placeholder(R.drawable.shop_default_icon).error(R.drawable.shop_default_icon).into(holder.image);

            if (mDragStartListener != null) {
                // A new listener replaces the one from the row's previous bind. It returns false,
                // so touches still reach the click listener set below.
                holder.actionView.setOnTouchListener(new CityDiscountTouchListener(this));
            }

            // The listener keeps the adapter position, not the discount, and resolves it through
            // getDiscount only when clicked.
            holder.actionView.setOnClickListener(new CityDiscountClickListener(this, position));

        }
    }

    @Override
    public int getAdapterItemCount() {
        return discounts.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return wrapItemHolder(v);
    }

    public CityDiscountHolder wrapItemHolder(View v) {
        // Passing false wraps an existing view without looking up its child views.
        return new CityDiscountHolder(this, v, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateItemHolder(parent);
    }

    public CityDiscountHolder inflateItemHolder(ViewGroup parent) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_list, parent, false);
        return new CityDiscountHolder(this, v, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDiscount((CityDiscountHolder) holder, position);
    }

    public void setDiscounts(List<CityDiscount> discounts) {

        // 对 List<CityDiscount> discounts 的顺序进行调整
        Collections.sort(discounts);
        // Collections.sort above needs CityDiscount to be Comparable. It reorders the caller's
        // list in place, and that same list object is then kept.
        this.discounts = discounts;
        // Every row is redrawn because sorting may move items anywhere.
        notifyDataSetChanged();
    }

    @Override
    public long generateHeaderId(int position) {
        // The discount's favType is the header id, so rows with the same favType share one header
        // id.
        return getDiscount(position).getFavType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header rows reuse the footer layout; onBindHeaderViewHolder finds their TextView by
        // tv_footer_item.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ultimate_footer, parent, false);
        return new CityDiscountFooterHolder(this, v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextView title = (TextView) holder.itemView.findViewById(R.id.tv_footer_item);

        // This is the same bounds check as bindDiscount; a position outside it leaves the label
        // untouched.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= discounts.size() : position < discounts.size())
                && (customHeaderView != null ? position > 0 : true)) {
            final CityDiscount discount = getDiscount(position);
            // The text stays empty for any favType other than 1 to 4. For example, favType 5
            // clears the label.
            String text = "";
            switch (discount.getFavType()) {
                case 1:
                    text = "最惠国";
                    break;
                case 2:
                    text = "最惠机票";
                    break;
                case 3:
                    text = "最惠酒店";
                    break;
                case 4:
                    text = "最惠商户";
                    break;
                default:
                    break;
            }
            title.setText(text);
        }
    }

    public CityDiscount getDiscount(int position) {
        // With customHeaderView set, position 1 maps to list index 0. Past the end, this returns
        // null.
        position = customHeaderView != null ? position - 1 : position;
        return position < discounts.size() ? discounts.get(position) : null;
    }

}
