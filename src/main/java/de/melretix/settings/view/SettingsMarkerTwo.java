/*
 * An empty final class with no fields, methods or behavior of its own.
 */
package de.melretix.settings.view;

public final class SettingsMarkerTwo {
}
