/*
 * Holder for the blank header rows that SimpleTextAdapter inflates from item_blank; it keeps only
 * the adapter.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemPlaceholderHolder extends RecyclerView.ViewHolder {

    final SimpleTextAdapter adapter;

    ItemPlaceholderHolder(SimpleTextAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }
}
