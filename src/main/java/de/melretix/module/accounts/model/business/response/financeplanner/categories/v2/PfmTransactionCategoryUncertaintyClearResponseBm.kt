package de.melretix.module.accounts.model.business.response.financeplanner.categories.v2

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the answer of clearing a transaction's category uncertainty; it carries no data.
 */
class PfmTransactionCategoryUncertaintyClearResponseBm : CBBaseResponse()
