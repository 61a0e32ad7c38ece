/*
 * Declares an empty final class with no members.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

public final class PlaceholderTypeA {
}
