/*
 * Fetches CMS content for the widget type given at construction and shows either the trimmed
 * content or the view's default text. onLoad turns the activity indicator on and runs the fetch in
 * a coroutine. Each outcome goes through one of two helpers that switch to the main dispatcher,
 * hide the indicator and update the view. Nothing is cached, so every onLoad call fetches again.
 */
package de.melretix.product.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.product.contract.OpenProductCmsContentContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenProductCmsContentPresenter(private val widgetType: String,
                                              private val cmsContentService: CCCmsContentService,
                                              ioDispatcher: CoroutineDispatcher,
                                              mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<OpenProductCmsContentContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    OpenProductCmsContentContract.Presenter {

    /**
     * Errors, blank content and marker content all end in the default text instead of content.
     */
    private suspend fun processCmsError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showDefaultText()
        }
    }

    /**
     * Only reached with non-blank content, so the trimmed string passed to the view always has at
     * least one character.
     */
    private suspend fun processCmsResult(result: String) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showContent(result)
       }
    }

    override fun onLoad() {
        view?.setActivityIndicator(true)
        launch {
            val cmsContentDescriptor = CCCmsContentTypeDescriptor(widgetType, false, false)
            when(val cmsResult = cmsContentService.fetchContent(cmsContentDescriptor)) {
                is ResultData.Failure -> processCmsError()
                is ResultData.Success<String> -> {
                    // Blank content or content starting with the "ref_app-content" marker is handled as an error.
                    when {
                        // The marker test ignores case, so content starting with "REF_APP-CONTENT"
                        // also falls back to the default text.
                        cmsResult.value.isBlank() || cmsResult.value.startsWith(prefix = "ref_app-content",
                            ignoreCase = true
                        ) -> processCmsError()

                        else -> processCmsResult(result = cmsResult.value.trim())
                    }
                }
            }
        }
    }
}
