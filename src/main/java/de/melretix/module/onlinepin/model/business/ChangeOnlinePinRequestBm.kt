/*
 * Business input for changeOnlinePin. ChangeOnlinePinRequestMapper copies each field unchanged.
 */
package de.melretix.module.onlinepin.model.business

data class ChangeOnlinePinRequestBm(
    val oldPin: String,
    val newPin: String,
    val isForced: Boolean,
    val tan: String
)
