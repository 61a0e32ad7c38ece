package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.CompanyProfileBm

/**
 * Contract for views displaying a company profile.
 */
interface SnapshotFirmenprofilContract {

    interface View : CBBaseView {

        fun showCompanyProfile(profile: CompanyProfileBm)
        /**
         * To be called when there is no profile for this security.
         */
        fun showEmptyState()
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * The ISIN is non-null. When there is no profile, the view gets showEmptyState instead of
         * showCompanyProfile.
         */
        fun loadCompanyProfile(isin: String)
    }
}
