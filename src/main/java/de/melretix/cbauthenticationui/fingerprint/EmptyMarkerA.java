/*
 * Declares a final class that has no fields or methods of its own.
 */
package de.melretix.cbauthenticationui.fingerprint;

public final class EmptyMarkerA {
}
