/*
 * Turns a list of Merchant objects into card rows. Holders are inflated from item_merchant_card.
 * Binding fills the name, top activity, category, product icon, formatted distance, rating and
 * logo, and a tap opens MerchantActivity. getMerchant alone maps adapter positions to list
 * indexes, and both binding and the click handler go through it. Headers come from
 * header_merchant_list and are only made visible when bound.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MerchantActivity;
import cn.tordedor.gopanda.model.Merchant;

import java.util.List;

/**
 * Binds merchants to rows. When customHeaderView is non-null, positions are shifted by one, so
 * merchant i sits at position i + 1.
 */
public class MerchantCardAdapter extends UltimateViewAdapter {
    /**
     * Read on every bind and on every click. setMerchants replaces it and calls
     * notifyDataSetChanged.
     */
    private List<Merchant> merchants;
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
        bindViewHolder((MerchantCardViewHolder) holder, position);
    }

    public MerchantCardAdapter(List<Merchant> merchants, Context context) {
        this.merchants = merchants;
        this.context = context;
    }

    public void bindViewHolder(final MerchantCardViewHolder holder, final int position) {
        /* with a header, item positions start at 1 */
        if (position >= getItemCount()
                || (customHeaderView != null && position > merchants.size())
                || (customHeaderView == null && position >= merchants.size())
            ||(customHeaderView!=null && position<=0)) {
            return;
        }

        // With a header and 5 merchants, positions 1 to 5 reach this line, while 0 and 6 were
        // rejected above.
        final Merchant merchant = getMerchant(position);
        // An empty Chinese name shows only the original name. Otherwise both are shown as
        // "cn(ori)".
        if (TextUtils.isEmpty(merchant.getCnName())) {
            holder.nameView.setText(merchant.getOriName());
        } else {
            holder.nameView.setText(String.format("%s(%s)", merchant.getCnName(), merchant.getOriName()));
        }

        holder.activityView.setText(merchant.getTop1ActName());
        holder.categoryView.setText(merchant.getClassify());

        // Only the string "1" shows the icon. Any other value hides it with GONE, so it takes no
        // space.
        if (merchant.getHasProd().equals("1")) {
            holder.productIcon.setVisibility(View.VISIBLE);
        } else {
            holder.productIcon.setVisibility(View.GONE);
        }

        // A numeric range over 1000 is shown in whole kilometres by integer division: "2500" gives
        // "2km", and "1000" gives "1000m". A non-numeric range is logged and shown as it is.
        String range = merchant.getRange();
        if (!TextUtils.isEmpty(range)) {
            try {
                if (Integer.valueOf(range) > 1000) {
                    range = Integer.valueOf(range) / 1000 + "km";
                } else {
                    range = Integer.valueOf(range)+"m";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        holder.distanceView.setText(range);

        // A null or empty level gives a rating of 0. Otherwise the string is parsed as a float.
        holder.ratingBar.setRating(merchant.getLevel() == null || "".equals(merchant.getLevel()) ?
                0f : Float.valueOf(merchant.getLevel()));

        Picasso.with(context).load(merchant.getLogoUrl())
                .placeholder(R.drawable.ic_merchant_logo_default)
                .error(R.drawable.ic_merchant_logo_default)
                .into(holder.logoView);

        // Returning false leaves the touch unconsumed, so the click listener still fires.
        if (mDragStartListener != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current adapter position is read at click time instead of using the
                // bound position, so the merchant still matches after the list shifts.
                context.startActivity(MerchantActivity.newIntent(context, getMerchant(holder.getAdapterPosition()).getMerId()));
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return merchants.size();
    }

    public MerchantCardViewHolder createHolderFromView(View view) {
        return new MerchantCardViewHolder(this,view,false);
    }

    public MerchantCardViewHolder inflateHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchant_card, parent, false);
        return new MerchantCardViewHolder(this, view,true);
    }

    public void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
        notifyDataSetChanged();
    }

    @Override
    public long generateHeaderId(int position) {
        // Each position gets its own header id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_merchant_list,parent,false);
        return  new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding only makes the header visible. Its content comes from the layout.
        holder.itemView.setVisibility(View.VISIBLE);
    }

    public Merchant getMerchant(int position) {
        // Undoes the one-step shift used when customHeaderView is non-null. A position at or past
        // the end returns null.
        if (customHeaderView != null) {
            position -=1;
        }
        // With a header, position 1 becomes index 0. Without one, positions map straight to
        // indexes.
        return position < merchants.size() ? merchants.get(position) : null;
    }
}
