/*
 * Presents a summary of CRM user info: on start the mapper's summary items go to the view, and a
 * details click hands the unmapped user info over.
 */
package de.melretix.product.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.contract.SummaryContract
import de.melretix.product.model.mapper.UserDataSummaryVmMapper
import kotlinx.coroutines.CoroutineDispatcher

internal class SummaryPresenter(
    private val userInfo: CrmUserInfoResponseBm?,
    private val userDataMapper: UserDataSummaryVmMapper?,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<SummaryContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), SummaryContract.Presenter {

    override fun start() {
        // With no mapper or a null mapping result, the view still receives an empty result rather
        // than nothing.
        view?.showSummaryItems(userDataMapper?.transform(userInfo).orEmpty())
    }

    override fun onDetailsClicked() {
        view?.showUserInfo(userInfo)
    }
}
