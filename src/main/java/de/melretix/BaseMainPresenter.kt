package de.melretix

import de.melretix.coreui.AbstractPresenter
import de.melretix.factory.ServiceFactory
import de.melretix.neoactivation.teaser.NeoActivationTeaserDisplayHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Shows the neo activation teaser once the post-login eligibility check and the triggers have both
 * marked it, then resets the helper so it shows once.
 */
internal class BaseMainPresenter(
    private val teaserDisplayHelper: NeoActivationTeaserDisplayHelper
) : AbstractPresenter<BaseMainContract.View>(), BaseMainContract.Presenter {

    private var teaserJob: Job? = null

    override fun startPresenting() {
        teaserJob?.cancel()
        teaserJob = launch(mainDispatcher) {
            teaserDisplayHelper.state.filter { it == true }.collect {
                teaserDisplayHelper.reset()
                view?.showTeaser()
            }
        }
    }

    override fun detachView() {
        teaserJob?.cancel()
        super.detachView()
    }

    companion object {
        fun create(): BaseMainContract.Presenter =
            BaseMainPresenter(ServiceFactory.getNeoActivationTeaserHelper())
    }
}
