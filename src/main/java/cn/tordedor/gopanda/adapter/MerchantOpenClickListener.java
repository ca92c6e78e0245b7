package cn.tordedor.gopanda.adapter;

import android.view.View;

import cn.tordedor.gopanda.activity.MerchantActivity;

class MerchantOpenClickListener implements View.OnClickListener {
		final MerchantAdapter adapter;
		final MerchantHolder holder;

		MerchantOpenClickListener(MerchantAdapter adapter, MerchantHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// getMerchant applies the same customHeaderView offset as binding, so the layout
			// position maps to the bound merchant.
			adapter.context.startActivity(MerchantActivity.newIntent(
					adapter.context,
					adapter.getMerchant(holder.getLayoutPosition()).getMerId()
					));
		}

	}
