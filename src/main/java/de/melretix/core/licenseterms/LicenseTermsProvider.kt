package de.melretix.core.licenseterms

import de.melretix.core.utilities.RequestCallback

/**
 * Results arrive through the callback instead of being returned from the request.
 */
interface LicenseTermsProvider {

    fun requestLicenseTerms(callback: RequestCallback)
}
