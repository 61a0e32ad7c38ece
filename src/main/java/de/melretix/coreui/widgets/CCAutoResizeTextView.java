package de.melretix.coreui.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A {@link CCTextView} that shrinks its text size until the text fits the width in one line. It
 * never grows beyond the max text size (the size from the layout unless set) nor shrinks below
 * 8 sp.
 */
public class CCAutoResizeTextView extends CCTextView {

    private static final float MIN_TEXT_SIZE_SP = 8;
    private static final float STEP_PX = 1;

    private final TextPaint measurePaint = new TextPaint();
    private float maxTextSize;

    public CCAutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public CCAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public CCAutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    /**
     * @param maxTextSize the largest text size in pixels
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        resizeText(getWidth());
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText(w);
        }
    }

    /**
     * Takes the largest size from the max text size down to the minimum at which the text fits
     * the given view width. Before the first layout (width 0) nothing changes.
     */
    private void resizeText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        while (size > minTextSize && measurePaint.measureText(text) > available) {
            size = Math.max(minTextSize, size - STEP_PX);
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
