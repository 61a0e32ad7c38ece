/*
 * Fetches CMS text for a widget and hands it to the view, with a busy indicator shown while the
 * request runs. loadCmsContent turns the indicator on and starts a coroutine for the fetch. Each
 * result helper switches to mainDispatcher, turns the indicator off, then shows the content or an
 * error.
 */
package de.melretix.cbauthenticationui.changepin.presenter

import de.melretix.cbauthenticationui.changepin.contract.CmsContentContract
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CmsContentPresenter(
    private val cmsContentService: CCCmsContentService,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<CmsContentContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), CmsContentContract.Presenter {

    override fun loadCmsContent(widgetType: String, isTablet: Boolean) {
        view?.setActivityIndicator(true)

        // launch returns at once, so loadCmsContent finishes before the result arrives.
        launch {
            val result = cmsContentService.fetchContent(
                CCCmsContentTypeDescriptor(
                    widgetType,
                    false,
                    isTablet,
                )
            )

            // trimIndent removes the common leading indent and blank first and last lines, so "\n
            // <p>x</p>\n" becomes "<p>x</p>".
            when (result) {
                is ResultData.Success -> processCmsResult((result.value as String).trimIndent())
                is ResultData.Failure -> processCmsError()
            }
        }
    }

    private suspend fun processCmsResult(content: String) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showCmsContent(content)
        }
    }

    private suspend fun processCmsError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showCmsError()
        }
    }
}
