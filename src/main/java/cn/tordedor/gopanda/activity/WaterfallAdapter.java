/*
 * Backs a grid with WaterfallActivity's photoList, reading the list and screenWidth from the
 * activity each time instead of keeping copies. Each cell is an ImageView filled by Picasso from
 * the photo's image URL. A tap launches MerchantPhotoActivity with the whole list and the tapped
 * index.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Merchant;

import com.squareup.picasso.Picasso;

/**
 * WaterfallActivity's photo grid: square tiles a third of the screen wide; a tap opens the
 * full-screen pager on that photo.
 */
public class WaterfallAdapter extends BaseAdapter {

    final Context context;
    final WaterfallActivity activity;

    public WaterfallAdapter(Context context, WaterfallActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photoList.size();
    }

    @Override
    public Merchant.MerImg getItem(int position) {
        return activity.photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Only new views are sized here. A 1080-pixel-wide screen gives 360 by 360 tiles, and
            // recycled views keep the size they were made with.
            int size = activity.screenWidth / 3;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Picasso.with(context).load(getItem(position).getmImgUrl())
                .placeholder(R.drawable.load_default)
                .error(R.drawable.load_default)
                .into(imageView);
        // The listener is set on every bind, so a recycled tile opens its current position and not
        // the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(MerchantPhotoActivity.newIntent(context, activity.photoList, position));
            }
        });
        return imageView;
    }
}
