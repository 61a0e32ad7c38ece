/*
 * Converts a middleware info response into the business model; a null response or a missing
 * environment field yields an empty string.
 */
package de.melretix.core.envInfo.model.mapper

import de.melretix.core.envInfo.model.bussiness.EnvironmentInfoBm
import de.melretix.core.envInfo.model.service.response.MWInfoResponse
import de.melretix.core.utilities.Transform

object EnvInfoResponseMapper : Transform<MWInfoResponse, EnvironmentInfoBm> {

    override fun transform(response: MWInfoResponse?): EnvironmentInfoBm {
        return EnvironmentInfoBm(response?.middlewareEnvironment ?: "")
    }
}
