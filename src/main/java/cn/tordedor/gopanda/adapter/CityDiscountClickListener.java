/*
 * Opens the web view activity for the discount at a stored adapter position, building the intent
 * from that discount's fields when the row is clicked.
 */
package cn.tordedor.gopanda.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.tordedor.gopanda.activity.WebViewActivity;

class CityDiscountClickListener implements View.OnClickListener {
    final CityDiscountAdapter adapter;
    /**
     * Captured at bind time, so a click reads whatever discount stands at this position when the
     * click happens.
     */
    final int position;

    CityDiscountClickListener(CityDiscountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * When oriName is empty, the parenthesised part is dropped. For example, cnName "A" with no
     * oriName gives just "A".
     */
    @Override
    public void onClick(View v) {
        // Every getDiscount call applies the customHeaderView offset to the stored position. The
        // display name follows the same "cnName(oriName)" format, e.g. "Panda(Shop)".
        adapter.context.startActivity(WebViewActivity
                .createIntentWithChannel(
                        adapter.context,
                        adapter.getDiscount(position).getMerId(),
                        Integer.valueOf(adapter.getDiscount(position).getType()),
                        adapter.getDiscount(position).getTargetUrl(),
                        adapter.getDiscount(position).getIsFavor(),
                        String.format(
                                "%1$s%2$s",
                                adapter.getDiscount(position).getCnName(),
                                TextUtils.isEmpty(adapter.getDiscount(position)
                                        .getOriName()) ? ""
                                        : String.format(
                                        "(%s)",
                                        adapter.getDiscount(position)
                                                .getOriName())),
                        adapter.getDiscount(position).getAdName(),
                        adapter.getDiscount(position).getActName(),
                        adapter.getDiscount(position).getObjId(),
                        adapter.getDiscount(position).getGoodsName(),
                        adapter.getDiscount(position).getMerChannel()));
    }
}
