/*
 * Carries a savings plan target screen and an optional depot number, read from JSON by Gson.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
 * Only depotNo is nullable; neither field has a default value.
 */
data class SavingsPlanExternalNavigationData(

    @SerializedName("target")
    val target: SavingsPlanTargetScreen,

    @SerializedName("depotNo")
    val depotNo: String?

)
