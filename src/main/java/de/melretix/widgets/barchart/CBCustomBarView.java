/*
 * Draws one horizontal bar whose length is relValue / maxValue of the content width left after
 * reserving room for the widest bar text. A left and a right caption sit above the bar, and a
 * value text follows its end. onMeasure computes every position and the bar rect, and onDraw only
 * paints them. A Handler started in the constructor runs this view as a Runnable every 2 ms,
 * widening the bar 10 dp per step while animate is set, then setting the final length and showing
 * the right caption and bar text.
 */
package de.melretix.widgets.barchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import de.melretix.R;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.ApplicationProvider;

public class CBCustomBarView extends View implements Runnable {

    private String maxValueTxt, topTextLeft, topTextRight, barText;//text to display on bar top and right
    private float topTextLeftX, topTextLeftY, topTextRightX, topTextRightY, barTextX, barTextY;
    private double maxValue, relValue, barLength;
    /**
     * textOffset is the space between the caption baseline and the bar top, textGap the space
     * between the bar end and its text, and availableWidth the content width.
     */
    private int barHeight, animPosition, color, textOffset, textGap, textSize, availableWidth, minWidth;//color is used for bar and text color
    private boolean animate;
    private Paint barPaint;
    private TextPaint textPaint;
    private Rect barRect;
    private Handler animHandler;// Create a Handler to draw an animation
    private final long animDelay = 2;// Limit animation changes to every 2ms.
    /**
     * When set, it replaces the measured height; null uses the bar bottom plus bottom padding.
     */
    private Integer customHeight;

