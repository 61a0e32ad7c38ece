/*
 * Final class with an empty body, so it adds no behavior or state.
 */
package de.melretix.search.ui;

public final class SearchUiEmptyC {
}
