/*
 * Holds one filter value with a current selection and a separate enabled flag, both mutable, and
 * sends it through an Android Parcel: writeToParcel writes the fields in a fixed order that the
 * Parcel constructor, reached through CREATOR, reads back.
 */
package de.melretix.filter.model

import android.os.Parcel
import android.os.Parcelable

data class GenericFilterValueVm(
    val label: String = "",
    val value: String = "",
    val description: String = "",
    var isSelected: Boolean = false,
    var isFilterEnabled: Boolean = false
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly: three strings, then the selection byte,
     * then the enabled byte. Swapping the two reads would mix up the two flags.
     */
    constructor(parcel: Parcel) : this(
        label = parcel.readString() ?: "",
        value = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        isSelected = parcel.readByte() != 0.toByte(),
        isFilterEnabled = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeString(description)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isFilterEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenericFilterValueVm> {
        override fun createFromParcel(parcel: Parcel) = GenericFilterValueVm(parcel)

        override fun newArray(size: Int): Array<GenericFilterValueVm?> = arrayOfNulls(size)
    }
}