    public CBCustomBarView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        readAttributes(_context, _attrs);
        initPaints();
    }

    /**
     * Shortens the string if it is too long to be shown
     *
     * @param _in       input string to shorten
     * @param maxLength maxLength of string before it gets shortened
     * @return Shortened string
     */
    private String ellipsize(String _in, float maxLength) {
        return TextUtils.ellipsize(_in, textPaint, maxLength, TextUtils.TruncateAt.END).toString();
    }

    private void initPaints() {
        barRect = new Rect();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
        animHandler = new Handler();
        // Start the animation loop.
        animHandler.postDelayed(this, animDelay);
        animPosition = CCUtils.INSTANCE.dpToPx(10);
        minWidth = CCUtils.INSTANCE.dpToPx(1);
    }

    /**
     * Width of the widest bar text plus its gap, or 0 if none is set; onMeasure subtracts it so
     * the longest bar still leaves room for its text.
     */
    private float getMaxTextWidth() {
        return (maxValueTxt != null) ? (textPaint.measureText(maxValueTxt) + textGap) : 0;
    }

    public boolean isAnimating() {
        return animate;
    }

    /**
     * Reads sizes from the styleable by index, each defaulting to 30 px: 0 bar height, 1 text gap,
     * 2 text size, 3 text offset. It runs before initPaints, which copies textSize into the paint.
     */
    public void readAttributes(Context _context, AttributeSet _attrs) {

        //default values are for all the sizes
        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CBCustomBarView);

        barHeight = a.getDimensionPixelSize(0, 30);
        textOffset = a.getDimensionPixelSize(3, 30);
        textGap = a.getDimensionPixelSize(1, 30);
        textSize = a.getDimensionPixelSize(2, 30);

        a.recycle();

    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas _canvas) {
        super.onDraw(_canvas);

        if (topTextLeft != null) {
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Each caption gets at most 47 percent of the content width; with 300 px both are cut
            // at 141 px, which leaves 18 px between them.
            _canvas.drawText(ellipsize(topTextLeft, availableWidth * 0.47f), topTextLeftX, topTextLeftY, textPaint);
        }

        if (!isAnimating() && topTextRight != null) {
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            // ellipsize right text so that it does not overlap the left text
            _canvas.drawText(ellipsize(topTextRight, (availableWidth * 0.47f)), topTextRightX, topTextRightY, textPaint);
        }

        // While animating, the right caption and bar text stay hidden and the bar's right edge
        // follows animPosition, an x coordinate that run advances.
        if (isAnimating()) {//animator
            //test width < accepted_min_width else reset
            barRect.right = animPosition;
            if (barRect.width() <= minWidth) {
                barRect.right = getPaddingLeft() + minWidth;
            }
        }
        barPaint.setColor(color);
        _canvas.drawRect(barRect, barPaint);

        if (!isAnimating() && barText != null) {
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.LEFT);
            _canvas.drawText(barText, barTextX, barTextY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
        super.onMeasure(_widthMeasureSpec, _heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(_widthMeasureSpec);
        int availableWidthTmp = widthSize - (getPaddingRight() + getPaddingLeft());
        availableWidth = availableWidthTmp;
        availableWidthTmp = (barText != null) ? (int) (availableWidthTmp - getMaxTextWidth()) : (availableWidthTmp);
        // Example: width 400, no padding and a max text width of 80 leave 320 px; relValue 50 with
        // maxValue 100 gives a 160 px bar, and the bar text starts at 160 + textGap.
        barLength = (relValue / maxValue) * availableWidthTmp;

        barRect.right = getPaddingLeft() + (int) barLength;
        barRect.left = getPaddingLeft();

        if (barRect.width() <= minWidth) {
            barRect.right = getPaddingLeft() + minWidth;
        }

        // Top to bottom: padding, one text size of room for the captions, textOffset, then the
        // bar, whose top is textOffset below both caption baselines.
        barRect.top = getPaddingTop() + (int) (textPaint.getTextSize()) + textOffset;
        barRect.bottom = barRect.top + barHeight;
        topTextLeftX = barRect.left;
        topTextLeftY = barRect.top - textOffset;

        topTextRightX = getPaddingLeft() + availableWidth;
        topTextRightY = barRect.top - textOffset;

        barTextX = barRect.right + textGap;
        // Puts the baseline a quarter text size below the bar's middle; bar top 60, height 30 and
        // text size 40 give 85.
        barTextY = barRect.top + (barHeight / 2.0f) + (textPaint.getTextSize() / 4.0f);

        // customHeight takes precedence over the computed height.
        if (customHeight != null) {
            setMeasuredDimension(widthSize, customHeight);
        } else {
            setMeasuredDimension(widthSize, barRect.bottom + getPaddingBottom());

        }
    }

    /**
     * Each step adds 10 dp. While animPosition is below the target left padding plus barLength and
     * animate is set, the view repaints and reschedules itself. Otherwise it clears animate and
     * sets the final bar end, which also makes onDraw show the hidden texts. The runnable is
     * posted only here and in initPaints, so once it stops it does not start again.
     */
    @Override
    public void run() {//Function needed for animation

        animPosition += CCUtils.INSTANCE.dpToPx(10);

        if (animPosition < getPaddingLeft() + (int) barLength && isAnimating()) {// Test to see whether the bar still needs to move
            invalidate();
            animHandler.postDelayed(this, animDelay);
        } else {
            animate = false;
            barRect.right = getPaddingLeft() + (int) barLength;
            invalidate();
            animHandler.removeCallbacks(null);

        }
    }

    public void setAnimate(boolean _animate) {
        animate = _animate;
    }

    public void setBarText(String _barText) {
        barText = _barText;
    }

    public void setColor(int _color) {
        color = _color;
    }

    public void setCustomHeight(Integer _height) {
        customHeight = _height;
        // requestLayout makes onMeasure apply the new height.
        requestLayout();
    }

    /**
     * Loads the bar size from the attributes and sets the height
     */
    public void setHeight(Context _context) {

        // Reads the same sizes from the theme without an AttributeSet. The values take effect at
        // the next measure, and textSize is not copied into textPaint here.
        TypedArray a = _context.obtainStyledAttributes(R.styleable.CBCustomBarView);

        barHeight = a.getDimensionPixelSize(0, 30);
        textOffset = a.getDimensionPixelSize(3, 30);
        textGap = a.getDimensionPixelSize(1, 30);
        textSize = a.getDimensionPixelSize(2, 30);

        a.recycle();

    }

    /**
     * Stored as a magnitude, matching CBBarModel.getValue.
     */
    public void setMaxValue(double _maxValue) {
        maxValue = Math.abs(_maxValue);
    }

    public void setMaxValueTxt(String _maxValueTxt) {
        maxValueTxt = _maxValueTxt;
    }

    public void setRelValue(double _relValue) {
        this.relValue = _relValue;
    }

    public void setTopTextLeft(String topTextLeft) {
        this.topTextLeft = topTextLeft;
    }

    public void setTopTextRight(String topTextRight) {
        this.topTextRight = topTextRight;
    }

}
