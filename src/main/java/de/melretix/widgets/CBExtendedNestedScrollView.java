/*
 * A NestedScrollView that reports when scrolling comes to rest after the user lifts a finger. It
 * installs its own touch listener on the superclass. When a touch ends, it reads getScrollY every
 * scrollCheckDelay milliseconds and calls the OnScrollStoppedListener once two reads match. A
 * listener passed to setOnTouchListener does not replace the internal one; it is stored and called
 * from inside it.
 */
package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CBExtendedNestedScrollView extends NestedScrollView {

    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }

    private OnTouchListener userTouchListener;
    private OnScrollStoppedListener scrollStoppedListener;
    private int scrollCheckDelay = 100;

    private int lastScrollY;

    public CBExtendedNestedScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        setupTouchListener();
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.scrollStoppedListener = listener;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        // Overridden so callers cannot replace the internal listener. Their listener is stored and
        // chained instead.
        userTouchListener = listener;
    }

    private void setupTouchListener() {
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The check starts before the caller's listener runs, so it starts even when
                    // that listener consumes the event.
                    startScrollCheck();
                }
                if (userTouchListener != null) {
                    return userTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }

    // polls the scroll position until it no longer changes, then notifies the listener
    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            int newScrollY = getScrollY();
            // Example: reads of 400 and then 400 one tick later fire the listener. Reads of 400
            // and then 380 store 380 and check again after another delay.
            if (lastScrollY - newScrollY == 0) {
                if (scrollStoppedListener != null) {
                    scrollStoppedListener.onScrollStopped();
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(scrollStopChecker, scrollCheckDelay);
            }
        }
    };

    private void startScrollCheck() {
        lastScrollY = getScrollY();
        // A pending check is not removed first, so two quick touches can leave two polls running.
        // Each of them fires the listener once the position settles.
        postDelayed(scrollStopChecker, scrollCheckDelay);
    }
}
