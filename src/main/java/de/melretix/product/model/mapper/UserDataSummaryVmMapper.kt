/*
 * Builds the ordered label/value rows of a user-data summary screen from a CRM user-info response,
 * an optional trading-experience model and the product configuration. transform concatenates
 * section builders in a fixed order: profile, previous address, identity, contact, trading
 * knowledge and then sub-products. Each builder walks a property list from
 * SummaryContract.Presenter and asks pairFor for one row per property. Rows that must stay hidden
 * come back as null and are dropped by addPair. Labels are resolved through the Context given to
 * the constructor, so the mapper must be built with a Context that can resolve the module's string
 * resources.
 */
package de.melretix.product.model.mapper

import android.content.Context
import androidx.annotation.StringRes

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.Transform
import de.melretix.coreui.model.LabelValuePair
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.InsiderInfoAccessEnum
import de.melretix.module.products.model.business.response.SubProducts
import de.melretix.product.R
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isExistingCustomer
import de.melretix.product.common.isGirokontoApp
import de.melretix.product.common.isNewCustomer
import de.melretix.product.contract.SummaryContract
import de.melretix.product.contract.SummaryContract.UserInfoProperties
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.model.TradingExperienceModel

/**
 * Most rows read the userInfo passed to the constructor, not the argument of transform, so callers
 * are expected to pass the same response to both.
 */
