/*
 * Declares how to request a customer's environment info, with the result or error delivered
 * through a callback rather than returned.
 */
package de.melretix.core.envInfo

import de.melretix.core.envInfo.model.bussiness.EnvironmentInfoBm
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

interface CBDiffusionEnvInfoFacade {

    fun requestEnvironmentInfo(customerNo: String, callback: RequestCallback<EnvironmentInfoBm, ErrorResponseBm>)
}
