/*
 * Declares a final class with no fields, methods or constructors.
 */
package de.melretix.core.network.connection;

public final class ConnectionConstants {
}
