/*
 * Holds an empty final class that declares no members at all.
 */
package de.melretix.leverage.search.ui;

public final class LeverageSearchStub {
}
