/*
 * Three reasons for ordering a card, made Parcelable through Parcelize.
 */
package de.melretix.cct.presenter.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class OrderNewCardReasonType : Parcelable {
    DEFECT, LOST, STOLEN
}
