/*
 * Gson model for a delete reply, adding no fields to CBBaseResponse.
 */
package de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry

import de.melretix.core.network.CBBaseResponse

class MWPredefinedCashTransferDeleteResponse : CBBaseResponse()
