/*
 * Two-state enum without Gson annotations, so constant names serialize unchanged.
 */
package de.melretix.module.tpp.model.service

enum class MwDeviceAuthStatus {
    NEW,
    CONSUMED
}
