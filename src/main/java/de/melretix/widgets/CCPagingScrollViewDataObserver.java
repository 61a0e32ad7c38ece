/*
 * Forwards adapter data changes to its scroll view, which must be assigned before the adapter
 * reports any change.
 */
package de.melretix.widgets;

import android.database.DataSetObserver;

class CCPagingScrollViewDataObserver extends DataSetObserver
{
    /** The scroll view. */
    CCPagingScrollView scrollView;

    /*
     * (non-Javadoc)
     * 
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public void onChanged()
    {
        // A view whose last population found no items gets all cells built; otherwise only the
        // cells on screen are rebound, which is skipped while the user scrolls.
        if (CCPagingScrollView.isEmpty(scrollView))
        {
            CCPagingScrollView.populateCellsOf(this.scrollView);
        }
        else
        {
            CCPagingScrollView.reloadCellsOf(this.scrollView);
        }
    }
}
