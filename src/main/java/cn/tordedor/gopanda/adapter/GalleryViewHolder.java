/*
 * Caches a gallery cell's image and check-box views; GalleryAdapter.getView stores it as the
 * cell's tag.
 */
package cn.tordedor.gopanda.adapter;

import android.widget.ImageView;

public class GalleryViewHolder {
    final GalleryAdapter owner;
    ImageView image;
    ImageView checkBox;
    public GalleryViewHolder(GalleryAdapter owner) {
        this.owner = owner;
    }

}
