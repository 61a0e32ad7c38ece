/*
 * Declares an empty final class with no members.
 */
package de.melretix.accounts.ui.turnover;

public final class TurnoverPlaceholder {
}
