/*
 * Touch listener for recommend rows that never consumes events. It returns false, so clicks on the
 * same view still fire.
 */
package cn.tordedor.gopanda.adapter;

import android.view.MotionEvent;
import android.view.View;

class RecommendTouchListener implements View.OnTouchListener {
		final RecommendAdapter adapter;

		RecommendTouchListener(RecommendAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return false;
		}

	}
