/*
 * Declares an empty final class with no state or methods.
 */
package de.melretix.widgets.popup;

public final class PopupStub {
}