internal class UserDataSummaryVmMapper(
    private val context: Context,
    private val userInfo: CrmUserInfoResponseBm,
    private val tradingExperience: TradingExperienceModel?,
    private val productConfiguration: ProductConfiguration
) : Transform<CrmUserInfoResponseBm, List<LabelValuePair>> {

    /**
     * Throws IllegalArgumentException on a null source; otherwise returns a new list whose section
     * order follows the sequence of addAll calls below.
     */
    override fun transform(source: CrmUserInfoResponseBm?): List<LabelValuePair> {
        requireNotNull(source) {
            "${CrmUserInfoResponseBm::class.java.name} cannot be null"
        }

        val userInfoItems = mutableListOf<LabelValuePair>()
            .apply {
                this.addAll(profilePairs())
                this.addAll(previousAddressPairs())
                this.addAll(identityPairs())
                this.addAll(contactPairs())
                this.addAll(tradingKnowledgePairs())

                // Sub-products are read from the transform argument; a null list adds nothing, and
                // an empty one also adds nothing because subProductPairs returns early.
                source.subProducts?.let { subProducts ->
                    this.addAll(subProductPairs(subProducts))
                }
            }
        return userInfoItems
    }

    /**
     * Maps one summary property to a row, returning null only through the helper branches that
     * hide data (investment amount, assets, beneficial owner, insider access).
     */
    @Suppress("ComplexMethod")
    private fun pairFor(item: UserInfoProperties): LabelValuePair? {
        val address = userInfo.address
        // The primary address is the first entry whose type string equals the enum name ignoring
        // case, so "primary" and "PRIMARY" both match; with no match, or a null address list, the
        // address rows show "-".
        val mainAddress = address?.firstOrNull {
            AddressType.PRIMARY.name.equals(it.type, ignoreCase = true)
        }
        // Looked up the same way as the primary address, and recomputed on every pairFor call
        // because it is a local value.
        val previousAddress = address?.firstOrNull {
            AddressType.PREVIOUS.name.equals(it.type, ignoreCase = true)
        }
        return when (item) {
            // Section header whose info icon is shown for every customer kind except EXISTING.
            UserInfoProperties.PERSONAL_DATA -> createCheckPair(
                resolveString(R.string.y1),
                userInfo.crmCustomerKind != CrmCustomerKind.EXISTING
            )
            UserInfoProperties.SALUTATION -> createPair(
                resolveString(R.string.T0),
                userInfo.salutationTitle
            )
            UserInfoProperties.TITLE -> createPair(
                resolveString(R.string.G1),
                userInfo.title,
            )
            UserInfoProperties.FIRST_NAME -> createPair(
                resolveString(R.string.W0),
                userInfo.lastname
            )
            UserInfoProperties.LAST_NAME -> createPair(
                resolveString(R.string.b1),
                userInfo.firstname
            )
            UserInfoProperties.BIRTH_NAME -> createPair(
                resolveString(R.string.u1),
                userInfo.birthname
            )
            // With these patterns, a stored value such as 1985-03-07T00:00:00.000 would be shown
            // as 07.03.1985.
            UserInfoProperties.BIRTH_DATE -> createPair(
                resolveString(R.string.R0),
                CCDateFormatter.formatParsedDate(
                    inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS",
                    outputFormat = "dd.MM.yyyy",
                    value = userInfo.birthdate
                )
            )
            UserInfoProperties.BIRTH_PLACE -> createPair(
                resolveString(R.string.a1),
                userInfo.birthPlace
            )
            UserInfoProperties.BIRTH_COUNTRY -> createPair(
                resolveString(R.string.V0),
                userInfo.birthCountryName
            )
            UserInfoProperties.NATIONALITY -> createPair(
                resolveString(R.string.f0),
                userInfo.nationalityCountryName
            )
            // Answers yes only when nationalityInfo holds more than one entry: two entries give
            // yes, one entry gives no, and a null list falls through the elvis to no.
            UserInfoProperties.OTHER_NATIONALITIES -> {
                createPair(
                    resolveString(R.string.e0),
                    yesNoText(
                        userInfo.nationalityInfo?.size?.let {
                            (userInfo.nationalityInfo?.size ?: 0) > 1
                        } ?: false
                    )
                )
            }
            UserInfoProperties.USA_NATIONALITY -> createPair(
                resolveString(R.string.d1),
                yesNoText(
                    userInfo.taxInUsa,
                )
            )
            UserInfoProperties.ADDRESS_DATA -> createCheckPair(
                resolveString(R.string.B1),
                true
            )
            UserInfoProperties.PRIMARY_ADDRESS_STREET -> createPair(
                resolveString(R.string.U1),
                mainAddress?.address
            )
            UserInfoProperties.PRIMARY_ADDRESS_POSTCODE -> createPair(
                resolveString(R.string.T1),
                mainAddress?.zipcode
            )
            UserInfoProperties.PRIMARY_ADDRESS_CITY -> createPair(
                resolveString(R.string.Q1),
                mainAddress?.city
            )
            UserInfoProperties.PRIMARY_ADDRESS_COUNTRY -> createPair(
                resolveString(R.string.R1),
                mainAddress?.countryName,
            )
            UserInfoProperties.TAX_INFO_ID -> createPair(
                resolveString(R.string.V1),
                userInfo.tin,
            )
            UserInfoProperties.PREVIOUS_ADDRESS_DATA -> createCheckPair(
                resolveString(R.string.z1),
                true
            )
            // A null hasPreviousAddress is shown as no, because yesNoText treats anything other
            // than true as no.
            UserInfoProperties.HAS_PREVIOUS_ADDRESS_DATA -> createPair(
                resolveString(R.string.c2),
                yesNoText(userInfo.hasPreviousAddress)
            )
            UserInfoProperties.PREVIOUS_ADDRESS_STREET -> createPair(
                resolveString(R.string.U1),
                previousAddress?.address
            )
            UserInfoProperties.PREVIOUS_ADDRESS_POSTCODE -> createPair(
                resolveString(R.string.T1),
                previousAddress?.zipcode
            )
            UserInfoProperties.PREVIOUS_ADDRESS_CITY -> createPair(
                resolveString(R.string.Q1),
                previousAddress?.city
            )
            UserInfoProperties.PREVIOUS_ADDRESS_COUNTRY -> createPair(
                resolveString(R.string.R1),
                previousAddress?.countryName,
            )
            UserInfoProperties.TAX_IN_OTHER_COUNTRIES -> createPair(
                resolveString(R.string.F1),
                yesNoText(userInfo.otherTaxCountries)
            )
            UserInfoProperties.CONTACT_DATA -> createCheckPair(
                resolveString(R.string.x1),
                true
            )
            UserInfoProperties.EMAIL -> createPair(
                resolveString(R.string.S0),
                userInfo.email
            )
            UserInfoProperties.PHONE_NUMBER -> createPair(
                resolveString(R.string.c1),
                userInfo.phone
            )
            UserInfoProperties.PROFESSION_AND_INCOME -> createCheckPair(
                resolveString(R.string.A1),
                true
            )
            UserInfoProperties.PROFESSION -> createPair(
                resolveString(R.string.p1),
                userInfo.professionTitle,
            )
            UserInfoProperties.INDUSTRY -> createPair(
                resolveString(R.string.F),
                userInfo.lineOfBusinessTitle,
            )
            UserInfoProperties.YEARLY_INCOME -> createPair(
                resolveString(R.string.u2),
                userInfo.incomeTitle,
            )
            // Joins the composition entries with a comma and a space; an empty list joins to an
            // empty string, which createPair turns into "-".
            UserInfoProperties.YEARLY_INCOME_COMPOSITION -> createPair(
                resolveString(R.string.v1),
                userInfo.yearlyIncomeComposition.joinToString(", ")
            )
            UserInfoProperties.DISPOSABLE_ASSETS_RANGE -> createPair(
                resolveString(R.string.v),
                userInfo.liquidityTitle,
            )
            UserInfoProperties.INVESTMENTS_RANGE -> investmentAmountPair()
            UserInfoProperties.INVESTMENTS_COMPOSITION -> investmentCompositionPair()
            // All three asset-related properties go through assetsPair so that they share the
            // visibility rule computed there.
            UserInfoProperties.PEP, UserInfoProperties.TOTAL_ASSETS_RANGE,
            UserInfoProperties.TOTAL_ASSETS_COMPOSITION
            -> assetsPair(item)
            UserInfoProperties.BENEFICIAL_OWNER -> beneficialOwnerPair()
            UserInfoProperties.INSIDER_INFO_ACCESS -> insiderInfoAccessPair()
            UserInfoProperties.TRADING_KNOWLEDGE -> createCheckPair(
                resolveString(R.string.C1),
                true
            )
            // Shows no when tradingExperience is null, because the comparison with YES is then
            // false.
            UserInfoProperties.HAS_TRADING_KNOWLEDGE -> createPair(
                resolveString(R.string.B),
                yesNoText(tradingExperience?.hasTradingExperience == TradingExperienceContract.Status.YES)
            )
            else -> createPair("", "")
        }
    }

    /**
     * Only the first kycInfo entry is considered. The row is hidden when kycInfo is null or empty,
     * when the user is not above the AUM threshold, or when beneficialOwner is null.
     */
    private fun beneficialOwnerPair(): LabelValuePair? {
        return userInfo.kycInfo?.firstOrNull()?.let { kycInfo ->
            if (!userInfo.isAboveAumThreshold || null == kycInfo.beneficialOwner) {
                null
            } else {
                createPair(
                    resolveString(R.string.e),
                    yesNoText(kycInfo.beneficialOwner)
                )
            }
        }
    }

    /**
     * Hidden under the same threshold and null checks as the beneficial-owner row, and also when
     * the answer is UNKNOWN, so only YES or another known value reaches the row, shown as yes or
     * no.
     */
    private fun insiderInfoAccessPair(): LabelValuePair? {
        return userInfo.kycInfo?.firstOrNull()?.let { kycInfo ->
            if (!userInfo.isAboveAumThreshold || null == kycInfo.insiderInfoAccess ||
                kycInfo.insiderInfoAccess == InsiderInfoAccessEnum.UNKNOWN
            ) {
                null
            } else {
                createPair(
                    resolveString(R.string.a),
                    yesNoText(kycInfo.insiderInfoAccess == InsiderInfoAccessEnum.YES)
                )
            }
        }
    }

    /**
     * Only new customers get this row; for any other configuration it returns null and the row is
     * dropped. The label differs between the Girokonto app and other products.
     */
    private fun investmentAmountPair(): LabelValuePair? {
        return if (productConfiguration.isNewCustomer()) {
            createPair(
                labelText = if (productConfiguration.isGirokontoApp()) {
                    resolveString(R.string.R)
                } else {
                    resolveString(R.string.D1)
                },
                valueText = userInfo.investmentAmount,
            )
        } else null
    }

    /**
     * Unlike the amount row, the composition row is always produced, and only its label depends on
     * the app type.
     */
    private fun investmentCompositionPair(): LabelValuePair {
        return createPair(
            labelText = if (productConfiguration.isGirokontoApp()) {
                resolveString(R.string.M)
            } else {
                resolveString(R.string.P)
            },
            valueText = userInfo.investmentAmountComposition.joinToString(", "),
        )
    }

    private fun assetsPair(item: UserInfoProperties): LabelValuePair? {
        // A user above the threshold or flagged as PEP sees both asset rows. For example, below
        // the threshold with pep null, both are hidden, but the PEP row itself still appears and
        // shows no.
        val showAssetsInfo = userInfo.isAboveAumThreshold || userInfo.pep == true
        return when (item) {
            UserInfoProperties.TOTAL_ASSETS_RANGE -> if (showAssetsInfo) {
                createPair(
                    resolveString(R.string.g2),
                    userInfo.totalAssetsAmount,
                )
            } else null
            UserInfoProperties.TOTAL_ASSETS_COMPOSITION -> if (showAssetsInfo) {
                createPair(
                    resolveString(R.string.h2),
                    userInfo.totalAssetsComposition.joinToString(", ")
                )
            } else null
            UserInfoProperties.PEP -> createPair(
                resolveString(R.string.o1),
                yesNoText(userInfo.pep)
            )
            else -> null
        }
    }

    /**
     * Emits one section header, then a row per sub-product, each followed by its settlement-day
     * row when one is present.
     */
    private fun subProductPairs(subProducts: List<SubProducts>): List<LabelValuePair> {
        if (subProducts.isEmpty()) return emptyList()

        return mutableListOf<LabelValuePair>().apply {
            add(
                createCheckPair(
                    resolveString(R.string.g1),
                    true
                )
            )
            subProducts.forEach {
                val settlementDay = it.settlementDay
                // A null, empty or whitespace-only settlement day produces no row.
                val settlementDayPair = if (settlementDay.isNullOrBlank().not()) {
                    createPair(
                        resolveString(R.string.E1),
                        settlementDay
                    )
                } else null
                // An included sub-product shows a fixed text as its value, whereas an optional one
                // shows yes or no depending on whether it is selected.
                if (it.isIncluded) {
                    add(
                        createPair(
                            it.displayName,
                            resolveString(R.string.C)
                        )
                    )
                    addPair(settlementDayPair)
                } else {
                    add(
                        createPair(
                            it.displayName,
                            yesNoText(it.isSelected)
                        )
                    )
                    addPair(settlementDayPair)
                }
            }
        }
    }

    /**
     * Lets the builders pass nullable rows straight from pairFor; null means the row is hidden.
     */
    private fun MutableList<LabelValuePair>.addPair(pair: LabelValuePair?) {
        pair?.let { add(pair) }
    }

    /**
     * Returns nothing, not even the section header, when no trading-experience model was provided.
     * Question rows follow only when the user answered YES to having trading experience.
     */
    private fun tradingKnowledgePairs(): List<LabelValuePair> {
        if (tradingExperience == null) return emptyList()
        return mutableListOf<LabelValuePair>()
            .apply {
                addPair(
                    pairFor(UserInfoProperties.TRADING_KNOWLEDGE)
                )
                addPair(
                    pairFor(UserInfoProperties.HAS_TRADING_KNOWLEDGE)
                )
                if (tradingExperience.hasTradingExperience == TradingExperienceContract.Status.YES) {
                    // Distinct group ids keep the order of their first appearance, and that order
                    // defines the question number shown in the label.
                    val groupIds = tradingExperience.questionnaireVm?.questions?.map {
                        it.groupId
                    }?.distinct()
                    groupIds?.forEach { id ->
                        val group = tradingExperience.questionnaireVm?.questions?.firstOrNull {
                            it.groupId == id
                        }
                        val questions = group?.questions
                        val question = questions?.get(0)
                        // A group is listed only when the answer with score 1 of its first question is selected
                        val answer = question?.answers?.firstOrNull { answer ->
                            answer.answerScore == 1
                        }
                        if (questions != null && answer != null && answer.isSelected) {
                            // The number is the group's one-based position among the distinct ids;
                            // for example, the third distinct group id is labelled with 3.
                            val questionNumber = (groupIds.indexOf(id) + 1).toString()

                            add(
                                createPair(
                                    labelText = "${context.getString(R.string.n2, questionNumber)} - ${
                                        questions[0].question
                                    }",
                                    valueText = yesNoText(true),
                                )
                            )
                            // Indices 1 and 2 are read directly, so each qualifying group is
                            // expected to hold at least three questions; the first selected answer
                            // of each is shown, joined with " / ".
                            val firstAnswers = questions[1].answers?.firstOrNull { it.isSelected }
                            val secondAnswers = questions[2].answers?.firstOrNull { it.isSelected }
                            val answers = "${firstAnswers?.answerLabel} / ${
                                secondAnswers?.answerLabel
                            }"
                            add(
                                createPair(
                                    labelText = resolveString(R.string.p2),
                                    valueText = answers,
                                )
                            )
                        }
                    }
                }
            }
    }

    /**
     * Uses the profession property list, so profession, income and asset rows land between the
     * previous-address and contact sections.
     */
    private fun identityPairs(): List<LabelValuePair> {
        return mutableListOf<LabelValuePair>()
            .apply {
                SummaryContract.Presenter.professionProperties.forEach { uiItem ->
                    addPair(
                        pairFor(uiItem),
                    )
                }
            }
    }

    private fun contactPairs(): List<LabelValuePair> {
        return mutableListOf<LabelValuePair>()
            .apply {
                SummaryContract.Presenter.contactProperties.forEach { uiItem ->
                    addPair(
                        pairFor(uiItem),
                    )
                }
            }
    }

    /**
     * The rows appear only when hasPreviousAddress is explicitly true; false and null both skip
     * the whole section.
     */
    private fun previousAddressPairs(): List<LabelValuePair> {
        return mutableListOf<LabelValuePair>()
                    .apply {
                        if (userInfo.hasPreviousAddress == true) {
                            SummaryContract.Presenter.previousAddressFields.forEach { uiItem ->
                                addPair(
                                    pairFor(uiItem)
                                )
                            }
                        }
                    }
    }


    /**
     * Picks one of four property lists from two flags, existing versus new customer and Girokonto
     * versus depot product. These lists decide which personal and address rows appear and in what
     * order.
     */
    private fun profilePairs(): List<LabelValuePair> {
        return mutableListOf<LabelValuePair>()
            .apply {
                val properties = if (productConfiguration.isExistingCustomer()) {
                    if (productConfiguration.isGirokontoApp()) {
                        SummaryContract.Presenter.existingCustomerGirokontoProperties()
                    } else {
                        SummaryContract.Presenter.existingCustomerDepotProperties()
                    }
                } else {
                    if (productConfiguration.isGirokontoApp()) {
                        SummaryContract.Presenter.newCustomerGirokontoProperties()
                    } else {
                        SummaryContract.Presenter.newCustomerDepotProperties()
                    }
                }
                properties.forEach { uiItem ->
                    addPair(
                        pairFor(uiItem),
                    )
                }
            }
    }

    /**
     * Normalises missing data: a null label becomes empty, and a null or empty value becomes "-".
     * For example, a missing phone number is shown as "-".
     */
    private fun createPair(
        labelText: String?,
        valueText: String?,
    ) = LabelValuePair(
        labelText = labelText.orEmpty(),
        valueText = if (valueText.isNullOrEmpty()) {
            "-"
        } else {
            valueText
        },
        isSectionHeaderLabel = false,
    )

    /**
     * Header rows always have an empty value and are flagged as section headers, so callers only
     * choose the label and whether the info icon is shown.
     */
    private fun createCheckPair(labelText: String, showIcon: Boolean) =
        LabelValuePair(
            labelText = labelText,
            valueText = "",
            showLabelInfoIcon = showIcon,
            isSectionHeaderLabel = true
        )

    /**
     * Null and false both map to the "no" text; only true gives "yes".
     */
    private fun yesNoText(isYes: Boolean?): String {
        return if (isYes == true) {
            resolveString(R.string.N0)
        } else {
            resolveString(R.string.I0)
        }
    }

    private fun resolveString(@StringRes resId: Int): String {
        return context.getString(resId)
    }
}
