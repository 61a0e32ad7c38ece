/*
 * Empty final class that declares no members and holds no state.
 */
package de.melretix.search.ui;

public final class SearchUiEmptyB {
}
