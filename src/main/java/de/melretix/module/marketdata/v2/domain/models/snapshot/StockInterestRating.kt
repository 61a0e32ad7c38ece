/*
 * Translates the service layer's chance rating into the domain enum, so callers always get a
 * non-null value, even when the service sends none.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.service.response.snapshot.StockInterestRatingServiceEnum

enum class StockInterestRating {
    NO_RATING, RATING_ONE, RATING_TWO, RATING_THREE, RATING_FOUR
    ;

    companion object {
        fun fromService(sirse: StockInterestRatingServiceEnum?): StockInterestRating {
            // Every service constant is listed without an else, so a constant added to the service
            // enum stops compilation until it is mapped here.
            return when (sirse) {
                // A missing rating counts the same as an explicit no-rating.
                null -> NO_RATING
                StockInterestRatingServiceEnum.AKTIEN_INSPEKTOR_NO_RATING -> NO_RATING
                StockInterestRatingServiceEnum.AKTIEN_INSPEKTOR_RATING_ONE -> RATING_ONE
                StockInterestRatingServiceEnum.AKTIEN_INSPEKTOR_RATING_TWO -> RATING_TWO
                StockInterestRatingServiceEnum.AKTIEN_INSPEKTOR_RATING_THREE -> RATING_THREE
                StockInterestRatingServiceEnum.AKTIEN_INSPEKTOR_RATING_FOUR -> RATING_FOUR
            }
        }
    }
}
