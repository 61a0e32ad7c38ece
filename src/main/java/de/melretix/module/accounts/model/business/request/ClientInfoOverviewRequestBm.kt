/*
 * BaseRequestBm request data; both flags, isApacActive and showInvalidAccounts, are mutable and
 * have no defaults.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class ClientInfoOverviewRequestBm(
    override val customerNumber: String?,
    var isApacActive: Boolean,
    var showInvalidAccounts: Boolean
) : BaseRequestBm
