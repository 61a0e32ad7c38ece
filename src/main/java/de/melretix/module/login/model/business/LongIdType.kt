package de.melretix.module.login.model.business

import android.os.Parcelable
import de.melretix.module.login.model.service.response.MWLoginResponse
import kotlinx.android.parcel.Parcelize

/**
 * An enumeration representing the long ID type.
 */
@Parcelize
enum class LongIdType : Parcelable {
    /**
     * Represents the long ID type "N".
     */
    N,

    /**
     * Represents the long ID type "L".
     */
    L,
    /**
     * The semicolon ends the constant list; Kotlin requires it before the companion object below.
     */
    ;

    companion object {
        /**
         * Converts a MW long ID type from the service to a [LongIdType] business model.
         *
         * @param type The MW long ID type from the service.
         * @return The corresponding [LongIdType] business model.
         */
        fun fromService(type: MWLoginResponse.MWLongIdType?): LongIdType? {
            // A null type, or any service constant other than N or L, yields null.
            return when (type) {
                MWLoginResponse.MWLongIdType.N -> N
                MWLoginResponse.MWLongIdType.L -> L
                else -> null
            }
        }
    }
}
