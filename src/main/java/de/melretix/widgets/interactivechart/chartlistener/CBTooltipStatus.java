/*
 * Immutable flag for the tooltip lock state; CCTooltipLockOnClickListener posts it.
 */
package de.melretix.widgets.interactivechart.chartlistener;

/**
 * TooltipStatus.
 */
public class CBTooltipStatus {

    private boolean active;

	public CBTooltipStatus(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}
