/*
 * Bundles account number, birth date, transaction id, customer number and SCA invoke as one
 * Serializable, all-non-null value.
 */
package de.melretix.cbauthenticationui.onlinepin.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus

import java.io.Serializable

data class OPinSummaryVm(
    val accountNumber: String,
    val birthDate: String,
    val txId: String,
    val crmCustomerNo: String,
    val scaInvoke: AuthTypeStatus.ScaInvoke
) : Serializable
