package de.melretix.widgets;

/**
 * Empty marker class.
 */
public final class WidgetPackageMarker {
}
