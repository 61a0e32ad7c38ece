/*
 * Adds no fields of its own to CBBaseResponse.
 */
package de.melretix.tradingcore.base.model.service.response

import de.melretix.core.network.CBBaseResponse

class MWRiskClassCheckResponse : CBBaseResponse()
