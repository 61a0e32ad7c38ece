/*
 * An empty final class with no members or behaviour.
 */
package de.melretix.depot.ui;

public final class EmptyDepotMarker {}
