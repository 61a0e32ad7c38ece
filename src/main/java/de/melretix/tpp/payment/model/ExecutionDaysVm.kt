/*
 * Parcelable execution days, where day holds the day-of-month number for DAY_01 through DAY_30.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class ExecutionDaysVm(val day: Int = 0) : Parcelable {
    DAY_01(1),
    DAY_02(2),
    DAY_03(3),
    DAY_04(4),
    DAY_05(5),
    DAY_06(6),
    DAY_07(7),
    DAY_08(8),
    DAY_09(9),
    DAY_10(10),
    DAY_11(11),
    DAY_12(12),
    DAY_13(13),
    DAY_14(14),
    DAY_15(15),
    DAY_16(16),
    DAY_17(17),
    DAY_18(18),
    DAY_19(19),
    DAY_20(20),
    DAY_21(21),
    DAY_22(22),
    DAY_23(23),
    DAY_24(24),
    DAY_25(25),
    DAY_26(26),
    DAY_27(27),
    DAY_28(28),
    DAY_29(29),
    DAY_30(30),
    /**
     * DAYLAST and MONDAY to FRIDAY pass no argument, so their day is the default 0, distinct from
     * UNKNOWN's -1.
     */
    DAYLAST,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    UNKNOWN(-1);
}
