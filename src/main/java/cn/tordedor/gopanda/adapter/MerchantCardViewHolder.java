/*
 * Caches the widgets of a merchant card row and keeps a back reference to its adapter. The views
 * are looked up only when the layout was inflated by the adapter, so holders built from an
 * existing view leave every widget field null. The adapter's bind code reads these fields
 * directly.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import cn.tordedor.gopanda.R;

/**
 * Row views for MerchantCardAdapter.
 */
public class MerchantCardViewHolder extends UltimateRecyclerviewViewHolder{

    final MerchantCardAdapter adapter;

    /** 名称 */
    TextView nameView;
    /** 类别 */
    TextView categoryView;
    /** 活动 */
    TextView activityView;
    /**距离用*/
    TextView distanceView;
    /** 货有商品 */
    ImageView productIcon;
    /** 犀利度 */
    RatingBar ratingBar;
    /** logo */
    ImageView logoView;
    ImageView badgeView;
    /**
     * Hides the base itemView. Here it is the root view, so listeners cover the whole card.
     */
    View itemView;

    public MerchantCardViewHolder(MerchantCardAdapter adapter, View itemView,boolean isInflated) {
        super(itemView);
        this.adapter = adapter;

        // Without inflation every widget field, itemView included, stays null.
        if (isInflated) {
            this.nameView = (TextView) itemView.findViewById(R.id.nameView);
            this.activityView = (TextView) itemView.findViewById(R.id.activityView);
            this.categoryView = (TextView) itemView.findViewById(R.id.categoryView);
            this.distanceView = (TextView) itemView.findViewById(R.id.distanceView);
            this.logoView = (ImageView) itemView.findViewById(R.id.logoView);
            this.productIcon = (ImageView) itemView.findViewById(R.id.productIcon);
            this.badgeView = (ImageView)itemView.findViewById(R.id.badgeView);
            ratingBar = (RatingBar)itemView.findViewById(R.id.ratingBar);
            this.itemView = itemView;
        }


    }
}
