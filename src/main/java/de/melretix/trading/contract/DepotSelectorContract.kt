package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.trading.model.DepotInfoVm
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm

/**
 * Presenter and View are paired through CBBasePresenter<View>, so a presenter only drives this
 * View.
 */
interface DepotSelectorContract {
    interface Presenter : CBBasePresenter<View> {
        fun selectDepot(depotInfo: DepotInfoVm)
        /**
         * selectedDepot and pieceText may be null, so a depot selection can be requested without a
         * current depot or piece text.
         */
        fun requestDepotSelection(
            selectedDepot: DepotInfoBm?,
            savingsPlanText: String,
            depotName: String,
            showPositions: Boolean,
            pieceText: String?
        )
    }

    interface View : CBBaseView {
        /**
         * Takes the business model DepotInfoBm and may be null, while the list uses DepotInfoVm.
         */
        fun showSelectedDepot(depotInfo: DepotInfoBm?)
        fun showDepotList(depotList: List<DepotInfoVm>)
        fun setUpDepotList()
        fun closeDialog()
    }
}
