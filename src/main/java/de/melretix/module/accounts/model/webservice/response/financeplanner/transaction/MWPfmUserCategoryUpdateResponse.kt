/*
 * A user-category update response that adds no fields to CBBaseResponse.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.transaction

import de.melretix.core.network.CBBaseResponse

class MWPfmUserCategoryUpdateResponse : CBBaseResponse()
