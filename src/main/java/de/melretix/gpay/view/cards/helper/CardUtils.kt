/*
 * Maps payment card types to card-art URLs, product page links, display labels and block
 * eligibility, reading most strings as handshake values from CBConfigHelper. The companion object
 * loads three base URLs once when it is first initialised, and buildCardImageUrl picks one of them
 * per card type, then appends the art version and a size file name. The type predicates group
 * CardTypes into fixed sets that getCardTypeName and isAvailableFor build on. The block message
 * methods format a configured template with the service phone wrapped in a font tag, then parse
 * the result into a Spanned.
 */
package de.melretix.gpay.view.cards.helper

import android.content.Context
import android.text.Spanned
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.model.BusinessLine
import de.melretix.coreui.utils.parseHtml
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard

class CardUtils {
    companion object {
        private val configHelper: CBConfigHelper = CBConfigHelper.getInstance()
        private lateinit var baseUrlCB: String
        private lateinit var baseUrlWM: String
        private lateinit var defaultBaseUrl: String
        /**
         * Runs on first access to the companion, after configHelper above is set, so the three
         * lateinit URLs are filled before getBaseUrl or getProductPageUrls can read them.
         */
        init {
            loadBaseUrls()
        }

        /**
         * Removes only plain space characters, so "089 123 45" becomes "08912345" while tabs or
         * dashes stay.
         */
        private fun stripSpaces(phoneNumber: String) = phoneNumber.replace(" ", "")

        /**
         * A null type and any type not listed, such as GIROCARD_TEASER, fall through to
         * defaultBaseUrl.
         */
        private fun getBaseUrl(cardTypes: CardTypes?) = when(cardTypes) {
            CardTypes.VISA_GOLD_WM, CardTypes.GIROCARD_WM -> baseUrlWM
            CardTypes.VISA_DEBIT, CardTypes.VISA_GOLD, CardTypes.GIROCARD -> baseUrlCB
            else -> defaultBaseUrl
        }

        private fun loadBaseUrls() {
            baseUrlWM = configHelper.getHandshakeValue("WM_CARD_IMAGE_BASE_URL")
            baseUrlCB = configHelper.getHandshakeValue("CB_CARD_IMAGE_BASE_URL")
            // The default follows the app flag, so an unlisted card type uses the base URL of
            // whichever app variant is running.
            defaultBaseUrl = if (CCConfigBase.isWmApp) baseUrlWM else baseUrlCB
        }

        /**
         * Keeps 63 percent of x, and toInt truncates toward zero, so 100 gives 63 and 10 gives 6.
         */
        fun scale(x: Int) = (0.63 * x).toInt()

        /**
         * The base URL is joined straight to the version with no separator, so with base "b/",
         * version "v1" and MEDIUM the result is "b/v1/card.png".
         */
        fun buildCardImageUrl(cardArtVersion: String, cardArtSize: CardArtSize, cardType: CardTypes?) =
            "${getBaseUrl(cardType)}$cardArtVersion/${cardArtSize.size}"

        /**
         * Like the other set checks below, a null cardType is in none of the lists and yields
         * false.
         */
        fun isDebitOrGoldCard(cardType: CardTypes?) =
            cardType in listOf(
                CardTypes.VISA_DEBIT,
                CardTypes.VISA_GOLD,
                CardTypes.VISA_GOLD_WM
            )

        fun isWealthManagementCard(cardType: CardTypes?) =
            cardType in listOf(
                CardTypes.GIROCARD_WM,
                CardTypes.VISA_GOLD_WM
            )

        fun isSupportedType(cardType: CardTypes?) =
            cardType in listOf(
                CardTypes.GIROCARD,
                CardTypes.GIROCARD_WM,
                CardTypes.GIROCARD_TEASER
            )

        fun isGoldCard(cardType: CardTypes?) =
            cardType in listOf(
                CardTypes.VISA_GOLD,
                CardTypes.VISA_GOLD_WM
            )

        /**
         * The gold check runs first, so VISA_GOLD_WM gets the gold label; every other type apart
         * from VISA_DEBIT, girocards included, gets the credit label.
         */
        fun getCardTypeName(cardType: CardTypes, context: Context) =
            when {
                isGoldCard(cardType) -> context.getString(R.string.gold_debit_card_type_label)
                cardType == CardTypes.VISA_DEBIT -> context.getString(R.string.debit_card_type_label)
                else -> context.getString(R.string.credit_card_type_label)
            }

        /**
         * The first value is a fixed display address and the second the configured link; any other
         * type, or null, returns defaultBaseUrl in both places.
         */
        fun getProductPageUrls(cardType: CardTypes?): Pair<String, String> =
            when(cardType) {
                CardTypes.VISA_GOLD_WM ->
                    Pair(
                        "www.wealthbank.example/girokonto",
                        configHelper.getHandshakeValue("URL_WM_GIROKONTO_PRODUCT_PAGE")
                    )
                CardTypes.VISA_DEBIT ->
                    Pair(
                        "www.directbank.example/Girokonto",
                        configHelper.getHandshakeValue("URL_CB_GIROKONTO_PRODUCT_PAGE")
                    )
                CardTypes.VISA_GOLD ->
                    Pair(
                        "www.directbank.example/Visa-Card-Gold",
                        configHelper.getHandshakeValue("URL_CREDIT_CARD_PRODUCT_PAGE")
                    )
                else -> Pair(defaultBaseUrl, defaultBaseUrl)
            }

        /**
         * The business line tested in the if reads the CB_ key, and every other line reads the WM_
         * key.
         */
        fun getServicePhone(businessLine: BusinessLine): String {
            val configHelper = CBConfigHelper.getInstance()
            return stripSpaces(
                if (businessLine == BusinessLine.CONSORS_BANK)
                    configHelper.getHandshakeValue("CB_CARD_UD_SERVICE_PHONE")
                else
                    configHelper.getHandshakeValue("WM_CARD_UD_SERVICE_PHONE")
            )
        }

        fun getBlockMessage(businessLine: BusinessLine, color: String): Spanned {
            val configHelper = CBConfigHelper.getInstance()

            val text: String
            val servicePhone: String

            if (businessLine == BusinessLine.CONSORS_BANK) {
                text = configHelper.getHandshakeValue("CB_CARD_UD_BLOCK_MESSAGE")
                servicePhone = configHelper.getHandshakeValue("CB_CARD_UD_SERVICE_PHONE")
            } else {
                text = configHelper.getHandshakeValue("WM_CARD_UD_BLOCK_MESSAGE")
                servicePhone = configHelper.getHandshakeValue("WM_CARD_UD_SERVICE_PHONE")
            }

            // The colour is inserted unquoted into the font attribute, and this phone is not
            // passed through stripSpaces, so its spacing stays as configured.
            val coloredNumber = "<font color=${color}>$servicePhone</font>"
            // String.format substitutes the coloured number into the template's format specifier
            // before parseHtml turns the font tag into styled text.
            val fullText = String.format(text, coloredNumber).parseHtml()

            return fullText
        }

        fun getUrServicePhone(): String {
            return stripSpaces(
                CBConfigHelper.getInstance().getHandshakeValue(
                    "CARD_UR_SERVICE_PHONE")
            )
        }

        /**
         * Works like getBlockMessage but reads the CARD_UR_ keys whatever the business line.
         */
        fun getUrBlockMessage(color: String): Spanned {
            val configHelper = CBConfigHelper.getInstance()
            val coloredNumber = "<font color=${color}>" +
                configHelper.getHandshakeValue("CARD_UR_SERVICE_PHONE") +
            "</font>"
            return String.format(
                configHelper.getHandshakeValue("CARD_UR_BLOCK_MESSAGE"),
                coloredNumber
            ).parseHtml()
        }

        /**
         * The flag is a nullable Boolean here, so only an explicit true passes; null or false
         * makes the card not blockable.
         */
        fun isBlockable(paymentCard: PaymentCard, businessLine: BusinessLine) =
            paymentCard.walletProvisioningEligibilityFlag == true &&
                isAvailableFor(paymentCard.type, businessLine)

        /**
         * Checks if a card is available for a certain business line or not
         */
        fun isAvailableFor(cardType: CardTypes?, businessLine: BusinessLine) =
            when(cardType) {
                // VISA_GOLD_WM is available for every business line except the one named in the
                // check.
                CardTypes.VISA_GOLD_WM -> businessLine != BusinessLine.CONSORS_BANK
                // Types not matched here, girocards and null included, are never available.
                CardTypes.VISA_DEBIT, CardTypes.VISA_GOLD -> businessLine != BusinessLine.WEALTH_MANAGEMENT
                else -> false
            }
    }

    /**
     * size holds the file name that buildCardImageUrl appends after the art version.
     */
    enum class CardArtSize(val size: String) {
        SMALL("card_small.png"),
        MEDIUM("card.png")
    }
}
