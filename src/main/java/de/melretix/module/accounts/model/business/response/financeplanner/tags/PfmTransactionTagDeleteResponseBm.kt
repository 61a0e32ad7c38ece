package de.melretix.module.accounts.model.business.response.financeplanner.tags

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the answer of a tag deletion; it carries no data.
 */
class PfmTransactionTagDeleteResponseBm : CBBaseResponse()
