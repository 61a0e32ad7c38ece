/*
 * Runs the legal information page: on open it loads two CMS texts and the product configuration,
 * and on continue it reacts to the checkbox state. Two coroutines run independently. One fetches
 * the terms text (shown as message) and the product title text (shown as title) at the same time,
 * then ends loading with either the legal document or the CMS error text. The other sets up the
 * depot or current account checkbox, with PRIIP text chosen per business line. View calls made
 * after a fetch are moved onto mainDispatcher, and every view call goes through view?.
 */
package de.melretix.product.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isNewCustomer
import de.melretix.product.contract.MoreLegalInformationContract
import de.melretix.product.contract.PromotionalContentContract.PromoContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presents the more legal information page
 *
 * @param facade service facade for account opening
 * @param productConfiguration configuration defining the product parameters
 * @param configuration the general application configuration
 * @param cmsContentService CMS content service
 */
class MoreLegalInformationPresenter  (
    private val facade: AccountOpeningServicesFacade,
    private val productConfiguration: ProductConfiguration,
    private val configuration: Configuration,
    private val cmsContentService: CCCmsContentService,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<MoreLegalInformationContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    MoreLegalInformationContract.Presenter {

    /**
     * The descriptor key is termsVersion when withHeader is true and productTitle otherwise. A
     * usable success is sent to the view right away, so each of the two parallel calls fills its
     * own part without waiting for the other.
     */
    private suspend fun requestCmsContent(withHeader:Boolean):ResultData<String> {
        val typeTerms = if(withHeader) {
            productConfiguration.termsVersion
        }else {
            productConfiguration.productTitle
        }
        val cmsContentTypeDescriptor = CCCmsContentTypeDescriptor(typeTerms, false, false)
        val result = cmsContentService.fetchContent(cmsContentTypeDescriptor)
        when(result) {
            is ResultData.Failure -> {
                // failures are evaluated by the caller once all parts are loaded
            }
            is ResultData.Success -> {
                val content = result.value
                // Blank text or text starting with "ref_app-content" (any case) is not shown; the
                // view shows the CMS error text instead.
                if (content.isBlank() || content.startsWith(prefix = "ref_app-content", ignoreCase = true)) {
                    showCmsError()
                } else {
                    // Surrounding whitespace is trimmed before display; blank text was ruled out
                    // above, so at least one visible character remains.
                    processCmsResult(withHeader, content.trim())
                }
            }
        }
        // The caller only checks this value for Failure. Unusable content found above does not
        // turn it into a Failure, so that case reaches the view only through showCmsError.
        return cmsContentService.fetchContent(cmsContentTypeDescriptor)
    }

    /**
     * Returns null when productData is null or lacks the key. CONSORS_BANK reads the CB key and
     * any other business line reads the WM key.
     */
    private fun getPriipCurrentAccountMsg(productData: HashMap<String, String>?) : String? {
        return when (configuration.businessLine) {
            BusinessLine.CONSORS_BANK -> productData?.get(PromoContent.CB_CURRENT_ACCOUNT_PRIIP_TEXT.id)
            else -> productData?.get(PromoContent.WM_CURRENT_ACCOUNT_PRIIP_TEXT.id)
        }
    }

    /**
     * Uses the same business-line split but returns text and link as a pair. Each element may be
     * null on its own, e.g. text present and link key absent gives (text, null).
     */
    private fun getPriipDepotMessagesAndLink(productData: HashMap<String, String>?): Pair<String?, String?> {
        return when (configuration.businessLine) {
            BusinessLine.CONSORS_BANK -> {
                Pair(productData?.get(PromoContent.CB_DEPOT_PRIIP_TEXT.id),
                    productData?.get(PromoContent.CB_DEPOT_PRIIP_LINK.id))
            }
            else -> {
                Pair(productData?.get(PromoContent.WM_DEPOT_PRIIP_TEXT.id),
                    productData?.get(PromoContent.WM_DEPOT_PRIIP_LINK.id))
            }
        }
    }

    /**
     * Also turns the loading indicator off, so loading can end from both requestCmsContent and
     * onPageOpened; a second call repeats the same view calls.
     */
    private suspend fun showCmsError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showCmsErrorText()
        }
    }

    /**
     * true sends the terms text to showMessage, false sends the product title to showTitle.
     */
    private suspend fun processCmsResult(withHeader: Boolean, result: String) {
        withContext(mainDispatcher) {
            when (withHeader) {
                true -> view?.showMessage(result)
                else -> view?.showTitle(result)
            }
        }
    }

    private suspend fun showCmsContent() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showLegalDocument()
        }
    }

    override fun onPageOpened() {
        // Called directly, not through withContext, before either coroutine starts.
        view?.setActivityIndicator(true)
        launch {
            // Both async blocks start at once, so the two CMS fetches run concurrently; awaitAll
            // suspends until both finish.
            val deferred = listOf(
                async {
                    requestCmsContent(withHeader = true)
                },
                async { requestCmsContent(withHeader = false) }
            )

            // Example: header Success and title Failure gives any = true, so the error text is
            // shown. Two Successes lead to showLegalDocument, even if one had blank text and
            // already triggered showCmsError.
            deferred.awaitAll().any { it is ResultData.Failure }.run {
                    if (this) {
                        showCmsError()
                    } else {
                        showCmsContent()
                    }
                }

        }
        // Runs separately from the CMS coroutine, so the checkbox may be set up before or after
        // the legal text appears.
        launch {
            val result = facade.getProductConfig()
            if (result is ResultData.Failure) {

                // On failure the checkbox is still set up, using the variants without PRIIP text
                // or link.
                withContext(mainDispatcher) {
                    when (productConfiguration.product) {
                        Product.DEPOT -> view?.setupDepotCheckbox()
                        else -> view?.setupCurrentAccountCheckbox()
                    }
                }
            } else if (result is ResultData.Success) {
                result.value.let { productData ->
                    withContext(mainDispatcher) {
                        when (productConfiguration.product) {
                            Product.DEPOT -> {
                                // Destructures the pair; either part may be null and is passed on
                                // as is.
                                val (depotMsg, depotLink) =
                                    getPriipDepotMessagesAndLink(productData)
                                view?.setupDepotCheckbox(depotMsg, depotLink)
                            }
                            else -> {
                                view?.setupCurrentAccountCheckbox(
                                    getPriipCurrentAccountMsg(productData)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onContinue(isChecked: Boolean) {
        // When unchecked, DEPOT and every other product each show their unticked-box dialog. When
        // checked, new customers have the product request submitted and everyone else has the
        // checkboxes hidden.
        if (!isChecked) {
            when(productConfiguration.product){
                Product.DEPOT -> view?.showDepotCheckboxUnchecked()
                else -> view?.showCurrentAccountCheckboxUnchecked()
            }
        } else if (productConfiguration.isNewCustomer()) {
            view?.submitProductRequest()
        } else {
            view?.hideCheckboxes()
        }
    }
}
