package cn.tordedor.gopanda.adapter;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the cancel-favourite reply for the merchant sent; its row is looked up when the reply
 * comes.
 */
class MerchantCancelCallback implements Callback {
		final MerchantAdapter adapter;
		final Merchant merchant;

		MerchantCancelCallback(MerchantAdapter adapter, Merchant merchant) {
			this.adapter = adapter;
			this.merchant = merchant;
		}

		@Override
		public void success(Object o, Response response) {
			handleResult((Result) o, response);
		}

		@Override
		public void failure(RetrofitError error) {
			// On a network failure the row stays in the list.
			ToastUtil.showToastRes(adapter.context, true, R.string.cant_connect_to_distribution);			
		}

		public void handleResult(Result result, Response response) {
			Header header = result.getHeader();
			// Status 1 shows the message and removes the row. Status 0 only shows it, and any
			// other status does nothing.
			switch (header.getStatus()) {
			case 0:
				ToastUtil.showToast(adapter.context, true, header.getMessage());
				break;
			case 1:
				ToastUtil.showToast(adapter.context, false, header.getMessage());
				// An earlier reply may have moved the row, or already removed it (a double tap).
				int index = adapter.merchants.indexOf(merchant);
				if (index >= 0) {
					adapter.removeMerchant(index);
				}
				break;
			default:
				break;
			}
		}
	}
