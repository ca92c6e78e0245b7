/*
 * Shows PointsItem recipients as rows with a name and a subtitle, grouped under sticky section
 * headers keyed by each item's letter. getItem is the single mapping from position to item, used
 * by row binding, header id generation and header binding. It undoes the one-row shift of a custom
 * header and returns null outside the list. Items are held by reference: setItems swaps the list
 * and redraws, and clear empties it through the base clear helper.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.PointsItem;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * PointsSendActivity's recipients under sticky letter sections (item_section rows, header_item
 * section titles), as ContactSectionAdapter shows contacts; the section is the item's letter.
 */
public class PointsSendAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    List<PointsItem> items;
    final Context context;

    public PointsSendAdapter(List<PointsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<PointsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter shows.
     */
    public void clear() {
        clear(items);
    }

    /**
     * The view becomes the first row, so list positions move down by one.
     */
    public void setHeaderView(View headerView) {
        UltimateRecyclerView.CustomRelativeWrapper wrapper =
                new UltimateRecyclerView.CustomRelativeWrapper(headerView.getContext());
        wrapper.addView(headerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCustomHeaderView(wrapper);
        // A full redraw is needed because every row's position moves down by one once the header
        // is in place.
        notifyDataSetChanged();
    }

    PointsItem getItem(int position) {
        int index = customHeaderView != null ? position - 1 : position;
        // With a header, position 0 gives index -1 and returns null, and position 1 gives item 0;
        // a position at or past the end also returns null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_section, parent, false);
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointsItem item = getItem(position);
        // Null marks a header or load-more position, and its views are left unchanged.
        if (item != null) {
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.tvPhone)).setText(item.getSubtitle());
        }
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // The id is the first character of the letter, so items whose letters start with the same
        // character share one section; e.g. "A" gives 65. The item at this position must be
        // non-null and its letter non-empty.
        return getItem(position).getLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvHeader)).setText(getItem(position).getLetter());
        // parseColor reads the string as #AARRGGBB, so the section header is partly transparent
        // over the rows it pins above.
        holder.itemView.setBackgroundColor(Color.parseColor("#AAf5f5f5"));
    }
}
