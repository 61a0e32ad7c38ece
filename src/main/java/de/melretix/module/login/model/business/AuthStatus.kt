package de.melretix.module.login.model.business

import android.os.Parcelable
import de.melretix.module.login.model.service.response.MWAuthStatus
import kotlinx.android.parcel.Parcelize

/**
 * Status of an authentication method; the constants carry the status codes of [MWAuthStatus]
 * (A: accepted).
 */
@Parcelize
enum class AuthStatus : Parcelable {
    U,
    I,
    X,
    A,
    W,
    Y,
    L,
    O,
    D,
    P;

    companion object {
        /**
         * A null service status yields null.
         */
        fun fromService(status: MWAuthStatus?): AuthStatus? = status?.let { valueOf(it.name) }
    }
}
