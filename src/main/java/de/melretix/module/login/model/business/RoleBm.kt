package de.melretix.module.login.model.business

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A Business Model class representing the user's role.
 */
@Parcelize
data class RoleBm(
    var roleId: String? = null
): Parcelable
