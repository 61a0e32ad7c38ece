/*
 * Fills a triangle in a color read from layout attributes, spanning the full top edge with its tip
 * at the view's center.
 */
package de.melretix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import de.melretix.R;

/**
 * Draws a filled triangle pointing down from the top edge.
 */
public class CCTriangleView extends View {

    private int color;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path path = new Path();

    public CCTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CCTriangleView,
                0, 0);

        try {
            // Reads attribute index 1 of the CCTriangleView styleable; if it is absent, the color
            // is 0, which is fully transparent. The typed array is recycled even if reading
            // throws.
            color = a.getColor(1, 0);
        } finally {
            a.recycle();
        }
    }

    public Path getTrianglePath() {
        int width = getWidth();
        int height = getHeight();

        // The shared path is reset and refilled on each call, so a path returned earlier changes
        // too; e.g. 100 by 40 gives corners (0,0), (50,20) and (100,0).
        Path path1 = path;
        path1.reset();
        path1.moveTo(0, 0);
        path1.lineTo(width / 2, height / 2);
        path1.lineTo(width, 0);
        path1.close();

        return path1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint1 = paint;
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(color);

        canvas.drawPath(getTrianglePath(), paint1);
    }
}
