/*
 * Holder for the blank header rows that IntegralAdapter inflates from item_blank; it keeps only
 * the adapter.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class IntegralPlaceholderHolder extends RecyclerView.ViewHolder {

    final IntegralAdapter adapter;

    IntegralPlaceholderHolder(IntegralAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }
}
