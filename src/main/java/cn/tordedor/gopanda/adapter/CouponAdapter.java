/*
 * Lists coupons with their product name and validity range. Each row's button opens a
 * MaterialDialog showing the product name, the coupon code and a QR image of that code built by
 * DensityUtil.createQrCode. getCoupon maps positions to list indexes and shifts them by one when
 * the base class has a customHeaderView, and bindCoupon skips positions outside the data window.
 * No header views are supplied, and all rows share header id 0.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Coupon;
import cn.tordedor.gopanda.util.DensityUtil;

import java.util.List;

public class CouponAdapter extends com.marshalchen.ultimaterecyclerview.UltimateViewAdapter {

    Context context;
    private List<Coupon> coupons;

    public CouponAdapter(List<Coupon> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    public void bindCoupon(final CouponViewHolder holder, int position) {
        // Same position window as the other adapters: 1..size when customHeaderView is set,
        // 0..size-1 otherwise.
        if ((position < getItemCount())
                && (customHeaderView != null ? position <= coupons
                .size() : position < coupons.size())
                && (customHeaderView == null || position > 0)) {
            final Coupon coupon = getCoupon(position);
            holder.productName.setText(coupon.getProdName());
            // Validity is shown as the begin value, "至", then the end value, joined exactly as the
            // coupon returns them.
            holder.validity.setText(coupon.getIndateBegin() + "至" + coupon.getIndateEnd());
            // The listener is replaced on each bind and captures this row's coupon, so a recycled
            // holder opens the dialog for its current data.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    View view = mInflater.inflate(R.layout.dialog_coupon_code, null);
                    ((TextView)view.findViewById(R.id.tvProdName)).setText(coupon.getProdName());
                    ((TextView)view.findViewById(R.id.tvCode)).setText(coupon.getCouponCode());
                    ((ImageView)view.findViewById(R.id.ivQrCode)).setImageBitmap(DensityUtil.createQrCode(coupon.getCouponCode(), DensityUtil.dpToPx(context, 215)
                            , DensityUtil.dpToPx(context, 215)));
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                            .customView(view, false)
                            .show();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null because this adapter supplies no header holder.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        /*
           NOP
        */
    }

    @Override
    public int getAdapterItemCount() {
        return coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return wrapHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoupon((CouponViewHolder) holder, position);
    }

    public CouponViewHolder wrapHolder(View v) {
        // Wraps a view handed over by the base class; it looks up the same ids as an inflated
        // holder.
        return new CouponViewHolder(v);
    }

    public CouponViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_coupon, parent, false);
        return new CouponViewHolder(v);
    }


    @Override
    public long generateHeaderId(int position) {
        // A constant id puts every row under the same header group.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever the list shifts.
        return position;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public Coupon getCoupon(int position) {
        if (customHeaderView != null)
            position--;
        // Positions at or past the end return null. bindCoupon's guard keeps position 0 away from
        // here when a header is set, since the shift would make it −1.
        return position < coupons.size() ? coupons.get(position) : null;
    }

}
