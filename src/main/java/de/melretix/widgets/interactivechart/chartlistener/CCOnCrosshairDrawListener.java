/*
 * Lays out the crosshair tooltip and fills in its texts each time the crosshair is drawn.
 * onDrawCrosshair first stretches the tooltip to the plot height and puts its marker icon at the
 * touch height. It then slides the background box so it stays within the bounds. If the chart
 * holds an annotation with both an x and a y value, such as the label placed by
 * CCTooltipLockOnClickListener, the tooltip shows the span from that point to the touch point with
 * its percent and absolute change. Otherwise it shows the date and value under the finger. Finally
 * the optional CBTooltipChangeListener is told about the new position.
 */
package de.melretix.widgets.interactivechart.chartlistener;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.shinobicontrols.charts.Annotation;
import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.Tooltip;

import de.melretix.R;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.interactivechart.CCInteractiveChartTooltipView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * On crosshair draw listener.
 */
public class CCOnCrosshairDrawListener implements ShinobiChart.OnCrosshairDrawListener {

    /**
     * Appended to the value text after a space; null appends nothing.
     */
    private String unit;

    /**
     * Only "1D" changes the date format, to time of day; it must not be null, since equals is
     * called on it.
     */
    private String timeRange;

    /**
     * Optional callback run at the end of every draw; null skips it.
     */
    private CBTooltipChangeListener listener;

    public CCOnCrosshairDrawListener(String aUnit, String aTimeRange, CBTooltipChangeListener listener) {
        unit = aUnit;
        timeRange = aTimeRange;
        this.listener = listener;
    }

    /**
     * date and close are the touch point and annotationDate and annotationValue the locked start;
     * if any argument is null, nothing is updated.
     */
    private void updateAnnotationText(Tooltip tooltip, Date date, Double close, Date annotationDate, Double annotationValue) {
        if (tooltip != null && date != null && close != null && annotationDate != null && annotationValue != null) {
            DateFormat dateFormat;
            // Berlin time is set here, as in updatePointText, so both modes show the same
            // moment alike.
            if (timeRange.equals("1D")) {
                dateFormat = new SimpleDateFormat(
                        "HH:mm 'Uhr'", Locale.GERMAN);
            } else {
                dateFormat = new SimpleDateFormat(
                        "dd. MMM yyyy", Locale.GERMAN);
            }

            // Dates are shown in Berlin time whatever the device time zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
            StringBuilder tooltipTopText = new StringBuilder();

            final String formattedDate = dateFormat
                    .format(annotationDate);
            final String formattedDate2 = dateFormat.format(date);
            // The top line reads "start - current", for example two days or two times of day
            // joined by a dash.
            tooltipTopText.append(formattedDate).append(" - ")
                    .append(formattedDate2);

            double startClose = annotationValue.doubleValue();
            // quartal is the absolute change from the start value to the current value.
            Double quartal = close - startClose;

            StringBuilder tooltipBottomText = new StringBuilder();
            //@formatter:off
            double closeDoubleValue = close.doubleValue() * 100.0d / startClose;
            //@formatter:on

            if (quartal >= 0) {
                // Rising case: 110 becomes 10, shown with a plus sign before both the percent and
                // the absolute change, 5.
                closeDoubleValue = closeDoubleValue - 100.0d;
                tooltipBottomText.append("+")
                        .append(FormatterUtils.formatTwoDecimals(closeDoubleValue))
                        .append(" %  ")
                        .append("+")
                        .append(FormatterUtils.formatTwoDecimalsOrBlank(quartal));
            } else {
                // Falling case: start 50 and close 45 give 90, which becomes 10 with a leading
                // minus. The negative quartal of -5 is passed to the formatter as it is, with no
                // sign added.
                closeDoubleValue = 100.0d - closeDoubleValue;
                tooltipBottomText.append("-").
                        append(FormatterUtils.formatTwoDecimals(closeDoubleValue))
                        .append(" %  ").
                        append(FormatterUtils.formatTwoDecimalsOrBlank(quartal));
            }

            setTooltipTexts(tooltip, tooltipTopText.toString(), tooltipBottomText.toString());
        }
    }

