/*
 * This reply type offers only the fields of CBBaseResponse.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import de.melretix.core.network.CBBaseResponse

class MWPfmTransactionCategoryUncertaintyClearResponse : CBBaseResponse()
