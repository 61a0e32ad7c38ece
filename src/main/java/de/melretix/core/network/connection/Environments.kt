/*
 * Environment names accepted by setEnvironment; each matches a ConnectionConfig entry.
 */
package de.melretix.core.network.connection

enum class Environments {
    X0, D0, D1, T0, T1, U0, U1
}
