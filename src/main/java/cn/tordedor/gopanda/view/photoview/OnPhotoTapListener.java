package cn.tordedor.gopanda.view.photoview;

import android.view.View;

/**
 * Told when a PhotoView is tapped; x and y are the tap position as fractions of the view's width
 * and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
