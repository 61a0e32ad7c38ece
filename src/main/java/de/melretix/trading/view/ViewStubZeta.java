/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package de.melretix.trading.view;

public final class ViewStubZeta {}
