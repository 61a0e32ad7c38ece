/*
 * Parcels a Date as one long of epoch milliseconds and rebuilds it from that long.
 */
package de.melretix.core.utilities

import android.os.Parcel
import java.util.Date
import kotlinx.parcelize.Parceler

object DateParceler : Parceler<Date> {

    override fun create(parcel: Parcel): Date = Date(parcel.readLong())

    override fun Date.write(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
    }
}
