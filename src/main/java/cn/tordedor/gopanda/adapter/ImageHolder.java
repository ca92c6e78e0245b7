package cn.tordedor.gopanda.adapter;

import android.widget.ImageView;

/**
 * Stores a banner page's ImageView as the view's tag, so BannerAdapter can reuse it from
 * convertView.
 */
class ImageHolder {
    ImageView image;
}
