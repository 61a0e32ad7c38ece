/*
 * Supplies tracking data for a touched or pressed action on the depot detail screen; the action
 * name stays "UNKNOWN" until setActionName is called.
 */
package de.melretix.depot.ui;

import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;

public class CCTrackingActionHelper implements ICCTrackingActionDataForTouchedOrPressed {

    private String actionName = "UNKNOWN";
    private static final String SCREEN_NAME = "MeineFinanzen:Depot:Detail";

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
