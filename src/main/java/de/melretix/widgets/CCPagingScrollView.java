package de.melretix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import de.melretix.core.logging.CCLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Class CCPagingScrollView is a child class of  {@link android.widget.HorizontalScrollView} class. This class acts like ViewPager
 * 
 */
@SuppressLint("NewApi")
public class CCPagingScrollView extends HorizontalScrollView implements View.OnClickListener, View.OnTouchListener {

	/** The adapter. */
	private ListAdapter adapter;

	/** The items per page. */
	private int itemsPerPage;

	/** The container is used add and remove the views from the data adapter. */
	private LinearLayout container;

	/** The scroll will be invalidate the view when scroll has been stopped. */
	private Runnable scrollSettleRunnable;

	/** The tag. */
	String tag;

	/** The empty variable will be used when the scroll view loaded for the first time from data adapter. */
	private boolean empty;

	/** The last scroll x. */
	private int lastScrollX;

	/** The reload suppressed. */
	private boolean reloadSuppressed;

	/** The listener will be call the clickListener when it is set from outside the class. */
	private OnItemClickListener itemClickListener;

	/** The observer used to set  the updated values to the container. */
	private DataSetObserver dataObserver;

	/** The scroll listener will be call onPageScroll method when the scroll will start and stopped. */
	private OnScrollListener scrollListener;

	/** The pending scroll check. */
	private AtomicBoolean pendingScrollCheck;

	/** The user scrolling. */
	private boolean userScrolling;

