/*
 * RecyclerView adapter that shows LabelItem rows from item_setup, each with three texts. Header
 * rows use item_blank on a translucent white background. getItem shifts positions down by one when
 * customHeaderView is set and returns null outside the list. bindItem skips null items, so
 * out-of-range positions stay unbound.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.LabelItem;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class SimpleTextAdapter extends UltimateViewAdapter {

    /**
     * Backing list. setItems replaces it and redraws every row.
     */
    List<LabelItem> items;

    private Context context;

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
        bindItem((SimpleTextHolder) holder, position);
    }

    public SimpleTextAdapter(List<LabelItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<LabelItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void refreshItems() {
        clear(items);
    }

    @Override
    public long generateHeaderId(int position) {
        // The header id equals the position, so each position gets its own header id.
        return position;
    }

    public SimpleTextHolder newHolderFromView(View v) {
        return new SimpleTextHolder(this, v, false);
    }

    public SimpleTextHolder newHolderFromGroup(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_setup, parent, false);
        return new SimpleTextHolder(this, v, true);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    public void bindItem(SimpleTextHolder holder, int position) {

        // Example: with a header, position 1 gives items.get(0), while position 0 gives null and
        // the row is left as it was.
        LabelItem item = getItem(position);
        if (item != null) {
            holder.firstText.setText(item.getFirstText());
            holder.secondText.setText(item.getSecondText());
            holder.thirdText.setText(item.getThirdText());
        }
    }

    /**
     * When customHeaderView is set, the position is shifted down by one; the header's position 0
     * and a position at or past the end return null.
     */
    public LabelItem getItem(int position) {

        // 如果有headerView，position要减去1
        if (customHeaderView != null) {
            position--;
        }
        // Unlike the other adapters' lookups, this one also rejects negative indexes, so position
        // 0 with a header returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_blank, parent, false);
        return new ItemPlaceholderHolder(this, v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView itemText = (TextView) holder.itemView
                .findViewById(R.id.blank_text);
        // The colour is ARGB: white with alpha 0xAA, which is 170 of 255.
        holder.itemView.setBackgroundColor(Color.parseColor("#AAffffff"));
    }

}
