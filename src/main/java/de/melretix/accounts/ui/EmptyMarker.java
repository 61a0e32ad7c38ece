/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.accounts.ui;

public final class EmptyMarker {
}
