/*
 * Binds a list of Address objects to rows built entirely in code, with five stacked text views per
 * row. The pickMode flag, fixed at construction, decides what a tap does. setData and clear swap
 * or empty the held list and redraw everything.
 */
package cn.tordedor.gopanda.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.AddDeliveryAddressActivity;
import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.util.MemoryCache;

import java.util.List;

/**
 * Delivery address rows of AddressListActivity. In pick mode a tap hands the address to the
 * order screen through MemoryCache key "address" and closes the list; otherwise it opens the
 * address for editing.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressItemHolder> {

    final Context context;
    List<Address> addresses;
    final boolean pickMode;

    public AddressAdapter(Context context, List<Address> addresses, boolean pickMode) {
        this.context = context;
        this.addresses = addresses;
        this.pickMode = pickMode;
    }

    /**
     * The row is built in code with the ids AddressItemHolder looks up: recipient, address,
     * phone, type and the default mark.
     */
    @Override
    public AddressItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 12 dp to pixels: at density 2.0 that is 24 px, cast down to an int.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // AddressItemHolder finds each view by id, so these five ids must match the ones it looks
        // up.
        int[] ids = {R.id.favorite_item_title, R.id.favorite_item_subtitle,
                R.id.favorite_item_price, R.id.favorite_item_time, R.id.favorite_item_counter};
        for (int id : ids) {
            TextView textView = new TextView(parent.getContext());
            textView.setId(id);
            row.addView(textView);
        }
        return new AddressItemHolder(this, row);
    }

    @Override
    public void onBindViewHolder(final AddressItemHolder holder, int position) {
        Address address = addresses.get(position);
        holder.recipientView.setText(address.getRecipients());
        holder.addressView.setText(address.getAddress());
        holder.phoneView.setText(address.getContactWay());
        holder.typeView.setText(address.getAddressType());
        // Only the exact string "1" marks the default address; any other value, null included,
        // leaves the mark blank.
        holder.defaultMarkView.setText("1".equals(address.getDefaultAddress()) ? "默认地址" : "");
        // This replaces the listener the holder set on the row in its constructor.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that has moved since binding still
                // resolves to the address it now shows.
                Address picked = addresses.get(holder.getAdapterPosition());
                if (pickMode) {
                    // Pick mode needs an Activity as context, because the context is cast in order
                    // to close the list after the address is cached.
                    MemoryCache.getInstance().put("address", picked);
                    ((Activity) context).finish();
                } else {
                    context.startActivity(AddDeliveryAddressActivity.createEditIntent(context, 2, picked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setData(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list object the adapter currently holds, which is the one given to the
        // constructor or to setData, not a copy.
        addresses.clear();
        notifyDataSetChanged();
    }
}
