/*
 * Builds one shared neo-activation service on first use. Two API clients are created from the
 * default controller's instance and passed, with the app configuration, into
 * DefaultNeoActivationServices.
 */
package de.melretix.neoactivation.factory

import de.melretix.authentication.service.util.HttpUtils
import de.melretix.core.utilities.AppConfiguration
import de.melretix.neoactivation.service.impl.CampaignServiceApi
import de.melretix.neoactivation.service.impl.DefaultNeoActivationServices
import de.melretix.neoactivation.service.impl.NeoActivationApi

internal object NeoActivationServiceFactory {
    /**
     * Because of lazy, the block runs once, on first access, and every later read returns that
     * same cached instance.
     */
    val service by lazy {
        val appConfig = AppConfiguration
        val neoActivationApi = HttpUtils.defaultController
            .retroInstance.create(NeoActivationApi::class.java)
        val campaignsApi = HttpUtils.defaultController
            .retroInstance.create(CampaignServiceApi::class.java)
        DefaultNeoActivationServices(appConfig, neoActivationApi, campaignsApi)
    }
}
