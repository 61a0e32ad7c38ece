/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.generic.ui;

public final class EmptyMarkerTwo
{

}
