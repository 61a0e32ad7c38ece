/*
 * Two-state status, NEW or CONSUMED, with no transitions enforced here.
 */
package de.melretix.module.tpp.model.business

enum class DeviceAuthStatusBm {
    NEW, CONSUMED
}
