/*
 * Declares a final class with no fields, methods or constructors.
 */
package de.melretix.core.utilities;

public final class ByteUtils {
}
