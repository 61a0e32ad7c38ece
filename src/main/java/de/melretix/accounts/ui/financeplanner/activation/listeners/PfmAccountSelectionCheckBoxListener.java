package de.melretix.accounts.ui.financeplanner.activation.listeners;

import android.widget.CompoundButton;

/**
 * Its a simple listener containing callback which will be called
 * when user makes a selection or de-selection for accounts in the finance planner activation
 * screen.
 */
public interface PfmAccountSelectionCheckBoxListener {

    /**
     * Invoked when user makes selection or de-selection for
     * accounts in the finance planner activation screen.
     *
     * @param button      view which was toggled
     * @param isSelected  represents selection status of the view
     *                    True for selected & False for deselected
     */
    void onSelectionChanged(CompoundButton button, boolean isSelected);
}
