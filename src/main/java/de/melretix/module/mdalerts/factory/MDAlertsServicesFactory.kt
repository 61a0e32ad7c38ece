/*
 * Chooses which alert service callers receive, either the mock or the Diffusion implementation,
 * based on the alert mock flag; each implementation is created lazily on first use and then
 * reused.
 */
package de.melretix.module.mdalerts.factory

import de.melretix.core.MockFunction
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.utilities.AppConfiguration
import de.melretix.module.mdalerts.service.MarketDataAlertService
import de.melretix.module.mdalerts.service.MarketDataAlertServiceDiffusionImpl
import de.melretix.module.mdalerts.service.MockMarketDataAlertService

object MDAlertsServicesFactory {

    private val mockMarketDataAlertService by lazy {
        MockMarketDataAlertService()
    }

    private val marketDataAlertServiceDiffusion by lazy {
        MarketDataAlertServiceDiffusionImpl(AppConfiguration)
    }

    /**
     * The flag is read on every access, so toggling it switches which cached instance is returned.
     */
    val mdAlertsService: MarketDataAlertService
        get() = if (MockFunction.MD_ALERTING.isMockFunctionEnabled()) {
            mockMarketDataAlertService
        } else {
            marketDataAlertServiceDiffusion
        }
}
