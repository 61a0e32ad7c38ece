/*
 * Builds the disclaimer screen's presenter on AbstractPresenter, which receives the IO and main
 * dispatchers. The configuration and the CMS content service are kept as private properties, and
 * the class declares no members of its own.
 */
package de.melretix.depot.ui.cbam.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.configuration.Configuration
import de.melretix.coreui.AbstractPresenter
import de.melretix.depot.ui.cbam.contract.CbamWmCmsDisclaimerContract
import kotlinx.coroutines.CoroutineDispatcher

class CbamWmCmsDisclaimerPresenter(
    private val appConfiguration: Configuration,
    private val cmsContentService: CCCmsContentService,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) :
    AbstractPresenter<CbamWmCmsDisclaimerContract.View>(
        ioDispatcher = ioDispatcher,
        mainDispatcher = mainDispatcher
    ),
    CbamWmCmsDisclaimerContract.Presenter
