package de.melretix.core.model

import com.google.gson.annotations.SerializedName

/**
 * Business lines, serialized by their short code
 */
enum class BusinessLine constructor(val value: String) {
    /**
     * Gson writes and reads the annotation text, while code reads value; the two strings must stay
     * equal (DAB is sent as "B2B").
     */
    @SerializedName("B2B") DAB("B2B"),
    @SerializedName("B2C") CONSORS_BANK("B2C"),
    @SerializedName("WM") WEALTH_MANAGEMENT("WM") // Wealth Management
}
