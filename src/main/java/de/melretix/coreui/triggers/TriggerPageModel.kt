package de.melretix.coreui.triggers

import androidx.annotation.DrawableRes

/**
 * Text fields default to empty strings but may still be null; screenImage defaults to null.
 */
data class TriggerPageModel(
    @DrawableRes val screenImage: Int? = null,
    val screenTitle: String? = "",
    val bodyTitle: String? = "",
    val bodyText: String? = "",
    val continueTextButton: String? = "",
    val cancelTextButton: String? = "",
    val disclaimerCheckboxText: String? = ""
)
