/*
 * Pairs the conditions modal's view and presenter. The presenter exposes loadConditions. The view
 * builds a BpBaseFeesUiModel from a threshold and optional level detail, then shows that model
 * together with a uri.
 */
package de.melretix.brokeragepricing.ui.contract

import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.brokeragepricing.ui.BpBaseFeesUiModel
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

internal interface BrokeragePricingConditionsModalContract {
    interface View : CBBaseView {
        fun showFees(uiModel: BpBaseFeesUiModel, uri: String)
        fun createUiModel(
            threshold: Int,
            levelDetail: LevelDetailBm?
        ): BpBaseFeesUiModel
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadConditions()
    }
}
