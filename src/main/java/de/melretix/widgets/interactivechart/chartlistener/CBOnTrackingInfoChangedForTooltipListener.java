/*
 * Handles tracking changes of the chart tooltip. It moves the tooltip center to the nearest
 * selected point. When the tooltip's view is a CCInteractiveChartTooltipView, it also posts that
 * point's x value on the shared event bus, so other code can follow the tracked date. The bus
 * instance is fetched once from the wrapper singleton at construction.
 */
package de.melretix.widgets.interactivechart.chartlistener;

import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.Tooltip;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.widgets.interactivechart.CCInteractiveChartTooltipView;

import java.util.Date;

public class CBOnTrackingInfoChangedForTooltipListener implements
        ShinobiChart.OnTrackingInfoChangedForTooltipListener {

    private CCEventBus eventBus;

    public CBOnTrackingInfoChangedForTooltipListener() {
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    }

    @Override
    public void onTrackingInfoChanged(final Tooltip tooltip,
                                      @SuppressWarnings("rawtypes") final DataPoint nearestPoint,
                                      @SuppressWarnings("rawtypes") final DataPoint nearestSelectedPoint,
                                      @SuppressWarnings("rawtypes") final DataPoint nearestSelectedPointInOtherSeries) {

        // nearestSelectedPoint is used before any check and must not be null.
        tooltip.setCenter(nearestSelectedPoint);
        CCInteractiveChartTooltipView tooltipView;
        // Tooltips with any other view are only re-centred and nothing is posted.
        if ((tooltip.getView() != null)
                && (tooltip.getView() instanceof CCInteractiveChartTooltipView)) {

            tooltipView = (CCInteractiveChartTooltipView) (tooltip.getView());
            // The x value is cast to Date, so the series must use date x values; any other type
            // throws a ClassCastException.
            eventBus.postEvent((Date) nearestSelectedPoint.getX());
        }
    }
}
