/*
 * Receives consent row events: document taps by URL and checkbox toggles by id.
 */
package de.melretix.gtc.view.adapter

internal interface ConsentListAdapterListener {
    fun onConsentDocumentClicked(url: String)
    fun onConsentChecked(id: String, checked: Boolean)
}
