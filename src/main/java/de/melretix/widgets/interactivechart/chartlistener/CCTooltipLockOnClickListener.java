/*
 * Locks the crosshair position when the tooltip's lock toggle is checked and releases it when
 * unchecked. Checking converts the crosshair's pixel position to a date and a value, then adds a
 * black vertical line behind the data at that date and a CCInteractiveChartAnnotationView label at
 * that point. It then redraws the chart and posts CBTooltipStatus(true) on the default greenrobot
 * EventBus. Unchecking removes both stored annotations and posts false. CCOnCrosshairDrawListener
 * reads the label annotation as the start of the span it shows.
 */
package de.melretix.widgets.interactivechart.chartlistener;

import android.content.Context;
import android.graphics.Color;
import android.widget.CompoundButton;

import com.shinobicontrols.charts.Annotation;
import com.shinobicontrols.charts.AnnotationsManager;
import com.shinobicontrols.charts.ShinobiChart;

import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.widgets.interactivechart.CCInteractiveChartAnnotationView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CCTooltipLockOnClickListener implements
        CompoundButton.OnCheckedChangeListener {

    private ShinobiChart chart;

    private AnnotationsManager annotationsManager;

    /**
     * The label annotation at the locked point; it carries both a date and a value.
     */
    private Annotation viewAnnotation;

    /**
     * The marker line at the locked date; it is kept so unchecking can remove it.
     */
    private Annotation verticalLine;

    private EventBus eventBus;

    public CCTooltipLockOnClickListener(final ShinobiChart aChart) {
        chart = aChart;
        annotationsManager = aChart.getAnnotationsManager();
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onCheckedChanged(final CompoundButton aButton,
                                 final boolean isChecked) {

        if (isChecked) {
            // The chart must have a crosshair; its current pixel position is the point being
            // locked.
            float aCurrentX = chart.getCrosshair().getPixelXValue();
            float aCurrentY = chart.getCrosshair().getPixelYValue();

            Date chartXValue = (Date) chart.getXAxis()
                    .getUserValueForPixelValue(aCurrentX);
            Double chartYValue = (Double) chart.getYAxis()
                    .getUserValueForPixelValue(aCurrentY);

            ApplicationContextHolder.getContext();
            // This context may be null when none has been stored, and it is passed to the label
            // view as is.
            Context context = ApplicationContextHolder.getContextOrNull();
            CCInteractiveChartAnnotationView labelView = new CCInteractiveChartAnnotationView(
                    context);

            verticalLine = annotationsManager
                    .addVerticalLineAnnotation(chartXValue, 1f, chart.getXAxis(),
                            chart.getYAxis());
            verticalLine.getStyle().setBackgroundColor(Color.BLACK);
            verticalLine.setPosition(Annotation.Position.BEHIND_DATA);

            // Placed at the locked date and value, so its x is a Date and its y a Double, as the
            // draw listener's span mode expects.
            viewAnnotation = annotationsManager.addViewAnnotation(labelView,
                    chartXValue, chartYValue, chart.getXAxis(), chart.getYAxis());

            // Redraws so the new annotations show at once.
            chart.redrawChart();

            eventBus.post(new CBTooltipStatus(true));
        } else {

            // The null checks cover unchecking before anything has been locked.
            if (viewAnnotation != null) {
                annotationsManager.removeAnnotation(viewAnnotation);
            }

            if (verticalLine != null) {
                annotationsManager.removeAnnotation(verticalLine);
            }

            eventBus.post(new CBTooltipStatus(false));
        }

    }

}