	/**
	 * Instantiates a new cC paging scroll view.
	 */
	public CCPagingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tag = getClass().getSimpleName();
		container = new LinearLayout(context);
		addView(container);
		CCPagingScrollViewDataObserver observer = new CCPagingScrollViewDataObserver();
		observer.scrollView = this;
		dataObserver = observer;
		CCPagingScrollViewSettleRunnable settleRunnable = new CCPagingScrollViewSettleRunnable();
		settleRunnable.scrollView = this;
		scrollSettleRunnable = settleRunnable;
		pendingScrollCheck = new AtomicBoolean(false);
		super.setOnTouchListener(this);
	}

	// Accessors used by the data observer and the scroll settle runnable.

	static boolean isEmpty(CCPagingScrollView view) {
		return view.empty;
	}

	static int getLastScrollX(CCPagingScrollView view) {
		return view.lastScrollX;
	}

	static int getItemsPerPage(CCPagingScrollView view) {
		return view.itemsPerPage;
	}

	static OnScrollListener getScrollListener(CCPagingScrollView view) {
		return view.scrollListener;
	}

	static LinearLayout getContainer(CCPagingScrollView view) {
		return view.container;
	}

	static AtomicBoolean getPendingScrollCheck(CCPagingScrollView view) {
		return view.pendingScrollCheck;
	}

	static Runnable getScrollSettleRunnable(CCPagingScrollView view) {
		return view.scrollSettleRunnable;
	}

	/**
	 * Gets the display width.
	 * 
	 * @return the display width
	 */
	private int getDisplayWidth() {
		// Paging is based on the full display width, not this view's width.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return width;
	}

	static void setLastScrollX(CCPagingScrollView view, int lastScrollX) {
		view.lastScrollX = lastScrollX;
	}

	static void setUserScrolling(CCPagingScrollView view, boolean userScrolling) {
		view.userScrolling = userScrolling;
	}

	static void populateCellsOf(CCPagingScrollView view) {
		view.populateCells();
	}

	static int displayWidthOf(CCPagingScrollView view) {
		return view.getDisplayWidth();
	}

	static void reloadCellsOf(CCPagingScrollView view) {
		view.reloadVisibleCells();
	}

	/**
	 * Populate cells for the free view screen.
	 */
	private void populateCells() {
		int displayWidth = getDisplayWidth();
		// For example, 1080 / 3 gives 360 px cells. With itemsPerPage -1 the cells size themselves
		// (see below).
		int cellWidth = displayWidth / itemsPerPage;
		int count = adapter.getCount();
		// Recorded so that the first data change after an empty load builds the cells instead of
		// rebinding.
		empty = count <= 0;
		FrameLayout.LayoutParams params;
		for (int i = 0; i < count; i++) {
			// Every item is created up front with no convertView and no parent; nothing is
			// recycled.
			View cell = adapter.getView(i, null, null);
			if (cell == null){
				throw new IllegalArgumentException("getView can not be null");
			}
			if (itemsPerPage != -1) {
				params = new FrameLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			else{
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			cell.setLayoutParams(params);
			// All cell clicks go through onClick, which maps them back to a position.
			cell.setOnClickListener(this);
			container.addView(cell);
		}
	}

	/**
	 * Reload visible cells.
	 */
	private void reloadVisibleCells() {
		// Rebinding waits while a drag or fling is in progress; the settle runnable clears
		// userScrolling before reloading.
		if (userScrolling || reloadSuppressed) {
			return;
		}
		int displayWidth = getDisplayWidth();
		int cellWidth = displayWidth / itemsPerPage;
		// The first visible index comes from the scroll offset: 725 / 360 gives 2, so cells 2 to 4
		// are rebound. Existing children are passed as convertView so the adapter updates them in
		// place.
		int currentPosition = getScrollX() / cellWidth;
		ViewGroup containerView = container;
		for (int i = currentPosition; i < (itemsPerPage + currentPosition); i++) {
			View view = containerView.getChildAt(i);
			if (view == null) {
				CCLogger.warnWithClass(null, tag, "child null", new NullPointerException("null pointer exception in reloadVisibleCells"));
				return;
			}
			if (i >= adapter.getCount()){
				return;
			}
			adapter.getView(i, view, null);
		}

	}

	/**
	 * Clear cells.
	 */
	private void clearCells() {
		container.removeAllViews();
	}

	/**
	 * Schedule scroll settle process.
	 */
	private void scheduleScrollSettle() {
		this.lastScrollX = this.getScrollX();
		// After 100 ms the runnable checks whether scrolling has stopped, and reschedules itself
		// if not.
		postDelayed(scrollSettleRunnable, 100);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.HorizontalScrollView#fling(int)
	 */
	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
		// A fling also counts as user scrolling, so cell reloads wait until it settles.
		userScrolling = true;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View target) {
		if (itemClickListener == null) {
			return;
		}
		int width = getDisplayWidth();
		int childWidth = width / itemsPerPage;
		// The position comes from the cell's left edge: left 720 / 360 gives 2. The parent
		// argument is null.
		int position = target.getLeft() / childWidth;
		itemClickListener.onItemClick(null, target, position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View target, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger only starts the settle check; snapping happens in the runnable.
			scheduleScrollSettle();
			break;
		case MotionEvent.ACTION_MOVE:
			userScrolling = true;
			// The start notification (-1) is sent once per gesture. The flag is cleared by the
			// settle runnable after it snaps.
			if (!pendingScrollCheck.get()) {
				if (this.scrollListener != null) {
					this.scrollListener.onPageScroll(-1, this);
				}
				pendingScrollCheck.set(true);
			}
			break;
		}
		// Returning false leaves the scroll view free to handle the touch itself.
		return false;
	}

	/**
	 * Sets the adapter.
	 * 
	 * @param adapter
	 *            the new adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		// Old cells go before the adapter swap, and the observer moves to the new adapter. A null
		// adapter leaves the view empty.
		clearCells();
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;

		// Return immediately to avoid NPE when setting to empty adapter
		if(adapter == null)
			return;
		
		this.adapter.registerDataSetObserver(dataObserver);
		populateCells();
	}

	/**
	 * Sets the items per page.
	 * 
	 * @param itemsPerPage
	 *            the new items per page
	 */
	public void setItemsPerPage(int itemsPerPage) {
		// Cells already created keep their width until the next populate.
		this.itemsPerPage = itemsPerPage;
	}

	/**
	 * Sets the on item click listener.
	 * 
	 * @param listener
	 *            the new on item click listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Sets the on scroll listener.
	 * 
	 * @param listener
	 *            the new on scroll listener
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View#setOnTouchListener(android.view.View.OnTouchListener)
	 */
	@Override
	public final void setOnTouchListener(View.OnTouchListener l) {
		// Replacing the touch listener is refused: the call only logs an error and drops the
		// listener.
		String exception = "setOnTouchListener not implemented in " + tag;
		CCLogger.errorWithClass(null, tag, exception, new Exception(exception));
	}

	/**
	 * The scroll listener will notify on scroll will start and will stop.
	 */
	public interface OnScrollListener {

		/**
		 * Call back method will notify scroll has been started and will stopped.
		 * 
		 * @param position
		 *            the position (-1 : will notify scroll has started) (-2 : will notify on scroll end)
		 * @param view
		 *            the view
		 */
		public void onPageScroll(int position, View view);

	}

	/**
	 * The listener interface for receiving onItemClick events. The class that is interested in processing a onItemClick event implements this interface, and the object created with that class is
	 * registered with a component using the component's setOnItemClickListener method. When the onItemClick event occurs, that object's appropriate method is invoked.
	 */
	public interface OnItemClickListener {

		/**
		 * On item click call back method.
		 * 
		 * @param parent
		 *            the parent
		 * @param view
		 *            the view
		 * @param position
		 *            the position of an item
		 */
		public void onItemClick(CCPagingScrollView parent, View view, int position);

	}

}
