/*
 * Names the two alert listings an AlertCenterRequest can select.
 */
package de.melretix.module.mdalerts.model.business

enum class AlertType {
    ACTIVE,
    HISTORY,
}
