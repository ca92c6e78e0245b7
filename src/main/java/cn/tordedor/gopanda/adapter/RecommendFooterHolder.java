/*
 * Holds a header row view made by RecommendAdapter.onCreateHeaderViewHolder, plus a reference to
 * that adapter.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RecommendFooterHolder extends RecyclerView.ViewHolder {
		final RecommendAdapter adapter;

		RecommendFooterHolder(RecommendAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
		}

	}
