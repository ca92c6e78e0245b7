/*
 * Shows a String array in a BaseAdapter, one TextView row per entry. Row views are reused, with a
 * StringItemHolder stored in each row's tag.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

public class StringArrayAdapter extends BaseAdapter {

    Context context;
    String[] items;

    /**
     * This does not call notifyDataSetChanged, so the caller must do that for the views to
     * refresh.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StringItemHolder holder;
        // A row is inflated only when no recycled view is given. Its holder is stored in the tag
        // so later reuse skips findViewById.
        if (convertView == null) {
            holder = new StringItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string, null);
            holder.label = (TextView) convertView.findViewById(R.id.item_string);
            convertView.setTag(holder);
        } else {
            holder = (StringItemHolder) convertView.getTag();
        }
        holder.label.setText(items[position]);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows before setItems.
        return null == items ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
