/*
 * Draws a half-ring chart. The values are degrees that must sum to 180, and each becomes a
 * coloured arc across the upper half of a ring centred on the bottom edge of the content area,
 * with a text label just outside the ring. onSizeChanged builds the paints and label boxes, and
 * onDraw then lays out the bounds, draws the arcs and finds one label point per arc with
 * polarToPoint. Each label is fitted with placeLabel and avoidOverlap, and all collected labels
 * are drawn last. The labelsBySide map is rebuilt on every draw and lets each new label push
 * labels already placed on its side upward.
 */
package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.module.accounts.PfmColorMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PfmTopMerchantsView extends View {

    /**
     * Pairs a label's ellipsized text with the box it is drawn in. The box is one of labelRects,
     * so when avoidOverlap shifts it later, the stored label moves with it.
     */
    public static final class LabelRectF {

        final String text;
        final RectF rect;

        LabelRectF(final String txt, final RectF r) {
            text = txt;
            rect = r;
        }

    }

    private Paint arcPaint;
    private TextPaint labelPaint;
    private RectF pieBounds;
    private RectF viewBounds;


    /**
     * Labels placed during the current draw, grouped by side key. onDraw clears it first, so boxes
     * from an earlier draw never take part in overlap checks.
     */
    private Map<String, ArrayList<LabelRectF>> labelsBySide;


    private float[] values;
    private String[] labels;
    /**
     * Stroke width of the ring; polarToPoint also uses it to keep labels clear of the stroke.
     */
    private float thickness;
    private float outerRadius;

    private float labelTextSize;

    /**
     * Radius of the circle the stroke is centred on, recomputed on each draw.
     */
    private float arcRadius;


    /**
     * Points right of the pie centre map to leftSideCode and leftSideKey, matching placeLabel,
     * which files its left-aligned labels under leftSideKey.
     */
    private static String rightSideKey = "RIGHT_SIDE";
    private static String leftSideKey = "LEFT_SIDE";
    private static int leftSideCode = -1;
    private static int rightSideCode = 1;

    public PfmTopMerchantsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        labelsBySide = new HashMap<>();
        pieBounds = new RectF();
        viewBounds = new RectF();
    }

    /**
     * Appends to the side's list, creating the list on first use.
     */
    private void addLabel(final String labelKey, final LabelRectF labelRectF) {

        ArrayList<LabelRectF> la = labelsBySide.get(labelKey);

        if (la == null) {
            la = new ArrayList<>();
            la.add(labelRectF);
            labelsBySide.put(labelKey, la);
        } else {
            la.add(labelRectF);
        }
    }

    /**
     * Chooses the alignment from the anchor's side of the pie centre so the text grows away from
     * the ring: right of centre gives LEFT, left of centre gives RIGHT, exactly on it gives
     * CENTER.
     */
    private Paint.Align labelAlign(final float x, final float y) {
        if (x > pieBounds.centerX()) {

            labelPaint.setTextAlign(Paint.Align.LEFT);
            return (Paint.Align.LEFT);
        } else if (x < pieBounds.centerX()) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            return (Paint.Align.RIGHT);
        } else {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            return (Paint.Align.CENTER);
        }

    }

    /**
     * The stroke is centred on its path, so the path lies half a stroke inside outerRadius;
     * outerRadius 100 and thickness 20 give 90, and the stroke then spans 80 to 100.
     */
    private void computeArcRadius() {

        arcRadius = outerRadius - thickness / 2;
    }

    /**
     * Reusable label boxes indexed by label number, created in initPaintsAndRects and repositioned
     * on every draw.
     */
    private RectF[] labelRects;

    /**
     * Moves boxes only upward. For each box already placed on the same side that intersects r, the
     * higher of the two keeps its place relative to the other: a higher placed box is lifted by
     * the overlap, otherwise r is lifted. The first label of a side returns early and keeps the
     * position placeLabel gave it.
     */
    private void avoidOverlap(final RectF r) {

        final int side = sideOf(r.left);
        // sideOf gives 0 for a box starting exactly at the centre, which maps to the empty key;
        // nothing is stored under it, so such a box is left unchanged.
        String key = side == leftSideCode ? leftSideKey : side == rightSideCode ? rightSideKey : "";

        ArrayList<LabelRectF> la = labelsBySide.get(key);

        if (la == null) return;

        /**
         * check the box does not go out of the view
         */
        if (r.bottom > viewBounds.bottom) {
            // Lifts the box by the amount it sticks out below the content area; bottom 215 with
            // view bottom 200 moves it up by 15.
            r.offsetTo(r.left, r.top - (r.bottom - viewBounds.bottom));
        }

        for (int i = 0, l = la.size(); i < l; i++) {
            LabelRectF labelRectF = la.get(i);
            if (RectF.intersects(labelRectF.rect, r)) {
                // Example: a placed box from 50 to 70 and r from 60 to 80; the placed box is
                // higher, so it moves up by 10 and ends at 60, just touching r.
                if (labelRectF.rect.top < r.top) {
                    final float delta = Math.abs(labelRectF.rect.bottom - r.top);
                    labelRectF.rect.offsetTo(labelRectF.rect.left, labelRectF.rect.top - delta);
                } else {
                    final float delta = Math.abs(r.bottom - labelRectF.rect.top);
                    r.offsetTo(r.left, r.top - delta);
                }
            }
        }
    }

    /**
     * Every box's left edge is where its text starts, so text is drawn left-aligned from r.left.
     * The baseline sits one descent above the box bottom, which undoes how placeLabel built the
     * box from the anchor.
     */
    private void drawLabel(final Canvas canvas, final RectF r, final String l) {
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(l, r.left, r.bottom - Math.abs(labelPaint.descent()), labelPaint);
    }

    /**
     * Turns a canvas angle (degrees, clockwise from the positive x axis, y downward) into a point
     * beyond the ring: half the pie width is arcRadius, half a stroke more reaches the outer edge,
     * and half the text size adds a gap. Angles from 180 to 360 have a negative sine, so they give
     * points above the centre.
     */
    private double[] polarToPoint(final float angle) {

        final float centerX = pieBounds.centerX();
        final float centerY = pieBounds.centerY();
        final double rad = Math.toRadians(angle);
        final float radius = pieBounds.width() / 2 +
                thickness / 2 + labelTextSize / 2;

        final double x = centerX + radius * Math.cos(rad);
        final double y = centerY + radius * Math.sin(rad);

        return new double[]{x, y};

    }

    /**
     * Treats the anchor y as the text baseline, so the box runs from one ascent above y to one
     * descent below it. The box is passed through avoidOverlap and clipped to the view on the side
     * it grows toward, and the text is ellipsized to the final width before the label is stored.
     */
    private void placeLabel(final Canvas canvas, float x, float y, final String text, final int labelNo) {

        Paint.Align align = labelAlign(x, y);
        RectF rect = labelRects[labelNo];
        float ascent = Math.abs(labelPaint.ascent());
        float descent = Math.abs(labelPaint.descent());
        float labelHeight = ascent + descent;
        float labelWidth = labelPaint.measureText(text);
        String txt;
        if (align == Paint.Align.LEFT) {
            // y - (ascent + descent) + descent equals y - ascent, the box top for baseline y.
            y = y - labelHeight + Math.abs(labelPaint.descent());
            rect.set(x, y, labelWidth + x, y + labelHeight);
            avoidOverlap(rect);
            // Cuts the right edge back to the view; the ellipsizing below then shortens the text
            // to fit.
            if (rect.right > viewBounds.right) {
                final float delta = rect.right - viewBounds.right;
                rect.set(rect.left, rect.top, rect.right - delta, rect.bottom);
            }
            txt = TextUtils.ellipsize(text, labelPaint, rect.width(), TextUtils.TruncateAt.END).toString();
            addLabel(leftSideKey, new LabelRectF(txt, rect));

        } else if (align == Paint.Align.RIGHT) {
            y = y - labelHeight + Math.abs(labelPaint.descent());


            rect.setEmpty();
            rect.set(x - labelWidth, y, x, y + labelHeight);
            avoidOverlap(rect);
            // Moves the left edge onto the view edge and keeps the right edge; left -10 with view
            // left 0 and width 60 gives a box from 0 to 50.
            if (rect.left < viewBounds.left) {

                final float w = rect.width() - Math.abs(rect.left - viewBounds.left);
                final float h = rect.height();
                rect.set(viewBounds.left, rect.top, viewBounds.left + w, rect.top + h);
            }
            txt = TextUtils.ellipsize(text, labelPaint, rect.width(), TextUtils.TruncateAt.END).toString();
            addLabel(rightSideKey, new LabelRectF(txt, rect));

        } else {
            // A centred label is shifted left by half its width and then handled like a
            // right-aligned label, including its key.
            x = x - labelWidth / 2;
            y = y - labelHeight + Math.abs(labelPaint.descent());
            rect.setEmpty();
            rect.set(x, y, x + labelWidth, y + labelHeight);

            avoidOverlap(rect);
            if (rect.left < viewBounds.left) {
                final float w = rect.width() - Math.abs(rect.left - viewBounds.left);
                final float h = rect.height();
                rect.set(viewBounds.left, rect.top, viewBounds.left + w, rect.top + h);
            }
            txt = TextUtils.ellipsize(text, labelPaint, rect.width(), TextUtils.TruncateAt.END).toString();
            addLabel(rightSideKey, new LabelRectF(txt, rect));

        }
    }

    /**
     * Runs from onSizeChanged, so this must happen before the first onDraw. labelTextSize is
     * copied into the text paint only here, so later calls to its setter change the geometry but
     * not the paint until the next size change.
     */
    private void initPaintsAndRects(final int w, final int h) {

        try {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            Paint.Style s = Paint.Style.STROKE;
            Paint.Cap c = Paint.Cap.BUTT;

            arcPaint = new Paint();

            arcPaint.setAntiAlias(true);
            arcPaint.setStrokeWidth(thickness);
            arcPaint.setStyle(s);
            arcPaint.setStrokeCap(c);

            labelPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setColor(Color.BLACK);

            labelRects = new RectF[3];
            for (int i = 0; i < labelRects.length; i++)
                labelRects[i] = new RectF();


        } catch (Exception e) {

        }


    }

    /**
     * Logs under this class's name; onDraw logs the view size on each draw.
     */
    private static void log(final String s) {
        CCLogger.infoWithClass(null, PfmTopMerchantsView.class.getName(), s);
    }

    /**
     * Same three-way split as labelAlign, returning leftSideCode for points right of the centre
     * and Color.TRANSPARENT, which is 0 and matches neither side code, for a point exactly on it.
     */
    private int sideOf(final float x) {

        if (x > pieBounds.centerX()) {
            return leftSideCode;
        } else if (x < pieBounds.centerX()) {
            return rightSideCode;
        } else {
            return Color.TRANSPARENT;
        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Cleared before the null check so no stale labels survive a draw without values.
        labelsBySide.clear();
        if (values == null)
            return;


        final int w = getWidth();
        final int h = getHeight();
        log(w + "x" + h);

        final int padL = getPaddingLeft();
        final int padT = getPaddingTop();
        final int padR = getPaddingRight();
        final int padB = getPaddingBottom();

        final int contentWidth = w - (padR + padL);
        final int contentHeight = h - (padT + padB);

        // Content area inside the padding; labels are pushed and clipped against it.
        viewBounds.set(padL, padT, padL + contentWidth, padT + contentHeight);
        computeArcRadius();

        // Centres the ring in the content width. The ring's centre lies at the content bottom,
        // so only its upper half, where the arcs run from 180 to 360 degrees, falls inside the
        // view. For example, height 200 with top and bottom padding 10 puts the centre at 190.
        final float x = padL + contentWidth / 2 - arcRadius;
        final float y = padT + contentHeight - arcRadius;


        // Square around the stroke's centre circle, as drawArc expects.
        pieBounds.set(x, y, x + 2 * arcRadius, y + 2 * arcRadius);


        float tempSum = 0;
        for (int i = 0; i < values.length; i++) {
            tempSum += values[i];
        }

        final int halfCircleAngle = 180;

        // Values are read as degrees of the half circle. Nothing is drawn unless the float sum
        // is 180, give or take float rounding (1.8, 3.6 and 174.6 sum to 179.99998).
        if (Math.abs(tempSum - halfCircleAngle) < 0.01f) {

            // Arcs start at 180 degrees, the leftmost point, and run clockwise over the top.
            int angle = halfCircleAngle;
            float angleWidth;

            // Of the 180 degrees, 176 are shared among the arcs in proportion to their values.
            final float ascending = 360 - halfCircleAngle - 4;

            float[] angles = new float[values.length];

            // Colors are indexed by value position, one per arc.
            final int[] colors = PfmColorMap.INSTANCE.getPrimaryColorsAsArray(3);

            // Example with values 90 and 90: the first arc spans 88 degrees from 180, its label
            // angle is 224, and the next start is (int)(180 + 90) = 270. The second arc gets 88
            // plus the residual 2, ending at 360 with its label angle at 315.
            for (int i = 0; i < values.length; i++) {
                angleWidth = values[i] / halfCircleAngle * ascending;//4 degrees are used for split
                if (i == values.length - 1) {
                    angleWidth += 360 - (angle + angleWidth);//last one, add residual degrees, if any
                }
                arcPaint.setColor(colors[i]);
                canvas.drawArc(pieBounds, angle, angleWidth, false, arcPaint);
                // Mid-angle of the arc, used as its label anchor.
                angles[i] = angle + angleWidth / 2;
                angle = (int) (angle + (angleWidth + 2));//move by 2 degrees, so separation may be visible
            }


            // Labels are placed in arc order, so a later label on a side can push earlier ones up.
            for (int i = 0; i < angles.length; i++) {
                final double[] coords = polarToPoint(angles[i]);
                placeLabel(canvas, (float) coords[0], (float) coords[1], labels[i], i);
            }


            /**
             * draw labels
             */
            final Iterator<Map.Entry<String, ArrayList<LabelRectF>>> iterator = labelsBySide.entrySet().iterator();

            // Drawing waits until every label is placed, because a later placement can still move
            // an earlier box.
            while (iterator.hasNext()) {
                for (final LabelRectF lr : iterator.next().getValue()) {
                    drawLabel(canvas, lr.rect, lr.text);
                }
            }


        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Paints and label boxes are rebuilt on each size change, before the superclass callback
        // runs.
        initPaintsAndRects(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setLabelTextSize(final float labeltextSi) {
        labelTextSize = labeltextSi;
        invalidate();
    }

    /**
     * Takes effect on the next draw, where computeArcRadius derives the path radius from it.
     */
    public void setOuterRadius(final float outerRadiu) {
        outerRadius = outerRadiu;
        invalidate();
    }

    /**
     * Updates the live paint if it exists; otherwise initPaintsAndRects reads the field when it
     * creates the paint.
     */
    public void setPieChartThickness(final float pieChartThic) {
        thickness = pieChartThic;
        if (arcPaint != null) {
            arcPaint.setStrokeWidth(thickness);
        }
        invalidate();
    }

    /**
     * Values are degrees summing to 180. labels needs an entry for each value, and there may be at
     * most three values, one per label box in labelRects.
     */
    public void setValues(final float[] vals, final String[] labelTexts) {
        values = vals;
        labels = labelTexts;
        invalidate();
    }


}
