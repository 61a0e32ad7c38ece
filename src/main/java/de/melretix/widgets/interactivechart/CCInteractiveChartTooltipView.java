package de.melretix.widgets.interactivechart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import de.melretix.R;

/**
 * Tooltip view for all charts.
 *
 */
public class CCInteractiveChartTooltipView extends RelativeLayout {

    private int layoutId = R.layout.cb_interactive_chart_tooltip_01;

    private LayoutInflater inflater;

    private View view;

    /**
     * Tooltip view for a chart.
     *
     * @param context the context for this view
     */
    public CCInteractiveChartTooltipView(final Context context) {
        // The layout is inflated with attachToRoot true, so its child ids can be found with
        // findViewById on this view.
        super(context);
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(layoutId, this, true);
    }
}
