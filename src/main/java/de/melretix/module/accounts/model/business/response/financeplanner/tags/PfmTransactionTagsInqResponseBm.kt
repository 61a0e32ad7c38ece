package de.melretix.module.accounts.model.business.response.financeplanner.tags

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword

/**
 * Business model for the PFM transaction tags inquiry response; the three lists hold the same tags
 * in the same order.
 */
data class PfmTransactionTagsInqResponseBm(
    val rowSetTags: List<PfmTransactionTagBm>? = null,
    val tags: ArrayList<PfmTransactionKeyword>? = null,
    val tagNames: ArrayList<String>? = null,
) : CBBaseResponse()
