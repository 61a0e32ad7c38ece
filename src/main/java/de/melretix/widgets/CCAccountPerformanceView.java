package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Draws the expense and the income of a month as two horizontal bars, one above the other, scaled
 * to the larger of the two. The bars use the negative and positive value colors of {@link
 * CCVerticalBarView}.
 */
public class CCAccountPerformanceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * [0] expense, [1] income, both as positive amounts.
     */
    private double[] values = new double[2];

    public CCAccountPerformanceView(Context context) {
        super(context);
    }

    public CCAccountPerformanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param values the expense at index 0 and the income at index 1
     */
    public void setAllValues(double[] values) {
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double max = Math.max(Math.abs(values[0]), Math.abs(values[1]));
        if (max <= 0) {
            return;
        }
        float rowHeight = getHeight() / 2f;
        float barHeight = rowHeight * 0.6f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int[] colors = {ContextCompat.getColor(getContext(), 2131100655),
                ContextCompat.getColor(getContext(), 2131100656)};
        for (int i = 0; i < 2; i++) {
            float top = i * rowHeight + (rowHeight - barHeight) / 2;
            paint.setColor(colors[i]);
            canvas.drawRect(getPaddingLeft(), top,
                    getPaddingLeft() + (float) (width * Math.abs(values[i]) / max), top + barHeight, paint);
        }
    }
}
