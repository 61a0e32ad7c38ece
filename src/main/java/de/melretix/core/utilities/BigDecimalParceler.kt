/*
 * Stores a BigDecimal in a Parcel as its string form and rebuilds it with the String constructor,
 * keeping both value and scale.
 */
package de.melretix.core.utilities

import android.os.Parcel
import java.math.BigDecimal
import kotlinx.parcelize.Parceler

object BigDecimalParceler : Parceler<BigDecimal> {
    override fun create(parcel: Parcel): BigDecimal = BigDecimal(parcel.readString())

    override fun BigDecimal.write(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }
}
