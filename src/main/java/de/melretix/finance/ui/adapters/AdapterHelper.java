/*
 * Declares an empty final class with no members or behaviour.
 */
package de.melretix.finance.ui.adapters;

final public class AdapterHelper {
}
