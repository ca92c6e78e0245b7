/*
 * Shows a String array as a list of single-label rows inflated from cell_string. A recycled row
 * reuses the FilterMenuViewHolder cached in its tag. getItem returns the string itself, and the
 * item id is the position.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

/**
 * 显示String数组的适配器
 */
public class FilterMenuAdapter extends BaseAdapter {

    Context context;
    String[] items;
    int selectedIndex = 0;
    int initialSelection;//初始化时被选中的数据id

    public FilterMenuAdapter(Context context, final String[] items, int initialSelection) {
        this.context = context;
        this.items = items;
        this.initialSelection = initialSelection;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilterMenuViewHolder holder;
        // A null view is inflated fresh and its label cached in a holder stored as the tag; a
        // recycled view reuses that holder and skips findViewById.
        if(view == null){
            holder = new FilterMenuViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_string,null);
            holder.label = (TextView)view.findViewById(R.id.label);
            view.setTag(holder);
        }else{
            holder = (FilterMenuViewHolder)view.getTag();
        }
        // position must lie within items; only the array's own bounds check applies.
        holder.label.setText(items[position]);
        return view;
    }

    @Override
    public int getCount() {
        return items.length;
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
