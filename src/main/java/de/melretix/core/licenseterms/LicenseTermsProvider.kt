/*
 * Declares a callback-based request whose callback receives the list of library license entries or
 * an error response.
 */
package de.melretix.core.licenseterms

import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

interface LicenseTermsProvider {

    fun requestLicenseTerms(callback: RequestCallback<List<LicenseBm>, ErrorResponseBm>)
}
