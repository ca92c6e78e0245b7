package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MyFavoritesActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.List;

/**
 * Merchant rows. In MyFavoritesActivity they also swipe from the right to reveal a
 * cancel-favourite button.
 */
public class MerchantAdapter extends SwipeableUltimateViewAdapter {

	List<Merchant> merchants;
	Context context;

	public MerchantAdapter(List<Merchant> merchants, Context context) {
		this.merchants = merchants;
		this.context = context;
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View v) {
		return wrapItemHolder(v);
	}

	public UltimateRecyclerviewViewHolder wrapItemHolder(View v) {
		return new UltimateRecyclerviewViewHolder(v);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup aParent) {
		return createItemHolder(aParent);
	}

	/**
	 * Listeners are attached once per created holder and read the layout position at click time,
	 * so recycled holders need no rebinding of listeners.
	 */
	public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup aParent) {
		Context context = aParent.getContext();
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_merchant, aParent, false);

		final MerchantHolder holder = new MerchantHolder(view);

		// MyFavoritesActivity 才需要滑动取消
		if (context instanceof MyFavoritesActivity) {

			// Only holders created in MyFavoritesActivity get this swipe setup.
			SwipeLayout swipeLayout = holder.swipeLayout;
			swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
			swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

			holder.cancelButton.setOnClickListener(new MerchantCancelClickListener(this, holder));
		}

		holder.detailContainer.setOnClickListener(new MerchantOpenClickListener(this, holder));
		return holder;
	}

	/**
	 * 取消收藏商户
	 * 
	 * @param position
	 */
	final void cancelFavorite(int position) {
		
		// The request is signed for this action name. The merchant is read from the list now,
		// before the asynchronous call; getMerchant takes the header row off the position.
		Merchant merchant = getMerchant(position);
		Request request = new Request();
		request.setHeader(new Header(
				NetConstant.getSubmitTime(),
				NetConstant.genSign("appCancelFavoritesMer.action")));
		RequestBody body = new RequestBody();
		body.setMerId(merchant.getMerId());
		request.setBody(body);
		// The call returns at once. MerchantCancelCallback later removes this merchant's row,
		// wherever it then stands, if the reply status is 1.
		NetConstant
				.getRestAdapter()
				.create(GoPandaService.class)
				.cancelFavoritMerchant(request,
						new MerchantCancelCallback(this, merchant));
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

		// Same bounds as elsewhere: positions 1..size with customHeaderView set, 0..size-1 without.
		if (position < getItemCount()
				&& (customHeaderView != null ? position <= merchants.size()
						: position < merchants.size())
				&& (customHeaderView != null ? position > 0 : true)) {
			// super.onBindViewHolder runs before the merchant fields are filled.
			super.onBindViewHolder(holder, position);
			
			final Merchant merchant = getMerchant(position);

			final MerchantHolder vh = (MerchantHolder) holder;

			// The name shows as "oriName(cnName)", the reverse of the Recommend click format. An
			// empty cnName shows oriName alone.
			if (TextUtils.isEmpty(merchant.getCnName())) {
				vh.name.setText(merchant.getOriName());
			} else {
				vh.name.setText(String.format("%s(%s)", merchant.getOriName(),
						merchant.getCnName()));
			}

			vh.topActivity.setText(merchant.getTop1ActName());

			vh.classify.setText(merchant.getClassify());
			vh.range.setText(merchant.getRange());

			// 显示等级程度; a merchant with no level shows no stars
			vh.rating.setRating(TextUtils.isEmpty(merchant.getLevel()) ? 0f
					: Float.valueOf(merchant.getLevel()));

			// 加载图片
			Picasso.with(context).load(merchant.getLogoUrl())
					.placeholder(R.drawable.merchant_icon_default)
					.error(R.drawable.merchant_icon_default).into(vh.logo);

			if (mDragStartListener != null) {
			}
		}
	}

	public void setMerchants(List<Merchant> merchants) {
		// The caller's list is kept by reference, not copied.
		this.merchants = merchants;
		notifyDataSetChanged();
	}

	/**
	 * The list shrinks before notifyItemRemoved, so the item count already matches when
	 * RecyclerView queries it. aPosition indexes merchants.
	 */
	public void removeMerchant(int aPosition) {
		this.merchants.remove(aPosition);
		// With a header view set, the row sits one below its list index.
		aPosition = customHeaderView != null ? aPosition + 1 : aPosition;

		super.closeItem(aPosition);

		// 通知列表项已经被移除
		notifyItemRemoved(aPosition);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public int getAdapterItemCount() {
		return merchants.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	public Merchant getMerchant(int position) {
		position = customHeaderView != null ? position - 1 : position;
		// With customHeaderView set, position 1 maps to list index 0. Past the end, this returns
		// null.
		return position < merchants.size() ? merchants.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
