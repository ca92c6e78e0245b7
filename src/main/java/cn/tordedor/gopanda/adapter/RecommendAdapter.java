/*
 * Shows a list of Recommend items in an UltimateRecyclerView, each row with an ad name and image.
 * Rows scale in when they first appear past the starting ones. When customHeaderView is set,
 * positions are shifted by one through getRecommend. A row click opens the web view activity with
 * the Recommend captured when the row was bound. setRecommends swaps in a new list and redraws all
 * rows.
 */
package cn.tordedor.gopanda.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Recommend;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

/**
 * UltimateRecyclerView with different view types/different layout
 *
 */
public class RecommendAdapter extends UltimateViewAdapter {

	private List<Recommend> recommends;
	/**
	 * Length in milliseconds of each scale-in animator.
	 */
	private int animDuration = 300;
	private Interpolator interpolator = new LinearInterpolator();
	/**
	 * Highest position bound so far without skipping animation. Starting at 5, positions 0 to 5
	 * never animate on first display.
	 */
	private int lastAnimatedPosition = 5;
	Context context;
	/**
	 * Never changed in this class, so only the position check decides whether a row animates.
	 */
	private boolean animateItems = true;
	

	public RecommendAdapter(List<Recommend> recommends, Context context) {
		this.recommends = recommends;
		this.context = context;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,
			int position) {

		TextView tvFooter = (TextView) holder.itemView
				.findViewById(R.id.tv_footer_item);
		// #AAffffff is white at alpha 0xAA (170 of 255), so the header is partly see-through.
		holder.itemView.setBackgroundColor(Color.parseColor("#AAffffff"));

	}

	public void bindRecommend(RecommendHolder holder, int position) {
		// With customHeaderView set, valid positions are 1..size, and getRecommend subtracts one.
		// Without customHeaderView they are 0..size-1. For example, with size 3 and
		// customHeaderView set, positions 1 to 3 bind and position 0 is skipped.
		if (position < getItemCount()
				&& (customHeaderView != null ? position <= recommends.size()
						: position < recommends.size())
				&& (customHeaderView != null ? position > 0 : true)) {
			final Recommend recommend = getRecommend(position);
			holder.title.setText(recommend.getAdName());

			// 加载图片
			if (!TextUtils.isEmpty(recommend.getUrl())) {
				Picasso.with(context).load(recommend.getUrl())
						.placeholder(R.drawable.shop_default_icon)
						.error(R.drawable.shop_default_icon).into(holder.image);
			} else {
				// A recycled row may still have a load pending into this ImageView. Cancelling it
				// stops that old image from landing on top of the default icon.
				Picasso.with(context).cancelRequest(holder.image);
				holder.image.setImageResource(R.drawable.shop_default_icon);
			}
			if (mDragStartListener != null) {
				holder.actionView.setOnTouchListener(new RecommendTouchListener(this));
			}
			// The listener holds the Recommend itself, so a click opens this item even if
			// positions shift before the next bind.
			holder.actionView.setOnClickListener(new RecommendClickListener(this, recommend));

		}

		// This runs even when the bounds check skipped the row. For example, with the mark at 5,
		// position 3 is reset by ViewHelper.clear. Position 7 then scales in and moves the mark to
		// 7, so scrolling back to 6 binds it without animating.
		if (animateItems && position <= lastAnimatedPosition) {
			ViewHelper.clear(holder.itemView);
		} else {
			for (Animator animator : getAdapterAnimations(holder.itemView,
					AdapterAnimationType.ScaleIn)) {
				animator.setDuration(animDuration).start();
				animator.setInterpolator(interpolator);
			}
			// From now on, rows at or below this position bind without animating.
			lastAnimatedPosition = position;
		}
		
		
	}

	@Override
	public int getAdapterItemCount() {
		return recommends.size();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View v) {
		return wrapItemHolder(v);
	}

	public RecommendHolder wrapItemHolder(View v) {
		// Passing false skips the child view lookups.
		return new RecommendHolder(this, v, false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return inflateItemHolder(parent);
	}

	public RecommendHolder inflateItemHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_simple_list2, parent, false);
		// Passing true looks up the title, image, progress and touch views inside the inflated
		// row.
		return new RecommendHolder(this, v, true);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRecommend((RecommendHolder) holder, position);
	}

	public void setRecommends(List<Recommend> recommends) {
		this.recommends = recommends;
		notifyDataSetChanged();
	}

	@Override
	public long generateHeaderId(int position) {
		// Each position is its own header id, so no two rows share one.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// Header rows reuse the footer layout; onBindHeaderViewHolder only sets their background.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.layout_ultimate_footer,parent, false);
		return new RecommendFooterHolder(this, v);
	}

	public Recommend getRecommend(int position) {
		// With customHeaderView set, position 1 maps to list index 0. Past the end, this returns
		// null.
		position = customHeaderView != null ? position - 1 : position;
		return position < recommends.size() ? recommends.get(position) : null;
	}
}
