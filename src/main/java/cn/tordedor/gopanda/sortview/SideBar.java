/*
 * Draws the index letters in equal horizontal bands and maps the finger's height to one of them.
 * Touch handling sets choose, which onDraw reads to paint that letter white. The listener and the
 * dialog are told only when the finger enters a different band, and lifting or cancelling resets
 * everything.
 */
package cn.tordedor.gopanda.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index ("#" last). Touching a letter tells the listener and shows the letter in the
 * dialog TextView until the finger lifts.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private TouchingLetterListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, or -1 while nothing is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(TouchingLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer band height, e.g. a 540 px tall bar gives 20 px per letter, text size 14, and
        // the baseline of letter i at 20 * (i + 1), so "#" sits at 540.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.WHITE : Color.GRAY);
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float y = singleHeight * (i + 1);
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y to a band, e.g. y 110 on a 540 px bar gives 110 / 540 * 27 = 5.5, cast to 5,
        // "F"; touches dragged off the bar give indexes the range check below drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 lets the next touch on the same letter report it again.
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#40000000"));
            // Comparing with choose makes a drag within one band report once rather than on every
            // move event.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textDialog != null) {
                    textDialog.setText(LETTERS[index]);
                    textDialog.setVisibility(View.VISIBLE);
                }
                choose = index;
            }
        }
        invalidate();
        return true;
    }
}
