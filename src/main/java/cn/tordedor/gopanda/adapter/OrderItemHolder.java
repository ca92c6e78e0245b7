/*
 * Holder for one item_order row. The constructor finds the goods image and the order id, product
 * name, price, pay type, state and count text views by id. OrderAdapter stores the Order it last
 * bound in the order field.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Order;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class OrderItemHolder extends UltimateRecyclerviewViewHolder {

    TextView orderIdText;
    TextView productNameText;
    ImageView goodsImage;
    TextView priceText;
    TextView payTypeText;
    TextView stateText;
    TextView countText;
    View itemView;
    /**
     * Set on each bind by OrderAdapter.bindOrderHolder, so it follows the row the view now shows.
     */
    Order order;
    final OrderAdapter adapter;

    public OrderItemHolder(OrderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        goodsImage = (ImageView) itemView.findViewById(R.id.goods_image);
        orderIdText = (TextView) itemView.findViewById(R.id.order_id_text);
        productNameText = (TextView) itemView
                .findViewById(R.id.product_name_text);
        priceText = (TextView) itemView.findViewById(R.id.price_text);
        payTypeText = (TextView) itemView.findViewById(R.id.pay_type_text);
        stateText = (TextView) itemView.findViewById(R.id.state_text);
        // countText reads the detail_text view.
        countText = (TextView) itemView.findViewById(R.id.detail_text);
    }

}
