/*
 * Declares a final class with no fields, methods or constructors.
 */
package de.melretix.widgets.bottomsheet;

public final class BottomSheetEmpty
{
}
