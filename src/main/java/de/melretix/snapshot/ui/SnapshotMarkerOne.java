/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.snapshot.ui;

public final class SnapshotMarkerOne {
}
