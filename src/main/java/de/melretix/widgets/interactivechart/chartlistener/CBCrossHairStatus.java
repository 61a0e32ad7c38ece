/*
 * Mutable flag telling whether the chart crosshair is active; CCOnCrosshairActivationStateChanged
 * posts it on the event bus.
 */
package de.melretix.widgets.interactivechart.chartlistener;

/**
 * CrossHairStatus.
 */
public class CBCrossHairStatus {

    private boolean active = false;

    public CBCrossHairStatus(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
