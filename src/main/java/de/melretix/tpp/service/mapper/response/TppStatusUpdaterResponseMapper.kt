/*
 * Converts a status updater service response into a business model that holds only a success flag.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.response.TppStatusUpdaterResponseBm
import de.melretix.tpp.service.model.service.response.MwTppStatusUpdaterResponse

class TppStatusUpdaterResponseMapper :
  Transform<MwTppStatusUpdaterResponse, TppStatusUpdaterResponseBm> {
  override fun transform(
    response: MwTppStatusUpdaterResponse?
  ): TppStatusUpdaterResponseBm {
    return requireNotNull(response) { "MwTppStatusUpdaterResponse cannot be null" }.run {
      // A missing success value counts as failure, so the business model gets false instead of
      // null.
      TppStatusUpdaterResponseBm(success = success ?: false)
    }
  }
}
