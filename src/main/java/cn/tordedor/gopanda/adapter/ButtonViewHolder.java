/*
 * Holds the child views of one list row, each found by id once in the constructor, so binding code
 * can set the name, detail text, icon, arrow and action button without searching the row again.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ButtonViewHolder extends UltimateRecyclerviewViewHolder {

    TextView nameText;
    ImageView iconImage;
    TextView timeText;
    ViewGroup container;
    ImageView arrowImage;
    View itemView;
    Button actionButton;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
        // timeText reads the detail_text view, not a view named after time.
        timeText = (TextView) itemView.findViewById(R.id.detail_text);
        iconImage = (ImageView)itemView.findViewById(R.id.icon_image);
        container = (ViewGroup)itemView.findViewById(R.id.container);
        arrowImage = (ImageView) itemView.findViewById(R.id.arrow_image);
        // The row view is also kept in a field of its own, besides the copy the base holder keeps.
        this.itemView = itemView;
        actionButton = (Button)itemView.findViewById(R.id.action_button);
    }
}
