package de.melretix.widgets;

import android.view.View;
import android.view.ViewGroup;

class CCPagingScrollViewSettleRunnable implements Runnable
{
    /** The scroll view. */
    CCPagingScrollView scrollView;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        int currentScrollX = this.scrollView.getScrollX();
        int displayWidth = CCPagingScrollView.displayWidthOf(this.scrollView);
        int itemsPerPage = CCPagingScrollView.getItemsPerPage(this.scrollView);
        int cellWidth = displayWidth / itemsPerPage;
        // Polls every 100 ms until two successive reads of the scroll position match.
        if (CCPagingScrollView.getLastScrollX(this.scrollView) - currentScrollX != 0)
        {
            // If the scroll position has changed since last check we are
            // probably still scrolling, fling, so retry later.
            CCPagingScrollView.setLastScrollX(this.scrollView, this.scrollView.getScrollX());
            this.scrollView.postDelayed(CCPagingScrollView.getScrollSettleRunnable(this.scrollView), 100);
            return;
        }
      
        // Work out the page to settle on.
        currentScrollX = this.scrollView.getScrollX();
        if (currentScrollX != 0)
        {
            // Half a cell is added so the index rounds to the nearest cell. With 1080 px and
            // 360 px cells, scrollX 500 gives (500 + 180) / 360 = 1. At scrollX 0 nothing is
            // added.
            currentScrollX = currentScrollX + (cellWidth / 2);
        }
        
        int position = -1; 
        if(CCPagingScrollView.getItemsPerPage(this.scrollView) != -1){
        	position = currentScrollX / cellWidth;
        }else{
        	int scrollX = this.scrollView.getScrollX();
        	int bestDistance = Integer.MAX_VALUE;
        	ViewGroup children = CCPagingScrollView.getContainer(this.scrollView);
        	for (int i = 0; i < children.getChildCount(); i++) {
        		int distance = Math.abs(children.getChildAt(i).getLeft() - scrollX);
        		if (distance < bestDistance) {
        			bestDistance = distance;
        			position = i;
        		}
        	}
        }

        // Get view position and smooth scroll right to its position.
        ViewGroup containerView = CCPagingScrollView.getContainer(this.scrollView);
        View view = containerView.getChildAt(position);
        if (view == null)
        {
            // With no child at that index, nothing snaps and both scroll flags stay set.
            return;
        }
        int currentPosition = view.getLeft();
        this.scrollView.smoothScrollTo(currentPosition, 0);
        // Must be cleared before the reload, which does nothing while userScrolling is true.
        CCPagingScrollView.setUserScrolling(this.scrollView, false);
        // Reload the visible cells.
        CCPagingScrollView.reloadCellsOf(this.scrollView);
        // Re-arms the -1 start notification for the next gesture; -2 reports the end of the
        // scroll.
        CCPagingScrollView.getPendingScrollCheck(this.scrollView).set(false);
        if (CCPagingScrollView.getScrollListener(this.scrollView) != null)
        {
            CCPagingScrollView.getScrollListener(this.scrollView).onPageScroll(-2, this.scrollView);
        }
    }
}
