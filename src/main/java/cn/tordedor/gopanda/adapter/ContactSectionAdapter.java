package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.PointsItem;
import cn.tordedor.gopanda.util.PinyinHelper;

import java.util.List;

/**
 * Sectioned list of PointsItem. Header ids and titles come from the first character of toPinyin
 * applied to each item's name.
 */
public class ContactSectionAdapter extends com.marshalchen.ultimaterecyclerview.UltimateViewAdapter {
    List<PointsItem> items;
    private Context context;

    public ContactSectionAdapter(List<PointsItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public void setContacts(List<PointsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /*
        hand the current list to the base adapter
     */
    public void refreshSections() {
        clear(items);
    }

    /**
     * Returns the adapter position of the first item whose upper-cased first letter equals
     * itemChar (shifted past the header, as getContact reads it), or -1. An empty letter string
     * throws on charAt(0).
     */
    public int findSectionPosition(int itemChar) {
        for (int x = 0; x < items.size(); x++) {
            if (items.get(x).getLetter().toUpperCase().charAt(0) == itemChar)
                return customHeaderView != null ? x + 1 : x;
        }

        return -1;
    }

    @Override
    public long generateHeaderId(int position) {
        // Items whose toPinyin result starts with the same character share a header id. For
        // example, a result starting with 'B' gives 66. An empty name throws on substring.
        return PinyinHelper.getInstance().toPinyin(getContact(position).getName()).substring(0, 1).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        //the section title is the first letter of the item's name
        ((TextView) holder.itemView.findViewById(R.id.tvHeader)).setText(PinyinHelper.getInstance().toPinyin(getContact(position).getName()).substring(0, 1));
        // ARGB colour: alpha 0xAA over light grey, so the header is partly transparent.
        holder.itemView.setBackgroundColor(Color.parseColor("#AAf5f5f5"));
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return wrapViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContactHolder((ContactSectionViewHolder) holder, position);
    }


    public ContactSectionViewHolder wrapViewHolder(View v) {
        return new ContactSectionViewHolder(this, v, false);
    }


    public ContactSectionViewHolder inflateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
        return new ContactSectionViewHolder(this, v, true);
    }


    @Override
    public int getAdapterItemCount() {
        return items.size();
    }


    public void bindContactHolder(ContactSectionViewHolder holder, int position) {
        PointsItem contact = getContact(position);
        // getContact returns null past the end of the list; such rows keep whatever text they already
        // showed.
        if (contact != null) {
            holder.title.setText(contact.getName());
            holder.subtitle.setText(contact.getSubtitle());
        }
    }

    public PointsItem getContact(int position) {
        // Same offset as the other adapters: with customHeaderView set, position 1 maps to
        // items.get(0) and the header's position 0 gives null.
        if (customHeaderView != null)
            position--;
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

}
