/*
 * Restricted-login application types, which are mapped by name onto MWApplicationType.
 */
package de.melretix.module.onlinepin.model.business

enum class ApplicationTypeBm {
    NORMAL, WM
}
