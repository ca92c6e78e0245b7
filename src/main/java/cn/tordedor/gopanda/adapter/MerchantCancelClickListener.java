/*
 * Sends a cancel-favourite request for its holder's row when the button is clicked.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;

class MerchantCancelClickListener implements View.OnClickListener {
		final MerchantAdapter adapter;
		final MerchantHolder holder;

		MerchantCancelClickListener(MerchantAdapter adapter,
				MerchantHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		/**
		 * getLayoutPosition is read at click time, so the row's current position is used even
		 * after earlier removals have shifted it.
		 */
		@Override
		public void onClick(View v) {
			// give action to cancel favorite
			adapter.cancelFavorite(holder.getLayoutPosition());
		}

	}
