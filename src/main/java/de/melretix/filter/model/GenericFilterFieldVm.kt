/*
 * Holds one filter field with its label, description, a private selection flag and its values, and
 * sends it through an Android Parcel: writeToParcel writes the fields in a fixed order that the
 * Parcel constructor, reached through CREATOR, reads back.
 */
package de.melretix.filter.model

import android.os.Parcel
import android.os.Parcelable

data class GenericFilterFieldVm(
    val identifier: String,
    val label: String,
    val description: String,
    private var isSelected: Boolean,
    val values: List<GenericFilterValueVm>
) : Parcelable {

    /**
     * Reads null strings and a missing list as empty, so a rebuilt field never holds null.
     */
    constructor(parcel: Parcel) : this(
        identifier = parcel.readString() ?: "",
        label = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        isSelected = parcel.readByte() != 0.toByte(),
        values = parcel.createTypedArrayList(GenericFilterValueVm.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(label)
        parcel.writeString(description)
        // Stored as one byte, 1 or 0; reading treats any nonzero byte as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeTypedList(values)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenericFilterFieldVm> {
        override fun createFromParcel(parcel: Parcel) = GenericFilterFieldVm(parcel)

        override fun newArray(size: Int): Array<GenericFilterFieldVm?> = arrayOfNulls(size)
    }
}
