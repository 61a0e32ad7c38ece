/*
 * Draws a dashed divider under every visible child of a RecyclerView. The divider spans the
 * parent's content width and starts at the child's bottom margin. It is drawn in onDrawOver, so it
 * sits on top of the item views.
 */
package de.melretix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;

public class CBDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Scratch rect reused for each child to read the drawable's padding. It is emptied after each
     * use.
     */
    private Rect padding;

    public CBDividerItemDecoration(Context context) {
        padding = new Rect();
        divider = context.getResources().getDrawable(R.drawable.cc_dashed_list_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // The divider's height is its intrinsic height; for example, with a child bottom of
            // 120, a 4 px bottom margin and a 2 px drawable, it covers 124 to 126.
            int bottom = top + divider.getIntrinsicHeight();

            int dividerRight = right;
            if (divider instanceof GradientDrawable) {
                ((GradientDrawable) divider).getPadding(padding);
                // For a GradientDrawable the drawable's own padding insets the horizontal edges
                // further inside the parent's.
                left = parent.getPaddingLeft() + padding.left;
                dividerRight = right - padding.right;

                padding.setEmpty();
            }

            divider.setBounds(left, top, dividerRight, bottom);
            divider.draw(c);
        }
    }

}
