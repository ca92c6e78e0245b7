/*
 * Holds the title, subtitle, icon and button views of one section row for ContactSectionAdapter.
 * Lookups run only when withBodies is true; otherwise all four fields stay null.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

public class ContactSectionViewHolder extends com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder {

    final ContactSectionAdapter owner;
    TextView title;
    TextView subtitle;
    ImageView icon;
    Button button;


    public ContactSectionViewHolder(ContactSectionAdapter adapter, View v, boolean withBodies) {
        super(v);
        owner = adapter;
        if (withBodies) {
            title = (TextView) v.findViewById(R.id.tvTitle);
            // subtitle is taken from the tvPhone view.
            subtitle = (TextView) v.findViewById(R.id.tvPhone);
            icon = (ImageView) v.findViewById(R.id.ivIcon);
            button = (Button) v.findViewById(R.id.btn_see);

        }
    }


}
