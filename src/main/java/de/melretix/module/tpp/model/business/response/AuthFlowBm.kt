/*
 * Enumerates the two flow kinds that a device auth entry can name.
 */
package de.melretix.module.tpp.model.business.response

enum class AuthFlowBm {
    AIS,
    PIS
}
