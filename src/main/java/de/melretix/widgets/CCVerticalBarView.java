/*
 * Draws a vertical track with a value bar growing from its middle, upward for positive values and
 * downward for zero or negative ones. A value label is drawn beside the bar and a time-period
 * label at the bottom. The setters only store values and do not invalidate, so a caller sets them
 * and then triggers a redraw.
 */
package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.melretix.coreui.ApplicationProvider;

public class CCVerticalBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    private final Rect barBounds = new Rect();
    private String timePeriodLabel;
    private String formattedRelValueLabel;
    private float maxValue;
    private float relValue;
    /**
     * Replaced by 9 dp in init and by setBarWidth, which truncates to whole pixels.
     */
    private int barWidth = 20;

    /**
     * Recomputed in onDraw as 14.23% of the width, so any value held here is overwritten on every
     * draw.
     */
    private int barOffsetX = 10;

    private final int barColor = Color.parseColor("#F4F4F2");
    private float timePeriodTextSize = 20.0f;
    private float relValueTextSize = 20.0f;
    private Context context;

    public CCVerticalBarView(Context context) {
        super(context);
        init(context);
    }

    private float getBarHeight() {
        // Half the height maps to maxValue; e.g. height 200, maxValue 50 and relValue -20 give
        // (100 / 50) * 20 = 40 px. The halving is integer division, done before the float
        // division.
        return ((getHeight() / 2) / maxValue) * Math.abs(relValue);
    }

    /**
     * The track spans the full view height at the bar's x position and is drawn behind the value
     * bar.
     */
    private void drawBarBackground(Canvas canvas) {
        paint.setColor(barColor);
        paint.setStrokeWidth(1.0f);
        barBounds.left = barOffsetX;
        barBounds.bottom = getHeight();
        barBounds.right = barOffsetX + barWidth;
        barBounds.top = 0;
        canvas.drawRect(barBounds, paint);
    }

    private void drawValueBar(Canvas canvas) {
        paint.setStrokeWidth(1.0f);
        int middleY = getHeight() / 2;
        int barLeft = barOffsetX;
        int y = middleY;
        int barTop = (int)(middleY - getBarHeight());
        int barRight = barOffsetX + barWidth;

        // Zero takes the downward branch and yields a bar of zero height.
        if (relValue > 0) {
           barBounds.bottom = y;
           barBounds.left = barLeft;
           barBounds.top = barTop;
           barBounds.right = barRight;
            // positive value color
            paint.setColor(ContextCompat.getColor(getContext(), 2131100656));
        } else {
            // negative value color
            paint.setColor(ContextCompat.getColor(getContext(), 2131100655));
            barBounds.bottom = (int)(middleY + getBarHeight());
            barBounds.left = barOffsetX;
            barBounds.top = y;
            barBounds.right = barRight;
        }
        canvas.drawRect(barBounds, paint);
    }

    private void init(Context context) {
        this.context = context;
        barWidth = (int) dpToPx(9.0f);
        paint.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
    }

    float dpToPx(float dp) {
        return dp * this.context.getResources().getDisplayMetrics().density;
    }

    public void setRelValueTextSize(float relValueTextSize) {
        this.relValueTextSize = relValueTextSize;
    }

    public void setTimePeriodTextSize(float timePeriodTextSize) {
        this.timePeriodTextSize = timePeriodTextSize;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        barOffsetX = (int) (getWidth() * 0.1423);

        drawBarBackground(canvas);
        drawValueBar(canvas);

        paint.setTextSize(relValueTextSize);
        int leftPadding = (int) dpToPx(4.0f);
        int centerY = getHeight() / 2;
        // Uses the right edge that drawValueBar left in barBounds, so this must run after that
        // call.
        int textLeftPosition = barBounds.right + leftPadding;
        int textTopPosition;
        // A negative value's label goes one text size below the middle, next to the downward bar;
        // otherwise its baseline sits half a text size above the middle.
        if (relValue < 0.0f) {
            textTopPosition = (int) (centerY + relValueTextSize);
        } else {
            float textMargin = relValueTextSize / 2.0f;
            textTopPosition = (int) (centerY - textMargin);
        }

        final float height = getHeight();
        final float timePeriodTextMargin = timePeriodTextSize / 2.0f;
        // The time label's baseline is half its text size above the bottom edge.
        float timePeriodTextTopPosition = height - timePeriodTextMargin;
        final int relValueColor = ContextCompat.getColor(getContext(), 2131100646);

        paint.setColor(relValueColor);

        canvas.drawText(this.formattedRelValueLabel, textLeftPosition, textTopPosition, paint);

        paint.setTextSize(timePeriodTextSize);
        canvas.drawText(timePeriodLabel, textLeftPosition, timePeriodTextTopPosition, paint);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = (int) barWidth;
    }

    public void setFormattedRelValueLabel(String formattedRelValueLabel) {
        this.formattedRelValueLabel = formattedRelValueLabel;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setRelValue(float relValue) {
        this.relValue = relValue;
    }

    public void setTimePeriodLabel(String timePeriodLabel) {
        this.timePeriodLabel = timePeriodLabel;
    }
}
