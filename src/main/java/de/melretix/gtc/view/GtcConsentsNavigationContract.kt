package de.melretix.gtc.view

/**
 * GtcConsentTanFragment calls onNextStep on a parent implementing this, through a safe cast.
 */
interface GtcConsentsNavigationContract {
    fun onConsentsSelected(selectedConsentIds: List<String>)
    fun onCloseRequested()
    fun onNextStep()
    fun openUrl(url: String)
}
