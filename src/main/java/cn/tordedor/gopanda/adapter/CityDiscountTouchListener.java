/*
 * Touch listener attached to discount rows when a drag listener is set. It returns false, so it
 * never consumes the event and normal click handling goes on.
 */
package cn.tordedor.gopanda.adapter;

import android.view.MotionEvent;
import android.view.View;

class CityDiscountTouchListener implements View.OnTouchListener {
    final CityDiscountAdapter adapter;

    CityDiscountTouchListener(CityDiscountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
