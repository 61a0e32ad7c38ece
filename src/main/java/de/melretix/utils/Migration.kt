/*
 * Internal contract with a single no-argument, no-result method, migrate.
 */
package de.melretix.utils

internal interface Migration {

  fun migrate()
}
