/*
 * BaseRequestBm request data with a required, mutable isCashTransfer flag and no defaults.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class ClientInfoExtendedRequestBm(
    override val customerNumber: String?,
    var isCashTransfer: Boolean
) : BaseRequestBm
