package de.melretix.module.accounts.model.business.response.financeplanner.transaction

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the answer of a transaction's category update; it carries no data.
 */
class PfmUserCategoryUpdateResponseBm : CBBaseResponse()
