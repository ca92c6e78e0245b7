/*
 * Swipeable RecyclerView adapter over a list of Discount objects. newHolderFromGroup inflates each
 * row, makes its swipe layout pull out from the right, and wires the action button to
 * DeleteClickListener and the row body to DiscountLinkListener. deleteDiscount sends the request,
 * and DeleteCallback later calls removeDiscount when the server answers with status 1. When
 * customHeaderView is set the header takes adapter position 0, so getDiscount subtracts one and
 * removeDiscount adds one to move between adapter positions and list indexes.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Discount;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.List;

public class DiscountAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Backing list. The constructor stores the caller's reference, so DeleteCallback looks
     * discounts up in the same list. setDiscounts swaps it for a new one.
     */
    List<Discount> discounts;

    /**
     * Used for Picasso loads, and by DeleteCallback for toasts and by DiscountLinkListener to
     * start activities.
     */
    Context context;

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View v) {
        return newHolderFromView(v);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return newHolderFromGroup(parent);
    }

    public DiscountAdapter(List<Discount> discounts, Context context) {
        this.discounts = discounts;
        this.context = context;
    }

    public UltimateRecyclerviewViewHolder newHolderFromView(View v) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public UltimateRecyclerviewViewHolder newHolderFromGroup(ViewGroup parent) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_discount_checkbox, parent, false);
        ItemHolder vh = new ItemHolder(v);
        SwipeLayout deleteLayout = vh.swipeLayout;

        // Swiping the row toward the left pulls the delete button in from the right edge, beside
        // the content.
        deleteLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        deleteLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Listeners are attached once per holder, not on each bind, and read the row's position
        // only when clicked.
        vh.actionButton.setOnClickListener(new DeleteClickListener(this, vh,
                context));
        vh.container.setOnClickListener(new DiscountLinkListener(this, vh));
        return vh;
    }

    /**
     * Sends appDelFavoured.action with the discount's favId. The row is removed only when the
     * callback sees status 1. position is the row's layout position, header row included.
     */
    void deleteDiscount(int position, Context context) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appDelFavoured.action")));

        RequestBody body = new RequestBody();
        // Example: with a header, layout position 3 maps to discounts.get(2). The Discount object
        // goes to the callback, which finds it again by indexOf when the reply arrives.
        Discount discount = getDiscount(position);
        body.setFavId(discount.getFavId());
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .delFavoriteDicount(request, new DeleteCallback(this, context, discount));
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Binds only positions inside the list. When customHeaderView is set, position 0 is skipped
        // and the upper bound becomes inclusive.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= discounts.size()
                        : position < discounts.size())
                && (customHeaderView == null ? true : position > 0)) {
            super.onBindViewHolder(holder, position);
            // When a header is set, the check above keeps position at least 1, so the index never
            // drops below 0.
            Discount discount = getDiscount(position);

            ItemHolder vh = (ItemHolder) holder;
            vh.title.setText(discount.getName());// 标题
            vh.subtitle.setText(discount.getStartTime());

            // An empty or null URL sets the placeholder without a network load. Otherwise the
            // placeholder shows while loading and stays if the load fails.
            if (TextUtils.isEmpty(discount.getImgUrl())) {
                vh.image.setImageResource(R.drawable.place_discount);
            } else {
                Picasso.with(context).load(discount.getImgUrl())
                        .placeholder(R.drawable.place_discount)
                        .error(R.drawable.place_discount).into(vh.image);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return discounts.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a removal.
        return position;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    /**
     * The list shrinks before the notify calls, so the count already reflects the removal when
     * they run. position indexes discounts.
     */
    public void removeDiscount(int position) {
        // The removal comes first, so the item count already reflects it when the notify calls
        // run.
        discounts.remove(position);
        // 如果有headerView，行的位置要加上1
        if (customHeaderView != null) {
            position++;
        }
        // Example: with a header, list index 2 becomes adapter position 3. The swipe layout at
        // that position is closed before the row is removed.
        closeItem(position);
        notifyItemRemoved(position);

    }

    public Discount getDiscount(int position) {

        // 如果有headerView，position要减去1
        if (customHeaderView != null) {
            position--;
        }
        // A position at or past the end of the list returns null.
        return position < discounts.size() ? discounts.get(position) : null;
    }
}
