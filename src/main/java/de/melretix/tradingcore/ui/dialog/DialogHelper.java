/*
 * Declares an empty final class with no members and no behavior.
 */
package de.melretix.tradingcore.ui.dialog;

public final class DialogHelper {}
