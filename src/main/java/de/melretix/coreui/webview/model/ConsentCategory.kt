package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
Enum for the categories used by the webapp for web consent
1 basic consent
2 performance consent
 */

enum class ConsentCategory {
    /**
     * Gson reads and writes this constant as "1", not by its name.
     */
    @SerializedName("1")
    BASIC,

    @SerializedName("2")
    PERF
}
