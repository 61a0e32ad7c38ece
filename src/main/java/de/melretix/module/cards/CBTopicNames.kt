/*
 * Builds compile-time topic strings for the cards middleware calls. Each one is a single shared
 * path prefix with an operation name appended. Changing BASE_URL therefore moves every topic at
 * once.
 */
package de.melretix.module.cards

/**
 * Topic names used by the cards services.
 */
object CBTopicNames {

    /**
     * Being const and private keeps every concatenation below a compile-time constant.
     */
    private const val BASE_URL = "de/melretix/mobile/mw/v2/mpay/"

    const val GET_CARD_HOLDER_ADDRESS = BASE_URL + "GetCardHolderAddress"
    const val GET_CARD_LIST = BASE_URL + "GetCardList"
    const val GET_CARD_DETAILS = BASE_URL + "GetCardDetailsV2"
    const val ORDER_CARD_REPLACEMENT = BASE_URL + "OrderReplacementCard"
    const val GET_CARD_REPLACEMENT_FEE = BASE_URL + "CardReplacementFee"

    const val GET_CARD_TRANSACTION_CONTROLS = BASE_URL + "GetCardTransactionControlsV2"
    const val UPDATE_CARD_TRANSACTION_CONTROLS = BASE_URL + "UpdateCardTransactionControls"
    const val GET_VISA_COUNTRY_LIST = BASE_URL + "GetVisaCountryList"

    const val GET_VTS_AUTH_CODE = BASE_URL + "GetVtsAuthCode"
    const val GET_VTS_GOOGLE_PUSH_DATA = BASE_URL + "GetVtsGooglePushData"

}
