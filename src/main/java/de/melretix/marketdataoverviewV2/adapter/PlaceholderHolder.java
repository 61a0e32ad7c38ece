/*
 * An empty final class with no members or behaviour.
 */
package de.melretix.marketdataoverviewV2.adapter;

public final class PlaceholderHolder {
}
