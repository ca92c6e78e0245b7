/*
 * Opens the web view activity for the Recommend it was built with, so a click always uses the item
 * from the row's last bind.
 */
package cn.tordedor.gopanda.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.model.Recommend;

class RecommendClickListener implements View.OnClickListener {
		final RecommendAdapter adapter;
		/**
		 * Captured at bind time; the click never goes back to the adapter's list.
		 */
		final Recommend recommend;

		RecommendClickListener(RecommendAdapter adapter, Recommend recommend) {
			this.adapter = adapter;
			this.recommend = recommend;
		}

		/**
		 * The title is cnName followed by oriName in parentheses, e.g. "A(B)". An empty oriName
		 * gives just "A".
		 */
		@Override
		public void onClick(View v) {
				adapter.context.startActivity(WebViewActivity
					.createIntentWithChannel(
							adapter.context,
							recommend.getMerId(), recommend.getType(),
							recommend.getTargetUrl(),recommend.getIsFavor(),
							String.format(
									"%1$s%2$s",
									recommend.getCnName(),
									TextUtils.isEmpty(recommend
											.getOriName()) ? ""
											: String.format(
													"(%s)",
													recommend
															.getOriName())),
							recommend.getAdName(),
							recommend.getActName(), recommend.getObjId(),
							recommend.getGoodsName(),
							recommend.getMerChannel()));
				
		}

	}
