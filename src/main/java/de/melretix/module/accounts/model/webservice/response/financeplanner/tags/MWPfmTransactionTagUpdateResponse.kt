/*
 * An update-tag response that adds no fields to CBBaseResponse.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.tags

import de.melretix.core.network.CBBaseResponse

class MWPfmTransactionTagUpdateResponse : CBBaseResponse()
