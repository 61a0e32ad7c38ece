/*
 * Process-wide holder that builds each watchlist and virtual-portfolio service on first access
 * through its public property and returns that same instance afterwards. The REST-backed services
 * get their Retrofit interfaces from the shared HTTP controller. Two of the services choose
 * between a REST and a diffusion implementation by feature toggle. Any configuration read during
 * creation stays fixed for the rest of the process.
 */
package de.melretix.wlvp.base.service

import de.melretix.authentication.service.util.HttpUtils
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.wlvp.base.service.impl.VirtualPortfolioWemoRestService
import de.melretix.wlvp.base.service.impl.WatchlistExportDiffusionService
import de.melretix.wlvp.base.service.impl.WatchlistExportWemoRestService
import de.melretix.wlvp.base.service.impl.WatchlistItemInitDataDiffusionService
import de.melretix.wlvp.base.service.impl.WatchlistOperationsRestService
import de.melretix.wlvp.base.service.impl.WatchlistServiceDiffusionImpl
import de.melretix.wlvp.base.service.impl.WatchlistWemoRestServiceImpl

object WlvpServiceFactory {

    private const val TAG = "WlvpServiceFactory"

    /**
     * Kotlin lazy uses synchronized initialisation by default, so concurrent first accesses still
     * build only one instance.
     */
    private val virtualPortfolioServiceLazy = lazy {
        VirtualPortfolioWemoRestService(
            api = createVirtualPortfolioApi()
        )
    }

    private val watchlistOperationsServiceLazy = lazy {
        WatchlistOperationsRestService(
            api = createWatchlistApi()
        )
    }

    /**
     * This is always the diffusion implementation, whatever the toggle says.
     */
    private val watchlistItemInitServiceLazy = lazy {
        WatchlistItemInitDataDiffusionService()
    }

    /**
     * The toggle is read once, on first access, and switching it later does not change the cached
     * choice. The export service checks the same toggle on its own first access. If the toggle
     * changes between those two accesses, the services can end up on different backends.
     */
    private val watchlistServiceLazy = lazy {
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_WATCHLIST_SERVICE)
        ) WatchlistWemoRestServiceImpl(api = createWatchlistApi()) else WatchlistServiceDiffusionImpl()
    }

    private val watchlistExportServiceLazy = lazy {
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_WATCHLIST_SERVICE)
        ) WatchlistExportWemoRestService(api = createWatchlistApi()) else WatchlistExportDiffusionService()
    }

    /**
     * Logs and returns null when no REST base URL is configured, and the service built from it
     * then holds a null api. Because that service is cached, a URL configured later is not picked
     * up.
     */
    private fun createVirtualPortfolioApi(): VirtualPortfolioApi? {
        if (CBConfigHelper.getInstance().wemoRestApiUrl.isEmpty()) {
            CCLogger.error(
                tag = TAG,
                log = "WEMO API URL is empty. Cannot initialize the REST APIs",
            )
            return null
        }

        return HttpUtils.defaultController.retroInstance.create(
            VirtualPortfolioApi::class.java
        )
    }

    private fun createWatchlistApi(): WatchlistApi? {
        if (CBConfigHelper.getInstance().wemoRestApiUrl.isEmpty()) {
            CCLogger.error(
                tag = TAG,
                log = "WEMO API URL is empty. Cannot initialize the REST APIs",
            )
            return null
        }

        return HttpUtils.defaultController.retroInstance.create(
            WatchlistApi::class.java
        )
    }

    val virtualPortfolioService: VirtualPortfolioService
        get() = virtualPortfolioServiceLazy.value

    val watchlistOperationsService: WatchlistOperationsService
        get() = watchlistOperationsServiceLazy.value

    val watchlistItemInitService: WatchlistItemInitDataService
        get() = watchlistItemInitServiceLazy.value

    val watchlistService: WatchlistService
        get() = watchlistServiceLazy.value

    val watchlistExportService: WatchlisExportService
        get() = watchlistExportServiceLazy.value
}
