package de.melretix.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/*
 * CCTypefaceSpan MetricAffectingSpan
 * <p>
 * This span you can use to apply your font. 
 * </p>
 *
 */

public class CCTypefaceSpan extends MetricAffectingSpan {
    /** The typeface applied by this span. */
    private Typeface mTypeface;

    /**
     * Creates a span applying the given {@link Typeface}.
     */
    public CCTypefaceSpan(Typeface aTypeface) {
        mTypeface = aTypeface;
    }

    /**
     * Measure and draw state get the same typeface and flag, so measured widths match the drawn
     * text.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // Note: This flag is required for proper typeface rendering
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        // Note: This flag is required for proper typeface rendering
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
