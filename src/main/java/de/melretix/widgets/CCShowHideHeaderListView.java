/*
 * Overlays a header view on a list and slides it by changing its top margin as the list scrolls,
 * so it moves out of view in one scroll direction and back in the other. setHeaderView wires
 * everything up: it measures the header, builds a scroll observer around the list, adds the header
 * over the list and inserts a spacer row of the header's height. Scroll callbacks go to
 * moveHeader, which keeps the offset in range. When scrolling goes idle, a header that is not
 * fully hidden is animated fully in or out unless snapping is locked.
 */
package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import de.melretix.core.utilities.CCUtils;

public class CCShowHideHeaderListView extends FrameLayout
		implements ViewTreeObserver.OnGlobalLayoutListener {

	private Context context;
	private CCExpandedListView listView;
	private View headerView;
	private View headerSpacer;
	private int headerHeight;
	private CCListViewScrollObserver scrollObserver;
	/**
	 * True until onGlobalLayout has read a nonzero header height; requestHeightMeasure sets it
	 * again.
	 */
	private boolean layoutPending = true;
	private FrameLayout.LayoutParams headerLayoutParams;
	/**
	 * Current top margin of the header: 0 shows it fully, -headerHeight hides it, and moveHeader
	 * keeps it within that range.
	 */
	private int scrollOffset;
	/**
	 * Set when the last applied move was negative; it decides whether an idle snap hides or shows
	 * the header.
	 */
	private boolean scrollingUp;
	private boolean snapLocked = true;
	private Animation animation;
	/**
	 * Raised only while the scroll observer is built, so the list's guarded setOnScrollListener
	 * lets that call through.
	 */
	private boolean attaching = false;
	/**
	 * Kept so that a listener set before setHeaderView is handed to the observer once it exists.
	 */
	private AbsListView.OnScrollListener scrollListener;

	public CCShowHideHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		addListView();
	}

	/**
	 * Animates the header view's scroll offset between the given values.
	 *
	 * @param start The start scroll offset.
	 * @param end   The end scroll offset.
	 */
	private void animateOffset(final float start, final float end) {
		cancelAnimation();

		final float distance = end - start;
		animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Writing scrollOffset on every frame lets a later moveHeader continue from
				// wherever the animation was stopped.
				scrollOffset = (int) (start + distance * interpolatedTime);
				headerLayoutParams.topMargin = scrollOffset;
				headerView.setLayoutParams(headerLayoutParams);
			}
		};
		// A full header height takes 400 ms and shorter travels scale down; e.g. height 100 and
		// offset -25 hiding to -100 gives a distance of -75 and 300 ms.
		animation.setDuration(Math.abs((long) (distance / headerHeight * 400)));

		headerView.startAnimation(animation);
	}

	/**
	 * Cancels the current animation.
	 */
	private void cancelAnimation() {
		if (animation != null) {
			headerView.clearAnimation();
			animation = null;
		}
	}

	/**
	 * Hides the header.
	 */
	private void hideHeader() {
		animateOffset(scrollOffset, -headerHeight);
	}

	/**
	 * Adds the ListView.
	 */
	private void addListView() {
		// The list guards its own scroll listener: outside the attaching window it calls
		// CCUtils.fail before setting the listener.
		listView = new CCExpandedListView(this.context) {
			@Override
			public void setOnScrollListener(AbsListView.OnScrollListener l) {
				if (!attaching) {
					CCUtils.fail("Use CCShowHideHeaderListView.setOnScrollListener instead of this method.");
				}
				super.setOnScrollListener(l);
			}
		};
		addView(listView);
	}

	/**
	 * Moves the header.
	 *
	 * @param scrolledDistance The distance the content was scrolled.
	 */
	private void moveHeader(int scrolledDistance) {
		// A scroll while a snap animation runs stops the animation so the new movement takes over.
		cancelAnimation();

		// Clamps so the offset ends within [-headerHeight, 0]: with offset -30, a move of +50
		// becomes +30 and lands on 0; with height 100 and offset -80, a move of -50 becomes -20
		// and lands on -100. Only a zero input returns early; a move clamped to zero still runs
		// and clears scrollingUp.
		if (scrolledDistance > 0 && scrollOffset + scrolledDistance > 0) {
			scrolledDistance = -scrollOffset;
		} else if (scrolledDistance < 0
				&& scrollOffset + scrolledDistance < -headerHeight) {
			scrolledDistance = -(scrollOffset + headerHeight);
		} else if (scrolledDistance == 0) {
			return;
		}

		scrollingUp = scrolledDistance < 0;
		scrollOffset += scrolledDistance;

		// Skips setLayoutParams, which requests a new layout, when the margin already has the
		// target value.
		if (headerLayoutParams.topMargin != scrollOffset) {
			headerLayoutParams.topMargin = scrollOffset;
			headerView.setLayoutParams(headerLayoutParams);
		}
	}

	/**
	 * Snaps a partly visible header fully hidden or shown, depending on the scroll direction.
	 */
	private void snapHeaderIfNeeded() {
		if (snapLocked) {
			return;
		}

		// Acts on any header not fully hidden; at offset 0 showHeader animates over zero distance
		// with zero duration.
		if (scrollOffset <= 0 && scrollOffset > -headerHeight) {
			if (scrollingUp) {
				hideHeader();
			} else {
				showHeader();
			}
		}
	}

	/**
	 * Shows the header.
	 */
	private void showHeader() {
		animateOffset(scrollOffset, 0);
	}


	/**
	 * Set locked state.
	 *
	 * @param locked Whether the snap is locked.
	 */
	private void setSnapLocked(boolean locked) {
		if (snapLocked == locked) {
			return;
		}
		snapLocked = locked;
	}

	// ----------------------------------------------------
	// - public                                           -
	// ----------------------------------------------------

	/**
	 * @return The used ListView.
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * Inflates the header from the layout resource.
	 *
	 * @param layoutResourceId The header layout resource id.
	 */
	public void inflateHeader(int layoutResourceId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(layoutResourceId, null);
		setHeaderView(headerView);
	}

	/**
	 * Sets the header view.
	 *
	 * @param headerView The header view.
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		headerLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerLayoutParams.gravity = Gravity.TOP;
		// Measuring with both specs 0 (unspecified) gives a first height for the spacer before
		// real layout; onGlobalLayout later replaces it.
		this.headerView.measure(0, 0);
		headerHeight = this.headerView.getMeasuredHeight();

		listView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// attaching stays true only across the observer's constructor, so every later outside call
		// still reaches the guard.
		attaching = true;
		scrollObserver = new CCListViewScrollObserver(listView);
		attaching = false;
		scrollObserver.setWrappedScrollListener(scrollListener);
		scrollObserver.setListViewScrollListener(new CCListViewScrollObserver.OnListViewScrollListener() {
			@Override
			public void onScrollIdle() {
				snapHeaderIfNeeded();
			}

			@Override
			public void onScrolled(int scrolledDistance, int itemYDiffFromStart, boolean canScrollUp) {
				moveHeader(scrolledDistance);
				// Idle snapping is allowed only while the header offset differs from the
				// itemYDiffFromStart reported by the observer.
				setSnapLocked(scrollOffset == itemYDiffFromStart);
			}
		});

		// Added after the list, so the FrameLayout draws the header on top of it.
		addView(this.headerView, headerLayoutParams);

		// The spacer takes up the header's height as the list's first row, so the first real item
		// starts below the overlaid header.
		headerSpacer = new View(context);
		AbsListView.LayoutParams spacerLayoutParams =
				new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT,
						headerHeight);
		headerSpacer.setLayoutParams(spacerLayoutParams);
		listView.addHeaderView(headerSpacer);
	}

	// ----------------------------------------------------
	// - interface ViewTreeObserver.OnGlobalLayoutListener -
	// ----------------------------------------------------

	@Override
	public void onGlobalLayout() {
		// Runs on every global layout of the list but acts once per request, after the header has
		// a real height. It resizes the spacer to match that height.
		if (layoutPending && headerView.getHeight() > 0) {
			headerHeight = headerView.getHeight();

			layoutPending = false;

			ViewGroup.LayoutParams layoutParams = headerSpacer.getLayoutParams();
			layoutParams.height = headerHeight;
			headerSpacer.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Takes the header height again on the next layout pass.
	 */
	public void requestHeightMeasure() {
		layoutPending = true;
	}

	/**
	 * @param enabled Enables the expanded header list view.
	 */
	public void setEnableExpansion(boolean enabled) {
		listView.setEnableExpansion(enabled);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
		// Before setHeaderView there is no observer yet; the stored listener is passed on when the
		// observer is created.
		if (scrollObserver != null) {
			scrollObserver.setWrappedScrollListener(l);
		}
	}
}
