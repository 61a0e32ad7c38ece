/*
 * Empty final class with no fields or methods.
 */
package de.melretix.widgets.interactivechart;

public final class InteractiveChartMarker {
}
