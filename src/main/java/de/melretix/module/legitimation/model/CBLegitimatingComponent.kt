package de.melretix.module.legitimation.model

import android.os.Parcelable

/**
 * Public interface exposing all supported business cases requiring legitimation
 */
interface CBLegitimatingComponent : Parcelable {

    /**
     * Returns the identifier used by the MW to identify the business case
     */
    val identifier: String

    /**
     * Describes whether the underlying business case is login related or not.
     */
    fun isLoginLegitimatingComponent(): Boolean = false

    /**
     * Describes whether the underlying business case is trading related or not.
     */
    fun isTrading(): Boolean = false

}
