package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link ListView} that pins the last sticky row above the first visible one to its top edge,
 * until the next sticky row pushes it out. The adapter tells which rows are sticky.
 */
public class CBStickyHeaderListView extends ListView {

    public interface StickyHeaderListAdapter extends ListAdapter {
        boolean isStickyPosition(int position);
    }

    private View headerView;
    private int headerPosition = -1;

    public CBStickyHeaderListView(Context context) {
        super(context);
    }

    public CBStickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter without the wrapper that header and footer views put around it, or null when
     * it has no sticky rows.
     */
    private StickyHeaderListAdapter getStickyAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof StickyHeaderListAdapter ? (StickyHeaderListAdapter) adapter : null;
    }

    private boolean isSticky(StickyHeaderListAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount() && adapter.isStickyPosition(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        StickyHeaderListAdapter adapter = getStickyAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int position = Math.min(first, adapter.getCount() - 1);
        while (position >= 0 && !isSticky(adapter, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        if (position != headerPosition) {
            headerView = adapter.getView(position, null, this);
            headerPosition = position;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, width, headerView.getMeasuredHeight());

        // The next sticky row on screen pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isSticky(adapter, first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - headerView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        headerView.draw(canvas);
        canvas.restore();
    }
}
