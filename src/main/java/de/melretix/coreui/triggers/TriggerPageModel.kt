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
) {
    /**
     * The texts by the names the device binding and the credit card pages give them, each shown
     * where it fits what the page's controls do: content/mainContent is the body under its heading
     * (additionalTitle/mainTitle); the page's action (actionButtonTitle, infoButtonActionText) is
     * the footer link that leads to it; cancelButtonTitle/positiveButtonText is the button that
     * goes on without it; cancelActionButtonSmallTitle/infoButtonText labels the checkbox that
     * turns the page off.
     */
    constructor(
        title: String? = null,
        content: String? = null,
        cancelButtonTitle: String? = null,
        actionButtonTitle: String? = null,
        cancelActionButtonSmallTitle: String? = null,
        additionalTitle: String? = null,
        mainTitle: String? = null,
        mainContent: String? = null,
        infoButtonActionText: String? = null,
        infoButtonText: String? = null,
        positiveButtonText: String? = null
    ) : this(
        screenTitle = title,
        bodyTitle = additionalTitle ?: mainTitle,
        bodyText = content ?: mainContent,
        continueTextButton = actionButtonTitle ?: infoButtonActionText,
        cancelTextButton = cancelButtonTitle ?: positiveButtonText,
        disclaimerCheckboxText = cancelActionButtonSmallTitle ?: infoButtonText
    )
}
