/*
 * Parcelable bundle of a transfer's info, mode, input mode and requester URI, so this state can
 * travel through an Intent or Bundle.
 */
package de.melretix.banking.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.module.banking.model.helper.CCCashTransferInfo
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class CashTransferVm(
    val cashTransferInfo: CCCashTransferInfo? = null,
    val cashTransferMode: Int? = 0,
    val cashTransferInputMode: String? = null,
    val requesterUri: String? = null,
) : Parcelable
