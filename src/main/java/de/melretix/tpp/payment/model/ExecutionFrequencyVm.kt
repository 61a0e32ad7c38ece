/*
 * Parcelable recurrence frequencies, from weekly to yearly, plus an UNKNOWN entry.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class ExecutionFrequencyVm : Parcelable {
    WEEKLY,
    TWOWEEKLY,
    MONTHLY,
    TWOMONTHLY,
    QUARTERLY,
    BIANNUAL,
    YEARLY,
    UNKNOWN
}
