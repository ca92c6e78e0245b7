/*
 * Holds one merchant row's views, looked up once by id. MerchantAdapter fills them on bind and
 * wires the cancel button and the detail area to listeners.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MerchantHolder extends UltimateRecyclerviewViewHolder {
	/**
	 * 商户名称（中英）
	 */
	TextView name;
	/**
	 * 最新活动
	 */
	TextView topActivity;

	/**
	 * 商户类别
	 */
	TextView classify;

	/**
	 * Filled with the merchant's range text.
	 */
	TextView range;

	/**
	 * 商户logo
	 */
	ImageView logo;

	/**
	 * 商户等级
	 */
	RatingBar rating;

	/**
	 * This field shadows the inherited itemView; both refer to aItem.
	 */
	View itemView;

	// 取消按钮
	Button cancelButton;

	// 详情区域
	ViewGroup detailContainer;

	public MerchantHolder(View aItem) {
		super(aItem);
		this.name = (TextView) aItem.findViewById(R.id.title);
		
		this.topActivity = (TextView) aItem.findViewById(R.id.merchant_act);
		this.classify = (TextView) aItem.findViewById(R.id.merchant_classify);

		this.range = (TextView) aItem
				.findViewById(R.id.merchant_range);

		this.logo = (ImageView) aItem.findViewById(R.id.image_view);

		this.rating = (RatingBar) aItem.findViewById(R.id.rating);
		this.itemView = aItem;

		// Gets a click listener only when the adapter's context is MyFavoritesActivity.
		this.cancelButton = ((Button) aItem.findViewById(R.id.item_button));
		
		// Always gets the listener that opens the merchant page.
		this.detailContainer = 
				(ViewGroup) aItem.findViewById(R.id.detail_container);

	}
}
