package de.melretix.coreui.generic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import de.melretix.core.logging.CCLogger;

/**
 * Base Adapter which defers notifyDataSetChanged while the attached list is scrolling.
 */

public abstract class CBOptimizedBaseAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private final String logTag = getClass().getSimpleName();

    /**
     * Set by onScrollStateChanged. While true, notifyDataSetChanged is deferred until idle.
     */
    private boolean isScrolling;

    private boolean pendingNotify;

    private boolean scrollListenerEnabled;

    /***
     * To use optimized load. This listener should be attached to List View OnScrollListener
     */
    public void enableScrollListener(AbsListView listView) {
        scrollListenerEnabled = (null != listView);
        listView.setOnScrollListener(this);
    }

    /***
     * Delegates to getItemView; warns when the scroll listener is not enabled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logged on every getView call until enableScrollListener has been called.
        if (!scrollListenerEnabled) {
            CCLogger.warnWithClass(null, logTag, "Call enableScrollListener for better performance", null);
        }

        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // A change during a scroll is queued and delivered once scrolling has stopped.
        if (isScrolling) {
            pendingNotify = true;
            return;
        } else {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, touch scrolling or fling, counts as scrolling.
        if (scrollState == SCROLL_STATE_IDLE) {
            isScrolling = false;
            if (pendingNotify) {
                pendingNotify = false;
                super.notifyDataSetChanged();
            }
        } else {
            CCLogger.verbose(logTag, "SCROLLING");
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
