/*
 * Holds one recommend row's title, image, progress bar and touch area, found once by id so
 * bindRecommend can fill them directly.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class RecommendHolder extends UltimateRecyclerviewViewHolder {
	final RecommendAdapter adapter;
	/**
	 * 标题栏
	 */
	TextView title;
	/**
	 * 首图，或者logo图
	 */
	ImageView image;

	/**
	 * Hidden at construction, and the adapter never shows it again.
	 */
	ProgressBar progress;

	/**
	 * Receives the row's click listener, plus a touch listener when a drag listener is set.
	 */
	View actionView;

	/**
	 * When isInflated is false, title, image, progress and actionView all stay null.
	 */
	public RecommendHolder(RecommendAdapter adapter, View itemView,
			boolean isInflated) {
		super(itemView);
		this.adapter = adapter;

		if (isInflated) {
			this.title = (TextView) itemView.findViewById(R.id.tvShopName);
			this.image = (ImageView) itemView.findViewById(R.id.shopIcon);

			progress = (ProgressBar)itemView.findViewById(R.id.progress);
			// progress is used directly, so the inflated layout must contain a view with the id
			// progress.
			progress.setVisibility(View.GONE);
			actionView = itemView.findViewById(R.id.view_recommend_touch);
		}

	}
}
