/*
 * Requests license terms from the provider and passes the result to whatever view is attached when
 * the callback arrives.
 */
package de.melretix.info.presenter

import de.melretix.core.licenseterms.LicenseTermsProvider
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.info.contract.LicenseTermsContract

internal class LicenseTermsPresenter(private val licenseTermsProvider: LicenseTermsProvider) :
    AbstractPresenter<LicenseTermsContract.View>(), LicenseTermsContract.Presenter {

    override fun loadLicenseTerms() {
        // Nothing is shown if the result is null or if view is null at callback time.
        licenseTermsProvider.requestLicenseTerms(
            RequestCallbackHandler({ licenseTerms ->
                licenseTerms?.let { view?.showLicenseTerms(it) }
            })
        )
    }
}
