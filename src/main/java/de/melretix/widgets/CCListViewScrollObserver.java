package de.melretix.widgets;

import android.view.View;
import android.widget.AbsListView;

/**
 * Class to observe scroll events of a ListView. Listener will notify for scrolled distance and the accumulated scroll offset.
 *
 */
public class CCListViewScrollObserver implements AbsListView.OnScrollListener
{

    /** The last first visible item. */
    private int lastFirstVisibleItem;

    /** The last top. */
    private int lastTop;

    /** The last item height. */
    private int lastItemHeight;

    /** The scroll offset. */
    private int scrollOffset;

    /** The listener. */
    private OnListViewScrollListener listener;

    /** The wrapped scroll listener. */
    private AbsListView.OnScrollListener wrappedScrollListener;

    /**
     * Instantiates a new cC list view scroll observer.
     *
     * @param listView the list view
     */
    public CCListViewScrollObserver(AbsListView listView)
    {
        // Replaces any scroll listener already on the list. Pass that listener to
        // setWrappedScrollListener to keep it notified.
        listView.setOnScrollListener(this);
    }

    /**
     * Sets the wrapped scroll listener.
     *
     * @param wrappedScrollListener
     *            the new wrapped scroll listener
     */
    public void setWrappedScrollListener(AbsListView.OnScrollListener wrappedScrollListener)
    {
        this.wrappedScrollListener = wrappedScrollListener;
    }

    /**
     * Sets the list view scroll listener.
     *
     * @param listener
     *            the new list view scroll listener
     */
    public void setListViewScrollListener(OnListViewScrollListener listener)
    {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        if (wrappedScrollListener != null)
        {
            // The wrapped listener hears every event first, even when the list has no children and
            // nothing else happens.
            wrappedScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View child = view.getChildAt(0);
        if (child == null)
        {
            // With no children, the stored state is left as it was for the next event.
            return;
        }
        int top = child.getTop();
        int itemHeight = child.getHeight();
        int difference;
        boolean scrolled;
        if (lastFirstVisibleItem == firstVisibleItem)
        {
            // no items scrolled but pixels
            difference = lastTop - top;
            scrolled = false;

        }
        else if (firstVisibleItem > lastFirstVisibleItem)
        {
            int skippedItems = firstVisibleItem - lastFirstVisibleItem - 1;
            int skippedPixels = skippedItems * itemHeight;
            // Adds the rest of the old first row, plus any rows skipped entirely, using the new
            // first row's height. lastTop -40, lastItemHeight 100, top -10 and one step give 70.
            difference = skippedPixels + lastItemHeight + lastTop - top;
            scrolled = skippedItems > 0;
        }
        else
        {
            int skippedItems = lastFirstVisibleItem - firstVisibleItem - 1;
            int skippedPixels = skippedItems * itemHeight;
            // Mirror of the forward case. Here the new first row's full height is subtracted,
            // because it came into view above.
            difference = -skippedPixels + lastTop - (itemHeight + top);
            scrolled = skippedItems > 0;
        }
        // scrollOffset starts at 0 and is never reset. It is the running sum of all reported dy.
        scrollOffset += (-difference);
        if (listener != null)
        {
            listener.onScrolled(-difference, scrollOffset, scrolled);

        }
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        lastItemHeight = child.getHeight();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
        if (wrappedScrollListener != null)
        {
            wrappedScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Only the idle state is forwarded; touch and fling states reach only the wrapped
        // listener.
        if (listener != null && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))
        {
            listener.onScrollIdle();
        }
    }

    /**
     * The Interface OnListViewScrollListener.
     */
    public interface OnListViewScrollListener
    {

        /**
         * On scrolled will notify only if listview has been scrolled.
         *
         * @param dy
         *            the offset to moved
         * @param scrollY
         *            the distance user has scrolled.
         * @param isScrolledBound
         *            specifies if whole items were skipped since the last scroll event
         */
        public void onScrolled(int dy, int scrollY, boolean isScrolledBound);

        /**
         * On scroll idle.
         */
        public void onScrollIdle();
    }
}
