package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

/** 优惠viewholder **/
public class CouponViewHolder extends com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder {

    TextView productName;
    TextView validity;
    View itemView;
    Button button;

    /**
     * Unlike the other holders, it always looks up every view, so wrapped and inflated views are
     * treated alike.
     */
    public CouponViewHolder(View v) {
        super(v);
        productName = (TextView) v.findViewById(R.id.tvTitle);
        validity = (TextView) v.findViewById(R.id.tvValidity);
        itemView = v;
        button = (Button) v.findViewById(R.id.btnView);
    }
}
