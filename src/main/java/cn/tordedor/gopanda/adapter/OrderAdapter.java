/*
 * RecyclerView adapter listing Order objects, each inflated from item_order by the two-argument
 * onCreateViewHolder. bindOrderHolder fills in the order id, state, product name, price, count and
 * goods image. It stores the Order on the holder and sets a click listener that opens
 * MyOrderActivity for that order. getItemCount adds one row when customHeaderView is set, and
 * bindOrderHolder subtracts that row before indexing orders.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Order;

import com.squareup.picasso.Picasso;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends UltimateViewAdapter {

    private List<Order> orders;
    /**
     * Package-visible so OrderClickListener can start activities with it.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return newHolderFromView(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return newHolderFromGroup(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderHolder((OrderItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_order holder, because inflateOrderHolder ignores
        // viewType.
        return inflateOrderHolder(parent, viewType);
    }

    public OrderAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        this.context = context;
    }

    public OrderItemHolder inflateOrderHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_order, parent, false);
        return new OrderItemHolder(this, v);
    }

    public OrderItemHolder newHolderFromView(View v) {
        return null;
    }

    public OrderItemHolder newHolderFromGroup(ViewGroup parent) {
        return null;
    }

    public void bindOrderHolder(OrderItemHolder holder, int position) {

        // Binds only positions inside the list. When customHeaderView is set, position 0 is skipped
        // and the upper bound becomes inclusive. Rows failing the check are left unbound and keep
        // whatever a recycled view last showed.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= orders.size()
                        : position < orders.size())
                && (customHeaderView == null ? true : position > 0)) {

            // 如果有headerView，position要减去1
            Order order = orders.get(customHeaderView != null ? position - 1 : position);
            holder.order = order;
            holder.orderIdText.setText(order.getOrderId());
            holder.stateText.setText(order.getOrderState());
            holder.productNameText.setText(order.getProdName());
            // The price is the total amount when the state is 待付现金 or the payment method is
            // 积分在线支付. Otherwise it is the unit discount price times the number. Example: price
            // 12.5 and number 3 give 37.5, shown as ￥37.50 after HALF_UP rounding to two places. A
            // non-numeric amount throws NumberFormatException.
            if ("待付现金".equals(order.getOrderState())) {
                holder.priceText.setText("￥"
                        + BigDecimal.valueOf(
                                Float.valueOf(order.getTotalAmount()))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if ("积分在线支付".equals(order.getPaymentMethod())) {
                holder.priceText.setText("￥"
                        + BigDecimal.valueOf(
                                Float.valueOf(order.getTotalAmount()))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            } else {
                holder.priceText.setText("￥"
                        + BigDecimal.valueOf(
                                Float.valueOf(order.getDiscountPrice())
                                        * Integer.valueOf(order.getNumber()))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            }

            // count_text is a format string that takes the order's number.
            holder.countText.setText(String.format(
                    context.getString(R.string.count_text), order.getNumber()));

            // The tag holds the adapter position, header row included.
            holder.itemView.setTag(position);
            Picasso.with(context).load(order.getGoodsPic()).placeholder(R.drawable.place_product)
                    .error(R.drawable.place_product).into(holder.goodsImage);

            // A new listener is made on each bind, tied to this order, so a recycled view opens
            // the order it now shows.
            holder.itemView.setOnClickListener(new OrderClickListener(this,
                    order));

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
    public int getItemCount() {
        // Example: 4 orders with a header view give 5 rows.
        return customHeaderView != null ? orders.size() + 1 : orders.size();
    }

    @Override
    public int getAdapterItemCount() {
        return orders.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets header id 0.
        return 0;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

}
