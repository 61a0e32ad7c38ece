/*
 * Reacts to the crosshair being switched on or off and posts a CBCrossHairStatus with the new
 * state on the shared event bus. When the crosshair turns off, it first resets the custom tooltip
 * view: the lock toggle is unchecked and the date and value texts are cleared. This way a later
 * activation starts with an empty tooltip.
 */
package de.melretix.widgets.interactivechart.chartlistener;

import android.widget.ToggleButton;

import com.shinobicontrols.charts.Crosshair;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.Tooltip;

import de.melretix.R;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.interactivechart.CCInteractiveChartTooltipView;

public class CCOnCrosshairActivationStateChanged implements ShinobiChart.OnCrosshairActivationStateChangedListener {
    private CCEventBus eventBus;

    public CCOnCrosshairActivationStateChanged() {
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    }

    @Override
    public void onCrosshairActivationStateChanged(final ShinobiChart chart) {
        Crosshair crosshair = chart.getCrosshair();

        // A chart without a crosshair posts nothing.
        if (crosshair != null) {
            Tooltip tooltip = null;
            // Starts inactive and is set to true only when the crosshair reports itself active.
            CBCrossHairStatus status = new CBCrossHairStatus(false);
            if (chart.getCrosshair().isActive()) {
                status.setActive(true);
            } else {

                tooltip = (Tooltip) crosshair.getTooltip();

                if (tooltip != null) {
                    // Assumes the tooltip view is a CCInteractiveChartTooltipView whose layout
                    // contains the lock button and both text views; otherwise a cast or null
                    // dereference fails.
                    CCInteractiveChartTooltipView tooltipView = (CCInteractiveChartTooltipView) tooltip
                            .getView();

                    ToggleButton button = (ToggleButton) tooltipView
                            .findViewById(R.id.interactive_chart_tooltip_lock_button);
                    // If a checked-change listener such as CCTooltipLockOnClickListener is
                    // attached, unchecking a checked button fires it, and its annotations are
                    // removed.
                    button.setChecked(false);

                    CCTextView tooltipDate = (CCTextView) tooltipView
                            .findViewById(R.id.interactive_chart_tooltip_moment);
                    tooltipDate.setText("");

                    CCTextView tooltipValue = (CCTextView) tooltipView
                            .findViewById(R.id.interactive_chart_tooltip_value);
                    tooltipValue.setText("");
                }
            }

            // Posted for both activation and deactivation.
            eventBus.postEvent(status);
        }
    }
}
