/*
 * Declares an empty final class with no fields or methods, so it cannot be subclassed.
 */
package de.melretix.leverage.search.adapter;

public final class AdapterSlotOne {
}
