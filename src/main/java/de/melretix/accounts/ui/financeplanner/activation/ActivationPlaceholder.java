/*
 * Empty final class with no fields or methods, so it carries no behavior.
 */
package de.melretix.accounts.ui.financeplanner.activation;

public final class ActivationPlaceholder {
}
