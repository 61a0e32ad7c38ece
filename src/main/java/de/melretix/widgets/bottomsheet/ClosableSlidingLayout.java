/*
 * The press position is stored in downY by whichever handler sees ACTION_DOWN first, and both
 * handlers measure the drag from it. Interception steals a gesture only once it moves down past
 * the touch slop while nothing inside can scroll up; from then on onTouchEvent moves the layout.
 */
package de.melretix.widgets.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root of a bottom sheet. Dragged down while its content is scrolled to the top, it follows
 * the finger; released past a third of its height it reports itself closed, else it slides back.
 */
public class ClosableSlidingLayout extends FrameLayout {

    public interface SlideListener {
        void onClosed();
    }

    private final int touchSlop;
    private SlideListener slideListener;
    private float downY;

    public ClosableSlidingLayout(Context context) {
        this(context, null);
    }

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Checks the view itself, then every descendant depth-first; any one still scrolled away from
     * its top blocks the drag.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            return false;
        }
        // With a slop of 16 px, a move 20 px below the press is taken over, unless a child list
        // can still scroll up.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop
                && !canScrollUp(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the press.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so a finger 30 px above the press leaves the sheet at its rest
                // position.
                setTranslationY(Math.max(0, ev.getRawY() - downY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At height 600 the threshold is 200 px; without a listener the sheet always
                // slides back.
                if (getTranslationY() > getHeight() / 3f && slideListener != null) {
                    slideListener.onClosed();
                } else {
                    animate().translationY(0);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
