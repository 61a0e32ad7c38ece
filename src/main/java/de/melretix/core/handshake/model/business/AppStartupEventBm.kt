package de.melretix.core.handshake.model.business

import android.os.Parcelable
import de.melretix.core.model.displaymessage.CBDisplayMessage
import kotlinx.parcelize.Parcelize

/**
 * Business model containing the outcome of a handshake call
 */
@Parcelize
data class AppStartupEventBm(
    val isSuccessful: Boolean,
    val displayMessage: CBDisplayMessage?
) : Parcelable
