/*
 * Implements the facade as a process-wide singleton that hands each environment-info request
 * unchanged to one shared service instance, so the callback receives whatever result or error that
 * service reports.
 */
package de.melretix.core.envInfo.impl

import de.melretix.core.envInfo.CBDiffusionEnvInfoFacade
import de.melretix.core.envInfo.model.bussiness.EnvironmentInfoBm
import de.melretix.core.envInfo.service.impl.CBDiffusionEnvServiceImpl
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

object CBDiffusionEnvInfoFacadeImpl : CBDiffusionEnvInfoFacade {

    // NOTE: Service variable
    private val service = CBDiffusionEnvServiceImpl()


    override fun requestEnvironmentInfo(customerNo: String, callback: RequestCallback<EnvironmentInfoBm, ErrorResponseBm>) {
        service.fetchEnvironmentInfo(customerNo, callback)
    }


}
