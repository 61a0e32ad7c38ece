/*
 * Loads the CMS text for each depot condition in the status data concurrently, joins the fetched
 * and formatted texts, and passes them to the view with a UI model that the view builds.
 * loadConditions turns the activity indicator on before it launches the coroutine and turns it off
 * on the main dispatcher just before showFees, so the indicator covers the whole fetch. Failed
 * fetches and texts that MessageFormat rejects are dropped, so the result holds only the parts
 * that succeeded, in the order of the condition list.
 */
package de.melretix.brokeragepricing.ui.presenter

import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.ui.contract.BrokeragePricingConditionsModalContract
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.MessageFormat

internal class BrokeragePricingConditionsModalPresenter(
    private val cmsContentService: CCCmsContentService,
    private val statusData: StatusDataBm,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<BrokeragePricingConditionsModalContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), BrokeragePricingConditionsModalContract.Presenter {

    override fun loadConditions() {
        view?.setActivityIndicator(true)

        launch {
            val conditionDetailContentJobs: MutableList<Deferred<ResultData<String>>> =
                mutableListOf()
            statusData.depotConditionList.forEach {
                // The content path is the condition's id, lowercased and prefixed with a slash;
                // for the id ABC the path is /abc.
                val cmsContentDescriptor = CCCmsContentTypeDescriptor(
                    "brokerage_pricing_conditions",
                    "/${it.conditionId.lowercase()}",
                    false,
                    false
                )
                val pricingConditionItemJob = async {
                    cmsContentService.fetchContent(
                        cmsContentDescriptor = cmsContentDescriptor
                    )
                }
                conditionDetailContentJobs.add(pricingConditionItemJob)
            }

            // awaitAll returns the results in the order the jobs were added, so the joined text
            // follows the order of the condition list whatever order the fetches finish in.
            val conditionDetailContentResults = conditionDetailContentJobs.awaitAll()
            val depotConditionsText = StringBuilder()
            conditionDetailContentResults.forEach { result ->
                if(result is ResultData.Success) {
                    try {
                        // CMS texts are MessageFormat patterns filled with the account number of the first depot condition
                        depotConditionsText.append(
                            MessageFormat.format(
                                result.value,
                                statusData.depotConditionList.first().accountNumber
                            )
                        )
                    } catch (e: IllegalArgumentException) {
                        // Only IllegalArgumentException from MessageFormat is caught here; the
                        // broken item is logged and skipped so that the other items are still
                        // shown.
                        CCLogger.debug(
                            "javaClass",
                            "CMS condition item format failure: ${result.value}"
                        )
                    }
                }
            }

            val conditionUiModel = view?.createUiModel(
                threshold = statusData.currentTradeNo,
                levelDetail = statusData.levelDetails.last()
            )

            // Hiding the indicator and showing the result both run on the main dispatcher.
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showFees(
                    uiModel = conditionUiModel!!,
                    uri = depotConditionsText.toString()
                )
            }
        }
    }
}
