/*
 * Touch listener for integral rows. onTouch returns false, so it never consumes an event and
 * touches carry on as usual.
 */
package cn.tordedor.gopanda.adapter;

import android.view.MotionEvent;
import android.view.View;

class IntegralTouchListener implements View.OnTouchListener {

    final IntegralAdapter adapter;

    IntegralTouchListener(IntegralAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
