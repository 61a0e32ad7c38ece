package de.melretix.widgets;

import android.widget.AbsListView;

/**
 * The Class CCScrollPaging.
 */
public abstract class CCScrollPaging implements AbsListView.OnScrollListener {
	
	/** The number of loaded events. */
	private int loadedCount;
	
	/** The number of pages. */
	private int pageNumber = 1;
	
	/** The visible item count at which the next page is requested. */
	private int nextTrigger;
	
	/** The size of page. */
	private int pageSize;
	
	/** The max number of items which is supported by the list. */
	private int limit = Integer.MAX_VALUE;
	
	
	/**
	 * Instantiates a new cC scroll paging.
	 */
	public CCScrollPaging() {
		// The default page size is 30, and the first page is requested once item 30 comes into
		// view.
		this.nextTrigger = 30;
		this.pageSize = 30;
	}
	
	/**
	 * Instantiates a new cC scroll paging.
	 * 
	 * @param pageSize
	 *            the page size
	 */
	public CCScrollPaging(int pageSize) {
		this.nextTrigger = pageSize;
		this.pageSize = pageSize;
	}

	/**
	 * Gets the loaded count.
	 * 
	 * @return the loaded count
	 */
	public int getLoadedCount() {
		return loadedCount;
	}

	/**
	 * Gets the page number.
	 * 
	 * @return the page number
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Gets the page size.
	 * 
	 * @return the page size
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Gets the total capacity.
	 * 
	 * @return the total capacity
	 */
	public int getTotalCapacity() {
		// For example, page 3 with size 30 gives 90.
		return pageNumber * pageSize;
	}

	/**
	 * Reset.
	 */
	public void reset() {
		this.nextTrigger = pageSize;
		this.pageNumber= 1;
		this.loadedCount=0;
	}

	/**
	 * Sets the limit.
	 * 
	 * @param limit
	 *            the new limit
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	/**
	 * Sets the page number.
	 * 
	 * @param pageNumber
	 *            the new page number
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	/**
	 * Sets the page size.
	 * 
	 * @param pageSize
	 *            the new page size
	 */
	public void setPageSize(int pageSize) {
		// Restarts the trigger from one page but keeps pageNumber and loadedCount.
		this.nextTrigger = pageSize;
		this.pageSize = pageSize;
	}

	/**
	 * Call back method of the list.
	 * 
	 * @param view
	 *            the view
	 * @param firstVisibleItem
	 *            the first visible item
	 * @param visibleItemCount
	 *            the visible item count
	 * @param totalItemCount
	 *            the total item count
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The subclass hook runs on every event, before any check, even with no visible items.
		onItemsScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// The index one past the last visible item.
		int total = firstVisibleItem + visibleItemCount;
		if (visibleItemCount == 0) {
			return;
		}
		
		// We have reached the limit
		if (total >= limit) {
			return;
		}
		// With size 30, total 30 moves the trigger to 60, loadedCount to 30 and pageNumber to 2.
		// At most one page is requested per event.
		if (total >= nextTrigger) {
			nextTrigger = nextTrigger + pageSize;
			loadedCount += pageSize;
			pageNumber = pageNumber + 1;
			onPageNeeded();
		}
	}
	
	/**
	 * Call back method of the list.
	 * 
	 * @param view
	 *            the view
	 * @param scrollState
	 *            the scroll state
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * On item scrolled by the user.
	 * 
	 * @param view
	 *            the view
	 * @param firstVisibleItem
	 *            the first visible item
	 * @param visibleItemCount
	 *            the visible item count
	 * @param totalItemCount
	 *            the total item count
	 */
	public abstract void onItemsScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	
	/**
	 * On page needed.
	 */
	public abstract void onPageNeeded();

	
}
