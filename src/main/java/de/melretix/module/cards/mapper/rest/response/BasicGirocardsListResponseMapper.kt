/*
 * Converts a girocard list response into its business model, mapping each card in order into a
 * BasicGirocardBm. Plain fields are copied as they are, while the fee period, settlement period
 * and card type are carried over by enum constant name. A null response makes requireNotNull throw
 * IllegalArgumentException with the message shown.
 */
package de.melretix.module.cards.mapper.rest.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.BasicGirocardBm
import de.melretix.module.cards.model.business.response.CardTypeBm
import de.melretix.module.cards.model.business.response.FeePeriodBm
import de.melretix.module.cards.model.business.response.GetBasicGirocardsListResponseBm
import de.melretix.module.cards.model.business.response.SettlementPeriodBm
import de.melretix.module.cards.model.service.rest.response.GetBasicGirocardsListResponse

class BasicGirocardsListResponseMapper :
    Transform<GetBasicGirocardsListResponse, GetBasicGirocardsListResponseBm> {

    override fun transform(response: GetBasicGirocardsListResponse?): GetBasicGirocardsListResponseBm {
        val responseModel = requireNotNull(response) { "Response is null." }
        // An empty girocards list yields a business model with an empty list.
        val girocards = responseModel.girocards.map {
            BasicGirocardBm(
                installed = it.installed,
                cancelled = it.cancelled,
                cancelable = it.cancelable,
                feePrice = it.feePrice,
                feePeriod = it.feePeriod?.name?.let { feePeriod -> FeePeriodBm.valueOf(feePeriod) },
                settlementPeriod = it.settlementPeriod?.name?.let { settlementPeriod -> SettlementPeriodBm.valueOf(settlementPeriod) },
                cancelledDate = it.cancelledDate,
                nextCancellationDate = it.nextCancellationDate,
                cardType = it.cardType?.name?.let { cardType -> CardTypeBm.valueOf(cardType) },
                accountNumber = it.accountNumber,
                cardHolderName1 = it.cardHolderName1,
                cardHolderName2 = it.cardHolderName2,
                cardHolderNumber = it.cardHolderNumber,
                cardFollowUpNumber = it.cardFollowUpNumber,
                cardNumber = it.cardNumber,
                validUntil = it.validUntil,
                openingDate = it.openingDate,
                cardArt = it.cardArt
            )
        }
        return GetBasicGirocardsListResponseBm(girocards)
    }
}
