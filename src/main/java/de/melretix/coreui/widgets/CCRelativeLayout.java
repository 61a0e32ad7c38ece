/*
 * Relative layout that switches between its content, a centred progress bar and an optional
 * centred empty view. The constructor adds the progress bar, already hidden. setLoadingViews and
 * show hide the children not named as active and then reveal the progress bar or the empty view.
 * hide and hideLoading reveal the other children through CoreUiUtility and hide both overlays.
 * onInterceptTouchEvent swallows all touches while interaction is disabled.
 */
package de.melretix.coreui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import de.melretix.coreui.FallbackHandle;
import de.melretix.coreui.ProgressbarHandle;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CoreUiUtility;

/**
 * The implementation of {@link ProgressbarHandle}
 */
public class CCRelativeLayout extends RelativeLayout implements ProgressbarHandle, FallbackHandle {

    private ProgressBar progressBar;
    private View emptyView;
    private boolean userInteractionEnabled = true;

    public CCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    /**
     * Sets every child that is neither excludedView nor in activeViews to GONE; the others keep
     * their current visibility, and null children are skipped.
     */
    private void hideChildrenExcept(ViewGroup container, View excludedView, View... activeViews) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {

            View child = container.getChildAt(i);

            if (child != null) {
                boolean activeView = false;

                for (View view : activeViews) {
                    if (child == view) {
                        activeView = true;
                        break;
                    }
                }

                if (!activeView && child != excludedView) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        // -1 is RelativeLayout.TRUE, so the bar is centred in this layout.
        params.addRule(CENTER_IN_PARENT, -1);

        progressBar.setLayoutParams(params);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(
                context, R.drawable.loading_spinner));

        // Hidden before it is added, so a new layout shows no spinner until setLoadingViews is
        // called.
        hideProgressBar();
        super.addView(progressBar);
    }

    @Override
    public void setLoadingViews(View... activeViews) {
        // With no excluded view, the empty view and the progress bar are hidden too unless passed
        // as active; showProgressBar then makes the bar visible again.
        hideChildrenExcept(this, null, activeViews);
        showProgressBar();
    }

    @Override
    public void hideLoading() {
        // hide already sets the progress bar to GONE, and the explicit call keeps the bar hidden
        // when hide's loop does not reach it.
        hide();
        hideProgressBar();
    }

    @Override
    public void show(View... activeViews) {
        // The empty view is excluded from hiding, then brought to the front so it draws above the
        // remaining active views.
        hideChildrenExcept(this, emptyView, activeViews);

        if (emptyView != null) {
            emptyView.bringToFront();
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        int i = 0;
        int count = getChildCount();

        for (; i < count; ++i) {
            View child = getChildAt(i);
            // Reveals the content children and hides the two overlays; a null emptyView never
            // matches a child, so only the progress bar is hidden then.
            if (child != (emptyView) && child != progressBar) {
                CoreUiUtility.INSTANCE.showViews(child);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the progress bar.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    /**
     * Shows the progress bar.
     */
    public void showProgressBar() {
        progressBar.bringToFront();
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while interaction is disabled stops every touch from reaching the
        // children.
        return !userInteractionEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setEmptyView(View emptyView) {
        // Only the first non-null empty view is kept, and later or null arguments are ignored.
        if (this.emptyView != null) {
            return;
        }

        if (emptyView == null) {
            return;
        }

        // The empty view stays hidden until show is called.
        emptyView.setVisibility(GONE);
        this.emptyView = emptyView;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, -1);

        super.addView(emptyView, params);
    }

    /**
     * Switches the touch blocking applied in onInterceptTouchEvent.
     */
    public void setUserInteractionEnable(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }
}
