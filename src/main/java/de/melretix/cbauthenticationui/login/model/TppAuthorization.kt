/*
 * Parcelable record of consent and authorisation identifiers that View.showAuthorization receives.
 * All fields are nullable, and deviceAuthRequestId defaults to 0.
 */
package de.melretix.cbauthenticationui.login.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TppAuthorization(
    val deviceAuthRequestId: Long? = 0,
    val consentType: String? = null,
    val authorisationId: String? = null,
    val consentIdExternal: String? = null,
    val consentId: String? = null,
) : Parcelable
