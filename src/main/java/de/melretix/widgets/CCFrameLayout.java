package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.melretix.coreui.FallbackHandle;
import de.melretix.coreui.ProgressbarHandle;
import de.melretix.coreui.R;

/**
 * A {@link FrameLayout} with a centered progress bar and an empty view, as {@link
 * de.melretix.coreui.widgets.CCRelativeLayout} has them.
 */
public class CCFrameLayout extends FrameLayout implements ProgressbarHandle, FallbackHandle {

    private ProgressBar progressBar;
    private View emptyView;
    private boolean userInteractionEnabled = true;

    public CCFrameLayout(Context context) {
        super(context);
        initProgressBar(context);
    }

    public CCFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.loading_spinner));
        progressBar.setVisibility(GONE);
        super.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Sets every child to GONE except the given ones; the progress bar and the empty view are
     * children too.
     */
    private void hideChildrenExcept(View excludedView, View... activeViews) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean active = child == excludedView;
            for (View view : activeViews) {
                active |= child == view;
            }
            if (!active) {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setLoadingViews(View... activeViews) {
        hideChildrenExcept(null, activeViews);
        showProgressBar();
    }

    @Override
    public void hideLoading() {
        hide();
        hideProgressBar();
    }

    @Override
    public void show(View... activeViews) {
        hideChildrenExcept(emptyView, activeViews);
        if (emptyView != null) {
            emptyView.bringToFront();
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows every child again except the empty view and the progress bar.
     */
    @Override
    public void hide() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == emptyView || child == progressBar ? GONE : VISIBLE);
        }
    }

    /**
     * Shows the no-network text as empty view (unless an empty view was set before) over the
     * content.
     */
    public void showConnectionError() {
        TextView errorView = new TextView(getContext());
        errorView.setText(R.string.no_network_connection);
        errorView.setGravity(Gravity.CENTER);
        setEmptyView(errorView);
        hideProgressBar();
        show();
    }

    /**
     * Shows the progress bar over the content, which stays visible.
     */
    public void showProgressBar() {
        progressBar.bringToFront();
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Shows the loading overlay: the progress bar over the content, which stays visible.
     */
    public void showLoadingOverlay() {
        showProgressBar();
    }

    /**
     * Shows the progress bar over the content and blocks touches until {@link #hideProgress()}.
     */
    public void showProgress() {
        showProgressBar();
        setUserInteractionEnable(false);
    }

    /**
     * Hides the progress bar and gives the touches back to the content.
     */
    public void hideProgress() {
        hideProgressBar();
        setUserInteractionEnable(true);
    }

    public boolean isOverlayVisible() {
        return progressBar.getVisibility() == VISIBLE;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Only the first non-null empty view is kept; it is centered and starts hidden.
     */
    @Override
    public void setEmptyView(View emptyView) {
        if (this.emptyView != null || emptyView == null) {
            return;
        }
        emptyView.setVisibility(GONE);
        this.emptyView = emptyView;
        super.addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setUserInteractionEnable(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interaction is disabled every touch is intercepted, so no child receives it.
        return !userInteractionEnabled || super.onInterceptTouchEvent(ev);
    }
}
