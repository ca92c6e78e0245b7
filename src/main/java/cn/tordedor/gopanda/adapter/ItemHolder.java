/*
 * Holds one list row's title, subtitle, image, action button and container views, each looked up
 * once by id when the holder is built.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ItemHolder extends UltimateRecyclerviewViewHolder {
	/**
	 * 标题栏
	 */
	TextView title;
	/**
	 * 副标题
	 */
	TextView subtitle;
	/**
	 * 首图，或者logo图
	 */
	ImageView image;

	/**
	 * This field shadows the inherited itemView; both refer to aItem.
	 */
	View itemView;

	/**
	 * 操作按钮
	 */
	Button actionButton;

	ViewGroup container;

	public ItemHolder(View aItem) {
		super(aItem);
		this.title = (TextView) aItem.findViewById(R.id.title);
		this.subtitle = (TextView) aItem.findViewById(R.id.subtitle);
		this.image = (ImageView) aItem.findViewById(R.id.image_view);
		this.itemView = aItem;
		this.actionButton = (Button) aItem.findViewById(R.id.item_button);
		// findViewById returns null for an id missing from the layout, so the field for any absent
		// view stays null.
		this.container = (ViewGroup) aItem.findViewById(R.id.container);
	}
}
