/*
 * Shows a list of City rows in a RecyclerView. Each row is inflated from item_city_h and gets the
 * city's name, a left margin computed once from the screen width, and an image loaded by Picasso.
 * CityViewHolder keeps the bound City and reports clicks through the listener that setListener
 * stores. setCities swaps the list and rebinds every row.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.util.DensityUtil;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {
    CitySelectListener listener;
    private Context context;
    private List<City> cities;
    private int itemWidth;

    public CityAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
        // The margin is (screen width − 4.5 × dpToPx(50)) / 5, truncated to int. For example, on a
        // 1080px screen where dpToPx(50) returns 150, it is (1080 − 675) / 5 = 81px.
        this.itemWidth = (int) ((this.context.getResources().getDisplayMetrics().widthPixels - 4.5F * DensityUtil.dpToPx(this.context, 50)) / 5.0F);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCity((CityViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityHolder(parent, viewType);
    }

    public CityViewHolder createCityHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_h, parent, false);
        return new CityViewHolder(this, view);
    }

    public void bindCity(CityViewHolder holder, int position) {
        // position indexes cities directly, with no header offset in this adapter.
        final City city = cities.get(position);
        // Stored on the holder so its click handler passes the city currently shown rather than
        // one from an earlier binding.
        holder.city = city;
        holder.name.setText(city.getName());
        holder.itemView.setTag(position);

        // Fresh params on every bind, so each row gets the same left margin and no top, right or
        // bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(itemWidth, 0, 0, 0);
        holder.itemView.setLayoutParams(lp);

        // Placeholder and error both use big_loading, so a failed load looks the same as one still
        // in progress.
        com.squareup.picasso.Picasso.with(context).load(city.getImgUrl()).placeholder(R.drawable.big_loading).error(R.drawable.big_loading).into(holder.image);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleCity((CityViewHolder) holder);
    }

    public void recycleCity(CityViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.image != null) {
            holder.image.setImageBitmap(null);//回收时将bitmap清除
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        // Rebinds all rows, so names, margins and images all come from the new list.
        notifyDataSetChanged();
    }
}
