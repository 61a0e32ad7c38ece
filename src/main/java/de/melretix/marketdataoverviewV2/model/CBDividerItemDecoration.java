/*
 * Draws list-divider lines under and between RecyclerView children whose tag is a CBMovIndex, and
 * the index's mode picks the shape. The constructor loads the theme's listDivider drawable once,
 * and every line reuses it. onDraw only reads each child's current bounds and tag, so children
 * with no tag, or with a mode other than grid or stacked, get no lines.
 */
package de.melretix.marketdataoverviewV2.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CBDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public CBDividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int childCount = parent.getChildCount();

        for (int childPosition = 0; childPosition < childCount; childPosition++) {
            final View view = parent.getChildAt(childPosition);

            if (view.getTag() != null) {
                CBMovIndex widget = ((CBMovIndex) view.getTag());
                final int left = view.getLeft() - 0;
                final int right = view.getRight() + 0;

                // Grid lines need both mode 1 and a GridLayoutManager, which supplies the span
                // count. A grid-mode child under any other layout manager falls through to the
                // stacked check and gets no line, because its mode is not 2.
                if (widget != null && widget.isGrid() && parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
                    divider.setBounds(left, view.getBottom(),
                            left + view.getWidth(), view.getBottom() + divider.getIntrinsicHeight());
                    divider.draw(c);
                    // The right-edge line is skipped when the index is a multiple of the span
                    // count. With 3 spans, indices 1, 2, 4 and 5 get one, and 0 and 3 do not. The
                    // line's width is the drawable's intrinsic height.
                    final boolean firstAccValue15 = (widget.getIndex() % grid.getSpanCount() != 0);
                    if (firstAccValue15) {
                        divider.setBounds(right, view.getTop(), right + divider.getIntrinsicHeight(),
                                view.getBottom());
                        divider.draw(c);
                    }
                } else if ((widget != null && widget.isStacked())
                ) {
                    divider.setBounds(left, view.getBottom(),
                            left + view.getWidth(), view.getBottom() + divider.getIntrinsicHeight());
                    divider.draw(c);
                }

            }

        }
    }


}
