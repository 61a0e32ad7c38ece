/*
 * Builds one tab strip from three children: a colored top line, a horizontally scrolling Gallery
 * of tabs, and a downward-pointing triangle fixed at the horizontal center over the strip's top to
 * mark the selected tab. The triangle slides up out of sight when a touch starts. It slides back
 * when the touch ends on an unchanged or scrolled selection, or when a new selection arrives after
 * release. Gallery selections pass through an internal listener that dims unselected tabs, skips
 * repeats of the last handled position and then calls the listener set with
 * setOnItemSelectedListener. The fields animationReady, lastSelectedTab and touching are shared
 * between the outer view, the animation listener and the inner scroller.
 */
package de.melretix.coreui.widgets.horizontalScroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import androidx.core.content.ContextCompat;

import de.melretix.coreui.R;
import de.melretix.coreui.utils.CoreUiUtility;

/*
* Creates a View which acts like a Tabview, though all the tabs are in a horizontal scrollable view.
* There is a TopLine and a triangle. The triangle positioned in the middle and will show which tab is selected
* in the horizontal Scroller view.
*/
public final class CCHorizontalScrollerTab extends ViewGroup {

    // Default values
    private static final int DEFAULT_TOP_LINE_THICKNESS = 10;
    private static final int MILLISEC_ANIMATION_DURATION = 800;
    private final int animDuration = MILLISEC_ANIMATION_DURATION;


    /**
     * Set by animationListener: it turns false once the slide-out starts and true once a slide-in
     * starts. hideView does nothing while it is false.
     */
    private boolean animationReady = true;


    /**
     * The last position handled by selectionListener; -1 means none, so the next selection is
     * always handled. It is reset by setAdapter and by data changes.
     */
    private int lastSelectedTab = -1;


    // Top line
    private View topLine;
    /**
     * The constructor always replaces this with the styled or resource default in
     * readStyleAttributes.
     */
    private int topLineThickness = DEFAULT_TOP_LINE_THICKNESS;

    // Triangle
    private TriangleView triangle;
    private int triangleSize = 40;
    private int triangleColor;

    // Scroller
    private TabScroller scroller;

