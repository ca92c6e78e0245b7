/*
 * Holds the single ImageView that serves as a pager page's whole view.
 */
package cn.tordedor.gopanda.adapter;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView image;
}
