/*
 * Parcelable schedule combining an execution day and frequency with a start date and an optional
 * end date, both as strings.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExecutionPeriodicityVm(
    val dayOfExecution: ExecutionDaysVm,
    val startDate: String,
    val endDate: String?,
    val frequency: ExecutionFrequencyVm,
) : Parcelable
