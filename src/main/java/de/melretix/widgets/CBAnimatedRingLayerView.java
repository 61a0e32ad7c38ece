package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import de.melretix.core.logging.CCLogger;

/**
 * A View which draws a ring and clears it step by step with a growing arc. The cleared arc
 * starts from -90 degrees (top of a clock) and grows clockwise, or counter-clockwise in reverse mode.
 */
public class CBAnimatedRingLayerView extends View {

    private final float stepSize; // angle added per frame; smaller from Android M (API 23) on
    private Paint ringPaint; //This paint will be used to draw the ring
    private Paint clearPaint;//this will clear the part of the ring covered by the growing arc
    private RectF bounds; //The Arcs will be drawn inside this rectangle
    private float sweepAngle = 0; //This is initially set to 0 and is changed by stepSize on every frame
                                 //until it passes 360f (or -360f in reverse).
    private float startAngle = -90f; //we want the Arc which we will clear to start from top
    private boolean errored = false; //If the setup of the paints fails, this flag is set to true and
                                    //nothing will be drawn.
    private int ringColor = Color.WHITE; //This colour will be used for the ring
    private boolean reverse = false; //This is the boolean to indicate if the animation is normal or reverse.


    public CBAnimatedRingLayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Step per frame is 6 degrees from API 23 on and 15 below. A full turn takes 61 frames at
        // 6 degrees (0 to 366) and 25 frames at 15 degrees (0 to 375).
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.stepSize = 6;
        } else {
            this.stepSize = 15;
        }
    }

    private void setup(int width, int height) {
        try {
            // Drawing happens in a software layer, so the CLEAR transfer mode of clearPaint erases
            // only what this view drew into that layer. This lets whatever lies behind the view
            // show through the cleared arc.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            //This is the stroke width of the ring
            float innerRingWidth = width / 8.18f;
            //This is the Paint which we will use to draw the ring
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setColor(ringColor);
            ringPaint.setStrokeWidth(innerRingWidth);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeJoin(Paint.Join.MITER);
            ringPaint.setStrokeCap(Paint.Cap.SQUARE); // SQUARE is used as we do not want an odd curve at start of arc

            //This is the Paint which will be used to clear the view
            clearPaint = new Paint();
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            clearPaint.setStrokeWidth(innerRingWidth);
            clearPaint.setAntiAlias(true);
            clearPaint.setDither(true);
            clearPaint.setStyle(Paint.Style.STROKE);
            clearPaint.setStrokeJoin(Paint.Join.MITER);
            clearPaint.setStrokeCap(Paint.Cap.SQUARE); // SQUARE is used as we do not want an odd curve at start of arc
            //Calculate the diameter of the circle
            float diameter = width / 1.2f;
            //The bounding rectangle is centered in the view
            float left = (width / 2f) - (diameter / 2f);
            // The circle size comes from the width only and is centered on both axes. Example:
            // width 240 and height 300 give diameter 200, left 20, top 50, right 220, bottom 250,
            // and a stroke width of about 29.3.
            float top = (height / 2f) - (diameter / 2f);
            float right = left + diameter;
            float bottom = top + diameter;
            bounds = new RectF(left, top, right, bottom);
        } catch (Exception e) {
            // errored is never reset, so after one failed setup nothing is drawn even if a later
            // size change succeeds.
            errored = true;
            CCLogger.errorWithClass(null, this.getClass().getCanonicalName(),
                    "Chart animation skipped due to errors!", null);
        }
    }

    /**
     * Starts the animation
     *
     * @param reverse true if the animation is to be done in reverse and will start on the top again
     */
    public void startAnimation(boolean reverse) {
        //Set the flag
        this.reverse = reverse;
        //reset the angle so the animation starts from the top
        sweepAngle = 0;
        // Each onDraw schedules the next frame by itself until the sweep passes a full turn.
        invalidate();
    }

    /**
     * Draws the full ring and clears the arc given by the current sweep angle.
     *
     * @param canvas a canvas on which draw ops should be performed
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (errored) {
            return; // don't do anything if the setup failed earlier
        }
        // we first draw the canvas - ring
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // then draw the clear over it.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, clearPaint);
        //we keep on scheduling the animation if it is forward or reverse
        if (reverse) {
            // The last frame overshoots by one step, e.g. to -366 or 366. drawArc treats sweeps
            // beyond 360 degrees as a full circle, so the ring stays fully cleared.
            if (sweepAngle >= -360f) {
                sweepAngle -= stepSize;
                invalidate();
            }
        } else {
            if (sweepAngle <= 360f) {
                sweepAngle += stepSize;
                invalidate();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Paints and bounds are rebuilt on every size change because the stroke width and circle
        // size scale with the width.
        setup(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
