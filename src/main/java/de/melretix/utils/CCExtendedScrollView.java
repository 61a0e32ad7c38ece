/*
 * ScrollView that reports when scrolling has come to rest after a touch is released. On ACTION_UP,
 * the wrapping touch listener records the scroll position and posts a check. The check re-posts
 * itself while the position keeps changing and calls OnScrollStoppedListener once two readings
 * match. The check is wired up only after setOnTouchListener has been called.
 */
package de.melretix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Extended ScrollView capable of checking this scroll action state
 *
 */
public class CCExtendedScrollView extends ScrollView {

    /**
     * Scroll position from the previous check; compared with the current one to detect rest.
     */
    private int lastScrollY;
    /**
     * Delay in milliseconds between position checks.
     */
    private int scrollCheckDelay;
    private OnScrollStoppedListener scrollStoppedListener;
    private View.OnTouchListener onTouchListener;
    private Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {

            int newScrollY = CCExtendedScrollView.this.getScrollY();
            // Example: with readings of 340 and then 340, the listener fires. A reading of 355
            // instead stores 355 and checks again.
            if (lastScrollY - newScrollY == 0) { // nothing has changed since the last run() call
                if (scrollStoppedListener != null) {
                    scrollStoppedListener.onScrollStopped();
                }
            }
            else {

                // newScollY has changed, re-check the position after scrollCheckDelay
                lastScrollY = CCExtendedScrollView.this.getScrollY();

                postDelayed(scrollCheckRunnable, scrollCheckDelay);
            }
        }
    };

    public CCExtendedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener scrollStoppedListener) {
        this.scrollStoppedListener = scrollStoppedListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {

        // Stored and invoked from a wrapping listener that also starts the scroll check on touch release.
        this.onTouchListener = onTouchListener;
        // Wrapped so the stop check runs even when the caller's listener is null.
        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastScrollY = getScrollY();
                    postDelayed(scrollCheckRunnable, scrollCheckDelay);
                }
                View.OnTouchListener listener = CCExtendedScrollView.this.onTouchListener;
                // The event counts as consumed only if the caller's listener exists and returns
                // true. Otherwise the ScrollView still handles the scroll itself.
                return listener != null && listener.onTouch(v, event);
            }
        });
    }

    public interface OnScrollStoppedListener {
        public void onScrollStopped();
    }
}