    // observe dataset
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // After a data change the same index may hold a different item, so clearing this lets
            // that position be forwarded again.
            lastSelectedTab = -1;
        }
    };

    // animation listener
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(final Animation animation) {
            // This runs on both start and end of either animation and yields true only for the
            // slide-in.
            animationReady = animation == slideInAnimation;
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
            // do nothing
        }

        @Override
        public void onAnimationStart(final Animation animation) {
            animationReady = animation == slideInAnimation;
        }
    };

    // animation
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    private boolean touchEnabled = true;

    public CCHorizontalScrollerTab(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Must run before initViews, which uses triangleColor for the top line and triangleSize
        // for the triangle and the scroller padding.
        readStyleAttributes(context, attrs);

        // In the layout editor only the attributes are read and no child views are created.
        if (!isInEditMode()) {
            initViews(context);
        }

    }

    private void hideView(final View view) {
        // Skips while a slide-out has started and no slide-in has begun since, so a repeated press
        // does not restart the slide-out from the visible position.
        if (!animationReady)
            return;

        if (slideOutAnimation == null) {
            // Created once, so the offset is the view height at the first call. Moving up by the
            // full height puts the triangle above its own top, and fillAfter keeps it there after
            // the animation ends.
            slideOutAnimation = new TranslateAnimation(0, 0, 0, -view.getHeight());
            slideOutAnimation.setAnimationListener(animationListener);
            slideOutAnimation.setDuration(animDuration);
            slideOutAnimation.setFillAfter(true);
        }

        view.startAnimation(slideOutAnimation);
    }

    private void initViews(final Context context) {
        // top line
        topLine = new View(context);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = topLineThickness;
        topLine.setLayoutParams(layoutParams);
        // The top line starts in the triangle color; setTriangleColor later changes only the
        // triangle.
        topLine.setBackgroundColor(triangleColor);
        addView(topLine);

        // scroller
        scroller = new TabScroller(context);
        scroller.setSpacing(1);
        layoutParams = generateDefaultLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        scroller.setHorizontalFadingEdgeEnabled(false);
        scroller.setFadingEdgeLength(0);
        scroller.setLayoutParams(layoutParams);
        addView(scroller);

        // triangle
        triangle = new TriangleView(context);
        setTriangleSize(triangleSize);
        // Added last, so it is drawn over the line and the scroller.
        addView(triangle);
    }

    private void readStyleAttributes(final Context context, final AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, de.melretix.coreui.R.styleable.CCHorizontalScrollerTab);
        topLineThickness = attributes.getDimensionPixelSize(de.melretix.coreui.R.styleable.CCHorizontalScrollerTab_topLineThickness,
                context.getResources().getDimensionPixelSize(de.melretix.coreui.R.dimen.g));

        triangleSize = attributes.getDimensionPixelSize(de.melretix.coreui.R.styleable.CCHorizontalScrollerTab_triangleSize ,
                context.getResources().getDimensionPixelSize(de.melretix.coreui.R.dimen.e));

        triangleColor = attributes.getColor(de.melretix.coreui.R.styleable.CCHorizontalScrollerTab_triangleColor , ContextCompat.getColor(getContext(),de.melretix.coreui.R.color.b ));
        // Recycled only after all three values are read.
        attributes.recycle();
    }

    private void showView(final View view) {
        if (slideInAnimation == null) {
            // Reverses the slide-out, moving from one view height above back to the rest position.
            // It is also created once, with the height at first use.
            slideInAnimation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
            slideInAnimation.setAnimationListener(animationListener);
            slideInAnimation.setDuration(animDuration);
            slideInAnimation.setFillAfter(true);
        }

        view.startAnimation(slideInAnimation);
    }

    @Override
    protected boolean checkLayoutParams(final LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    public SpinnerAdapter getAdapter() {
        return scroller.getAdapter();
    }

    public int getCurrentTab() {
        return scroller.getSelectedItemPosition();
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // With touch disabled every event is intercepted, so the scroller gets none and its tabs
        // can't be swiped or tapped.
        if(!touchEnabled)
            return true;

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        topLine.layout(0, 0, topLine.getMeasuredWidth(), topLine.getMeasuredHeight());
        // Re-measured with the width from CoreUiUtility.getScreenWidth as EXACTLY and a raw spec
        // of 0, which is UNSPECIFIED mode, so the scroller takes its content height and not this
        // view's width.
        scroller.measure(MeasureSpec.makeMeasureSpec(CoreUiUtility.getScreenWidth(), MeasureSpec.EXACTLY), 0);
        // Placed right below the top line; the top padding from setTriangleSize adds space inside
        // it.
        scroller.layout(0, topLineThickness, scroller.getMeasuredWidth(),
                topLineThickness + scroller.getMeasuredHeight());
        // Centers the triangle in this view: width 1080 and triangle 40 give left 520 and right
        // 560. Top 0 makes it overlap the line and the scroller.
        int center = ((r - l) / 2) - triangle.getMeasuredWidth() / 2;
        triangle.layout(center, 0, center + triangle.getMeasuredWidth(), triangle.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width is taken from the spec size, whatever its mode.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int h = Math.max(topLineThickness, triangleSize);
        // Replaces the value above: if the scroller is taller, the height is thickness plus
        // scroller height, otherwise the larger of triangleSize and thickness plus scroller height.
        // Example: thickness 10, triangle 40, scroller 100 gives 110; scroller 30 gives 40.
        h = scroller.getMeasuredHeight() > h ? topLineThickness + scroller.getMeasuredHeight() : Math.max(triangleSize, topLineThickness + scroller.getMeasuredHeight());

        setMeasuredDimension(w, h);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // Detaching from the old adapter stops its changes from resetting lastSelectedTab.
        if (scroller.getAdapter() != null) {
            scroller.getAdapter().unregisterDataSetObserver(dataSetObserver);
        }

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        // Cleared so the first selection from the new adapter is forwarded even if it has the same
        // index as the last one.
        lastSelectedTab = -1;
        scroller.setAdapter(adapter);
    }

    public void setCurrentTab(final int tabIndex) {
        scroller.setSelection(tabIndex);
    }

    public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        scroller.setOnItemSelectedListener(listener);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setTopLineThickness(final int topLineThickness) {
        // Only the stored value and the line height change. The scroller's top padding is computed
        // only in setTriangleSize, while onLayout reads this value for the scroller's top.
        this.topLineThickness = topLineThickness;
        LayoutParams layoutParams = topLine.getLayoutParams();
        layoutParams.height = topLineThickness;
        topLine.setLayoutParams(layoutParams);
        requestLayout();
    }

    public void setTouchEnabled(final boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setTriangleColor(final int triangleColor) {
        this.triangleColor = triangleColor;
        // onDraw reads triangleColor on each draw, so invalidating is enough. The top line keeps
        // its color; setTopLineColor changes it.
        triangle.invalidate();
    }

    public void setTriangleSize(final int triangleSize) {
        this.triangleSize = triangleSize;

        LayoutParams params = triangle.getLayoutParams();
        // On the first call, from initViews, the triangle has no layout params yet.
        if (params == null) {
            params = generateDefaultLayoutParams();
        }

        // The view is square, and the drawn triangle fills only its top half.
        params.width = params.height = this.triangleSize;
        triangle.setLayoutParams(params);

        // Applied as top padding. It puts the scroller content below the triangle tip: size 40 and
        // thickness 10 give padding 10, and with the scroller at y 10 the content starts at y 20,
        // the tip's depth. The value is negative when the thickness exceeds half the size.
        int bottomPadding = (triangleSize / 2) - topLineThickness;
        scroller.setPadding(0, bottomPadding, 0, 0);
    }

    // Triangle View
    private class TriangleView extends View {

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();

        public TriangleView(final Context context) {
            super(context);
        }

        public Path buildPath() {
            // With a 40 by 40 view the corners are (0,0), (20,20) and (40,0), a triangle pointing
            // down.
            int w = getWidth();
            int h = getHeight();
            // The same path object is reused on every draw, so it is cleared first.
            path.reset();

            path.moveTo(0, 0);
            path.lineTo(w / 2, h / 2);
            path.lineTo(w, 0);
            path.close();

            return path;
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(triangleColor);
            canvas.drawPath(buildPath(), paint);
        }
    }

    // tab scroller
    private class TabScroller extends Gallery {

        /**
         * True after an up or cancel, false after a down or move.
         */
        private boolean touchReleased;

        private AdapterView.OnItemSelectedListener externalItemSelectedListener;

        private GestureDetector gestureDetector;

        /**
         * The selection at the moment of the down event, compared on release to tell whether the
         * selection changed during the touch.
         */
        private int pressedPosition = AdapterView.INVALID_POSITION;
        /**
         * A tapped position still waiting for its selection callback, or INVALID_POSITION.
         */
        private int clickedPosition = AdapterView.INVALID_POSITION;

        /**
         * Shows the triangle again when a selection arrives after the touch was released, dims the unselected
         * tabs and forwards a changed selection to the external listener. After a click, only the selection of
         * the clicked position is forwarded.
         */
        private final OnItemSelectedListener selectionListener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, final long id) {
                // Shows the triangle only when the finger is already up and the triangle is
                // hidden. That is the case when onTouchEvent did not show it, such as after a
                // fling that changed the selection.
                boolean needsInPlace = touchReleased && !animationReady;

                if (needsInPlace) {
                    showView(triangle);
                }

                // Callbacks repeating the last handled position are dropped, and nothing here runs
                // while no external listener is set.
                if (externalItemSelectedListener != null && position != lastSelectedTab) {
                    lastSelectedTab = position;
                    // Dims all unselected tabs through the Gallery's alpha and each current child,
                    // then restores the selected view to full opacity.
                    setUnselectedAlpha(0.5f);

                    for(int i = 0; i < scroller.getChildCount(); i++) {
                        scroller.getChildAt(i).setAlpha(0.5f);
                    }

                    if (view != null) {
                        view.setAlpha(1f);
                    }

                    // While a click is pending, a selection of any other position is recorded in
                    // lastSelectedTab but not forwarded. Only the tapped position is forwarded,
                    // and that clears the click. For example, with 1 selected and 4 tapped, a
                    // callback for 3 is dropped and one for 4 goes out.
                    if (clickedPosition != AdapterView.INVALID_POSITION) {
                        if(clickedPosition == position) {
                            externalItemSelectedListener.onItemSelected(parent, view, position, id);
                            clickedPosition = AdapterView.INVALID_POSITION;
                        }
                    } else {
                        externalItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                if (externalItemSelectedListener != null) {
                    externalItemSelectedListener.onNothingSelected(parent);
                }
            }
        };

        private final OnItemClickListener clickListener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position unless it is already selected; the selection for it
                // arrives later through selectionListener.
                clickedPosition = position == getSelectedItemPosition() ? AdapterView.INVALID_POSITION : position;
            }
        };

        // -4 while pressed, -1 after a scroll, -2 after a fling, -3 once released
        private int gestureState = -3;

        /**
         * Records only whether the gesture was a scroll or a fling. Every method returns false, so
         * the detector consumes nothing and the Gallery's own handling still runs.
         */
        private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(final MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(final MotionEvent motionEvent1, final MotionEvent motionEvent2, final float v,
                                   final float v2) {
                gestureState = -2;
                return false;
            }

            @Override
            public void onLongPress(final MotionEvent motionEvent) {
                // do nothing
            }

            @Override
            public boolean onScroll(final MotionEvent motionEvent1, final MotionEvent motionEvent2, final float v,
                                    final float v2) {
                gestureState = -1;
                return false;
            }

            @Override
            public void onShowPress(final MotionEvent motionEvent) {
                // do nothing
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent motionEvent) {
                return false;
            }
        };

        public TabScroller(final Context context) {
            super(context);
            if (!isInEditMode()) {
                setUp(context);
            }
        }

        private void setUp(final Context context) {
            gestureDetector = new GestureDetector(context, gestureListener);
            // With false, the Gallery reports only the final item of a fling instead of every item
            // passed.
            setCallbackDuringFling(false);
            // 700 ms, so the tab scroll ends before the 800 ms triangle animation.
            this.setAnimationDuration(MILLISEC_ANIMATION_DURATION - 100);
            // Registered on super, because the override below stores outside listeners for
            // forwarding instead.
            super.setOnItemSelectedListener(selectionListener);
            super.setOnItemClickListener(clickListener);
            setUnselectedAlpha(0.5f);
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            int action = event.getAction();
            // The detector runs first, so gestureState already shows a scroll or fling when the up
            // case reads it.
            gestureDetector.onTouchEvent(event);

            switch (action) {
            case MotionEvent.ACTION_UP:
                touchReleased = true;
                touching = true;

                // The triangle returns at once if the selection is unchanged since the down event
                // or the last gesture was a scroll (-1). After a fling (-2) that changed the
                // selection, selectionListener shows it when the new selection arrives.
                if (getSelectedItemPosition() == pressedPosition || gestureState == -1) {
                    showView(triangle);
                }

                gestureState = -3;
                break;
            case MotionEvent.ACTION_DOWN:
                gestureState = -4;
                touchReleased = false;
                touching = false;
                // Stored before hiding, so the release can compare against the selection at press
                // time.
                pressedPosition = getSelectedItemPosition();
                hideView(triangle);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchReleased = true;
                touching = true;

                // Unlike the up case, a cancel shows the triangle only if the selection is
                // unchanged.
                if (getSelectedItemPosition() == pressedPosition) {
                    showView(triangle);
                }

                gestureState = -3;
                break;
            case MotionEvent.ACTION_MOVE:
                touchReleased = false;
                touching = false;
                break;
            }

            // The Gallery still gets every event, for scrolling, flinging and item clicks.
            return super.onTouchEvent(event);
        }

        @Override
        public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
            // Only stores the listener; selectionListener calls it.
            externalItemSelectedListener = listener;
        }

    }

    /**
     * Written only by TabScroller.onTouchEvent: false on down and move, true on up and cancel.
     * isTouching returns it as is.
     */
    private boolean touching = false;
}
