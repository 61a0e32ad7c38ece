package de.melretix.module.accounts.model.webservice.response.accountdetails

import de.melretix.core.network.CBBaseResponse

/**
 * This class is a container for the change credit limit response.
 */
class MWCreditLimitChangeResponse : CBBaseResponse()