    /**
     * pixel and pixel2 are the crosshair's x and y pixel positions, turned into a date and a value
     * through the tracked series' own axes.
     */
    private void updatePointText(Tooltip tooltip, Float pixel, Float pixel2) {
        if (tooltip != null && pixel != null && pixel2 != null) {
            DateFormat dateFormat;
            if (timeRange.equals("1D")) {
                dateFormat = new SimpleDateFormat(
                        "HH:mm 'Uhr'", Locale.GERMAN);
            } else {
                dateFormat = new SimpleDateFormat(
                        "dd. MMM yyyy", Locale.GERMAN);
            }

            dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
            Series series = tooltip.getTrackedSeries();


            // The series must have a DateTimeAxis for x and a NumberAxis for y, or these casts
            // throw.
            Axis xAxis = ((DateTimeAxis) series.getXAxis());
            Axis yAxis = ((NumberAxis) series.getYAxis());


            final Date dateFromUnit = (Date) xAxis
                    .getUserValueForPixelValue(pixel.floatValue());
            StringBuilder tooltipTopText = new StringBuilder();
            final String date = dateFormat.format(dateFromUnit);


            final Double closeForUnit = (Double) yAxis
                    .getUserValueForPixelValue(pixel2);

            StringBuilder tooltipBottomText = new StringBuilder();
            // In point mode the value is shown with four decimals; in span mode it has two.
            tooltipBottomText
                    .append(FormatterUtils.formatFourDecimals(closeForUnit));

            setTooltipTexts(tooltip, tooltipTopText.append(date).toString(), tooltipBottomText.toString());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void positionTooltipHorizontally(Rect bounds, Tooltip tooltip, float pixelValueX) {
        int tooltipWidth = tooltip.getWidth();
        int bgWidth = bounds.width();

        double stoppLeft = tooltipWidth * 0.5;
        double stoppRight = bgWidth - stoppLeft;
        ViewGroup tooltipBackground = (ViewGroup) ((CCInteractiveChartTooltipView) tooltip
                .getView())
                .findViewById(R.id.interactive_chart_tooltip_background_box);

        if (pixelValueX < stoppLeft) {
            tooltipBackground.setX(pixelValueX - tooltipBackground.getWidth() * 0.5f);
        } else if (pixelValueX > stoppRight) {
            float diff = bgWidth - pixelValueX;
            tooltipBackground.setX(tooltipWidth - diff - tooltipBackground.getWidth() * 0.5f);
        } else {
            tooltipBackground.setX(tooltipWidth * 0.5f - tooltipBackground.getWidth() * 0.5f);
        }
    }

    /**
     * Pins the tooltip to the top and makes it as tall as the bounds. The marker icon is then
     * centred on the touch height, measured below the title. For touch y 300, title height 40 and
     * icon height 20, the icon's y is 300-40-10=250.
     */
    private void positionTooltipVertically(Rect rect, Tooltip tooltip, float pixelValueY) {

        CCInteractiveChartTooltipView tooltipView = (CCInteractiveChartTooltipView) (tooltip.getView());
        tooltip.setY(0.0f);
        tooltipView.getLayoutParams().height = rect.height();

        View titleView = tooltip
                .findViewById(R.id.interactive_chart_tooltip_title);
        int titleHeight = titleView.getHeight();
        View axisAnnotionMarkerIcon = tooltip
                .findViewById(R.id.interactive_chart_tooltip_axis_annotation_marker);
        axisAnnotionMarkerIcon.setY((float) (pixelValueY - titleHeight - 0.5 * axisAnnotionMarkerIcon
                .getHeight()));
    }

    /**
     * Writes the title into the moment view and the text plus the unit into the value view, for
     * example "12.34" with unit "EUR" gives "12.34 EUR".
     */
    private void setTooltipTexts(Tooltip tooltip, String titleText, String tooltipText) {
        if (tooltip != null && titleText != null && tooltipText != null) {
            CCInteractiveChartTooltipView tooltipView = (CCInteractiveChartTooltipView) tooltip
                    .getView();

            CCTextView tooltipDate = (CCTextView) tooltipView
                    .findViewById(R.id.interactive_chart_tooltip_moment);

            CCTextView tooltipValue = (CCTextView) tooltipView
                    .findViewById(R.id.interactive_chart_tooltip_value);

            tooltipDate.setText(titleText);
            tooltipValue
                    .setText(unit != null ? tooltipText + " " + unit : tooltipText);
        }
    }

    @Override
    public void onDrawCrosshair(final ShinobiChart chart, final Canvas canvas,
                                final Rect bounds, final float pixelValueX, final float pixelValueY,
                                final float startPixelValue, final Paint paint) {

        // The chart must have a crosshair with a tooltip whose view is a
        // CCInteractiveChartTooltipView, as both positioning methods cast it.
        Tooltip tooltip = chart.getCrosshair().getTooltip();

        positionTooltipVertically(bounds, tooltip, pixelValueY);
        positionTooltipHorizontally(bounds, tooltip, pixelValueX);

        List<Annotation> annotations = chart.getAnnotationsManager()
                .getAnnotations();
        boolean annotationPresent = false;
        // Only the first annotation with both values set is used; the loop stops there.
        if (annotations != null && !annotations.isEmpty()) {
            for (Annotation annotation : annotations) {
                if (annotation.getXValue() != null
                        && annotation.getYValue() != null) {

                    // Unlike point mode, span mode converts the pixels through the chart's default
                    // axes, not the tracked series' axes.
                    Date date = (Date) chart.getXAxis()
                            .getUserValueForPixelValue(pixelValueX);
                    Double close = (Double) chart.getYAxis()
                            .getUserValueForPixelValue(pixelValueY);

                    // The annotation's x and y values must be a Date and a Double, as set by
                    // CCTooltipLockOnClickListener.
                    updateAnnotationText(tooltip, date, close, (Date) annotation.getXValue(), (Double) annotation.getYValue());
                    annotationPresent = true;
                    break;
                }
            }
        }

        if (!annotationPresent) {
            // With no usable annotation, the tooltip falls back to the value under the finger.
            updatePointText(tooltip, pixelValueX, pixelValueY);
        }

        if (listener != null) {
            listener.onTooltipChanged(tooltip, pixelValueX, pixelValueY);
        }
    }

    /**
     * Told about each redraw with the tooltip and the crosshair's pixel position.
     */
    public interface CBTooltipChangeListener {
        void onTooltipChanged(Tooltip tooltip, float pixelValueX, float pixelValueY);
    }
}
