/*
 * Each touch event stores its position as fractions of the view's size; the click that the lift
 * triggers then passes the latest pair to the listener.
 */
package cn.tordedor.gopanda.view.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that shows the whole photo and reports taps to an OnPhotoTapListener.
 */
public class PhotoView extends ImageView {

    private float tapX;
    private float tapY;

    public PhotoView(Context context) {
        super(context);
        // FIT_CENTER scales the whole image into the view, keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        // Setting the tap listener replaces any click listener set before.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoTap(v, tapX, tapY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && getHeight() > 0) {
            // A tap at x 150 in a 300 px wide view stores 0.5; a view not yet laid out keeps the
            // last values.
            tapX = event.getX() / getWidth();
            tapY = event.getY() / getHeight();
        }
        return super.onTouchEvent(event);
    }
}
