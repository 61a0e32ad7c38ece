/*
 * Stores a BigInteger in a Parcel as decimal text and parses it back with the String constructor.
 */
package de.melretix.core.utilities

import android.os.Parcel
import java.math.BigInteger
import kotlinx.parcelize.Parceler

object BigIntegerParceler : Parceler<BigInteger> {
    override fun create(parcel: Parcel): BigInteger = BigInteger(parcel.readString())

    override fun BigInteger.write(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }
}
