/*
 * Carries which AlertType to list, with paging values that default to null.
 */
package de.melretix.module.mdalerts.model.business

data class AlertCenterRequest(
    var alertType: AlertType,
    var pageSize: Int? = null,
    var pageNumber: Int? = null,
)
