/*
 * Maps an optional navigation name onto a fixed set of parcelable target screens, falling back to
 * UNKNOWN.
 */
package de.melretix.gpay.view

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Representation of the various possible target screens of CCT navigation
 */
@Parcelize
enum class CctTargetScreen : Parcelable{
    CARD_LIST, CARD_SETTINGS, CARD_LIMIT, CARD_COUNTRY_SETTINGS, UNKNOWN;

    companion object {
        fun fromValue(value: String?): CctTargetScreen {
            return try {
                // The match ignores case, so "card_list" gives CARD_LIST; null or any name with no
                // constant ends in UNKNOWN via the catch.
                CctTargetScreen.valueOf(value?.uppercase() ?: "")
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
