/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.marketdataoverviewV2.ui;

public final class UnusedHolderOne {

}
