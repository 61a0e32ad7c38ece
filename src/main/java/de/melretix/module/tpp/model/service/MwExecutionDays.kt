/*
 * Gson-mapped enum of execution days: thirty numbered day constants, then DAYLAST, then the five
 * weekdays Monday to Friday. Numbered days are written without the underscore but read in either
 * spelling. Every other constant maps to its own name. The enum declares no fields or methods.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName

enum class MwExecutionDays {
    /**
     * Gson writes the value string, so DAY_01 serializes as "DAY01"; on reading, both "DAY01" and
     * "DAY_01" give DAY_01. The same pattern repeats through DAY_30, and a string such as "DAY1"
     * matches no constant.
     */
    @SerializedName(value = "DAY01", alternate = ["DAY_01"])
    DAY_01,

    @SerializedName(value = "DAY02", alternate = ["DAY_02"])
    DAY_02,

    @SerializedName(value = "DAY03", alternate = ["DAY_03"])
    DAY_03,

    @SerializedName(value = "DAY04", alternate = ["DAY_04"])
    DAY_04,

    @SerializedName(value = "DAY05", alternate = ["DAY_05"])
    DAY_05,

    @SerializedName(value = "DAY06", alternate = ["DAY_06"])
    DAY_06,

    @SerializedName(value = "DAY07", alternate = ["DAY_07"])
    DAY_07,

    @SerializedName(value = "DAY08", alternate = ["DAY_08"])
    DAY_08,

    @SerializedName(value = "DAY09", alternate = ["DAY_09"])
    DAY_09,

    @SerializedName(value = "DAY10", alternate = ["DAY_10"])
    DAY_10,

    @SerializedName(value = "DAY11", alternate = ["DAY_11"])
    DAY_11,

    @SerializedName(value = "DAY12", alternate = ["DAY_12"])
    DAY_12,

    @SerializedName(value = "DAY13", alternate = ["DAY_13"])
    DAY_13,

    @SerializedName(value = "DAY14", alternate = ["DAY_14"])
    DAY_14,

    @SerializedName(value = "DAY15", alternate = ["DAY_15"])
    DAY_15,

    @SerializedName(value = "DAY16", alternate = ["DAY_16"])
    DAY_16,

    @SerializedName(value = "DAY17", alternate = ["DAY_17"])
    DAY_17,

    @SerializedName(value = "DAY18", alternate = ["DAY_18"])
    DAY_18,

    @SerializedName(value = "DAY19", alternate = ["DAY_19"])
    DAY_19,

    @SerializedName(value = "DAY20", alternate = ["DAY_20"])
    DAY_20,

    @SerializedName(value = "DAY21", alternate = ["DAY_21"])
    DAY_21,

    @SerializedName(value = "DAY22", alternate = ["DAY_22"])
    DAY_22,

    @SerializedName(value = "DAY23", alternate = ["DAY_23"])
    DAY_23,

    @SerializedName(value = "DAY24", alternate = ["DAY_24"])
    DAY_24,

    @SerializedName(value = "DAY25", alternate = ["DAY_25"])
    DAY_25,

    @SerializedName(value = "DAY26", alternate = ["DAY_26"])
    DAY_26,

    @SerializedName(value = "DAY27", alternate = ["DAY_27"])
    DAY_27,

    @SerializedName(value = "DAY28", alternate = ["DAY_28"])
    DAY_28,

    @SerializedName(value = "DAY29", alternate = ["DAY_29"])
    DAY_29,

    @SerializedName(value = "DAY30", alternate = ["DAY_30"])
    DAY_30,

    /**
     * DAYLAST has no alternate spelling, so only the exact string "DAYLAST" reads into it; no
     * DAY_31 constant exists.
     */
    @SerializedName(value = "DAYLAST")
    DAYLAST,

    /**
     * Weekday annotations equal the constant names, so the JSON is the same as Gson's default
     * naming; no Saturday or Sunday constant exists.
     */
    @SerializedName(value = "MONDAY")
    MONDAY,

    @SerializedName(value = "TUESDAY")
    TUESDAY,

    @SerializedName(value = "WEDNESDAY")
    WEDNESDAY,

    @SerializedName(value = "THURSDAY")
    THURSDAY,

    @SerializedName(value = "FRIDAY")
    FRIDAY
}
