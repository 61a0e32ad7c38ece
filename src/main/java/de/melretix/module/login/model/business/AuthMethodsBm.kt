package de.melretix.module.login.model.business

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One authentication method of the customer with its status and detail.
 */
@Parcelize
data class AuthMethodsBm(
    val authType: AuthType?,
    val authStatus: AuthStatus?,
    val authTypeDetail: String?
) : Parcelable
