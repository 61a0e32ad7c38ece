package de.melretix.cbauthenticationui.onlinepin.contract

/**
 * Implemented by the container of the online PIN steps. Each step moves the process on with one
 * call; the container picks the next step from the current one.
 */
internal interface OpinNavigationContract {

    fun showTanScreen(summaryVm: OPinSummaryVm? = null)

    /**
     * The data entry step hands on the summary that the TAN step shows.
     */
    fun navigateToSummary(summaryVm: OPinSummaryVm) = showTanScreen(summaryVm)

    fun navigateToNextStep() = showTanScreen()
}
