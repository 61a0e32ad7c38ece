/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.info.ui;

public final class UiPlaceholder {

}
