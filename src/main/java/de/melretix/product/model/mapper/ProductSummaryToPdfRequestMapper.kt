package de.melretix.product.model.mapper

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.GeneratePdfResourceRequestBm
import de.melretix.module.products.model.business.request.PdfApplicantBm
import de.melretix.module.products.model.business.request.PdfAssetsInformationBm
import de.melretix.module.products.model.business.request.PdfContactDataBm
import de.melretix.module.products.model.business.request.PdfCurrentResidenceInformationBm
import de.melretix.module.products.model.business.request.PdfDataBm
import de.melretix.module.products.model.business.request.PdfExtraPlannedInvestmentInformationBm
import de.melretix.module.products.model.business.request.PdfIncomeInformationBm
import de.melretix.module.products.model.business.request.PdfMifidDataBm
import de.melretix.module.products.model.business.request.PdfOccupationInformationBm
import de.melretix.module.products.model.business.request.PdfOfferDataBm
import de.melretix.module.products.model.business.request.PdfPersonalDataBm
import de.melretix.module.products.model.business.request.PdfPlannedAnnualReceiptsInformationBm
import de.melretix.module.products.model.business.request.PdfPlannedInvestmentAmountInformationBm
import de.melretix.module.products.model.business.request.PdfPreviousResidenceInformationBm
import de.melretix.module.products.model.business.request.PdfWealthInformationBm
import de.melretix.module.products.model.business.request.ProductOpeningType
import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.AssetComposition
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.IncomeOrigin
import de.melretix.module.products.model.business.response.InsiderInfoAccessEnum
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isGirokontoApp
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.model.ProductOfferData
import de.melretix.product.model.TradingExperienceModel

/**
 * Mapper class responsible for transforming CRM user information and other related data
 * (trading experience, offer data, and product configuration) into a request for generating
 * a PDF resource using the [GeneratePdfResourceRequestBm] model.
 *
 * @property tradingExperience The user's trading experience data obtained from previous input,
 *                              used to map MiFID data fields.
 * @property productConfiguration Configuration data specific to the selected product and flow
 *                                (various indicators and names).
 * @property offerData the [ProductOfferData] containing the relevant offer details such as
 *                                [ProductOfferData.offer], [ProductOfferData.offerAccounts], and
 *                                [ProductOfferData.quoteId], used to populate the PDF file's offer data section.
 */
internal class ProductSummaryToPdfRequestMapper(
    private val tradingExperience: TradingExperienceModel?,
    private val productConfiguration: ProductConfiguration,
    private val offerData: ProductOfferData
) : Transform<CrmUserInfoResponseBm, GeneratePdfResourceRequestBm> {

    /**
     * Every build helper reads this field, so it holds a value only after transform has run.
     * Calling a helper before then throws UninitializedPropertyAccessException. Each later
     * transform call overwrites it with the newer input.
     */
    private lateinit var userInfo: CrmUserInfoResponseBm

    /**
     * Builds a [PdfApplicantBm] instance using the provided user and trading data.
     *
     * This function aggregates various aspects of the applicant's information including
     * contact data, residence information, personal data, occupation details,
     * asset data, and MiFID classification. It also checks for selected optional products
     * and assembles all relevant sections into a single `PdfApplicantBm` object for PDF generation.
     *
     * @return A [PdfApplicantBm] populated with all applicant details required for PDF output.
     */
    private fun buildApplicant(): PdfApplicantBm = PdfApplicantBm(
        assetsInformation = buildAssetsInformation(),
        contactData = buildContactData(),
        currentResidenceInformation = buildCurrentResidence(),
        previousResidenceInformation = buildPreviousResidence(),
        mifidData = buildMifidData(),
        occupationInformation = buildOccupationInformation(),
        personalData = buildPersonalData(),
        hasOptionalGirocard = userInfo.selectedOptionalProducts?.any {
            // This evaluates to null when selectedOptionalProducts is null, and to false when it
            // is an empty list, because any on an empty list is false.
            it.productDescription ==
                    OptionalProductSelectionContract.ProductName.VPAY_GIROCARD.productDescription
        },
        settlementDay = userInfo.settlementDay
    )

    /**
     * Builds a [PdfAssetsInformationBm] instance containing the user's asset-related information.
     *
     * This includes details such as beneficial ownership status, insider information access,
     * planned investment amounts, income sources, and wealth indicators. It accounts for
     * different applications types (e.g., Girokonto or Depot) and whether the user exceeds
     * an assets under management threshold.
     *
     * @return A [PdfAssetsInformationBm] object summarizing the user's financial profile
     * for PDF generation.
     */
    private fun buildAssetsInformation() = PdfAssetsInformationBm(
        availableAssets = userInfo.liquidityTitle ?: "",
        hasAuMAbove1Mio = userInfo.isAboveAumThreshold,
        incomeInformation = buildIncomeInformation(),
        isPoliticallyExposed = userInfo.pep == true,
        plannedInvestmentAmountInfo = buildPlannedInvestmentAmount(),
        wealthInformation = buildWealthInformation(),
        extraPlannedInvestmentInformation = buildExtraPlannedInvestmentInformation(),
        plannedAnnualReceiptsInformation = buildPlannedAnnualReceipts()
    )

    /**
     * Builds an optional [PdfExtraPlannedInvestmentInformationBm] containing
     * details about beneficial ownership and insider information.
     *
     * This section is included only if the user exceeds the AUM (assets under management)
     * threshold and the necessary KYC fields are present.
     *
     * @return A [PdfExtraPlannedInvestmentInformationBm] if applicable, or null otherwise.
     */
    private fun buildExtraPlannedInvestmentInformation(): PdfExtraPlannedInvestmentInformationBm? {
        val kycInfo = userInfo.kycInfo?.firstOrNull()
        // Both KYC fields must be non-null for the section to exist. Inside the branch the
        // beneficialOwner fallback to false therefore never applies. Only the first kycInfo entry
        // is ever considered.
        return if (
            kycInfo != null &&
            userInfo.isAboveAumThreshold &&
            kycInfo.beneficialOwner != null &&
            kycInfo.insiderInfoAccess != null
        ) PdfExtraPlannedInvestmentInformationBm(
            isBeneficialOwner = kycInfo.beneficialOwner ?: false,
            hasAccessToInformation = kycInfo.insiderInfoAccess == InsiderInfoAccessEnum.YES
        ) else null
    }

    /**
     * Builds a [PdfContactDataBm] instance using the email and phone number
     * provided in the user information.
     *
     * @return A [PdfContactDataBm] containing the user's email and phone data.
     */
    private fun buildContactData() =
        PdfContactDataBm(
            email = userInfo.email ?: "",
            phoneNumber = userInfo.phone ?: ""
        )

    /**
     * Builds a [PdfCurrentResidenceInformationBm] using the user's primary address
     * and tax identification number (TIN).
     *
     * @return A [PdfCurrentResidenceInformationBm] containing current residence details.
     */
    private fun buildCurrentResidence() = userInfo.address?.firstOrNull {
        // The address type is matched case-insensitively against the enum name, so "primary" and
        // "PRIMARY" both match. The following call is a plain let, not ?.let, so a missing primary
        // address still yields a section with empty strings and the TIN.
        AddressType.PRIMARY.name.equals(it.type, ignoreCase = true)
    }
        .let { address ->
            PdfCurrentResidenceInformationBm(
                currentResidenceCity = address?.city ?: "",
                currentResidenceCountry = address?.countryName ?: "",
                currentResidencePostalCode = address?.zipcode ?: "",
                currentResidenceStreet = address?.address ?: "",
                taxIdentificationNumber = userInfo.tin
            )
        }

    /**
     * Generates a formatted file name for the PDF based on the quote ID and product type.
     *
     * @param quoteId the unique offer identifier
     * @param product the associated product type
     * @return a string representing the PDF file name
     */
    private fun buildPdfFileName(quoteId: String, product: Product): String {
        // The timestamp is formatted in the Berlin time zone, so the file name does not depend on
        // the device's zone.
        val quoteDate = CCDateFormatter.formatDateInBerlin(
            CCDateFormatter.getCurrentDate(),
            "dd.MM.yyyy HH:mm:ss"
        )
        // This when is used as an expression without an else branch. A new Product value will not
        // compile until it is mapped here and in buildOfferData.
        val type = when (product) {
            Product.DEPOT -> "Depot"
            Product.CURRENT_ACCOUNT -> "Girokonto"
        }
        // The single space in the timestamp becomes an underscore, while the dots and colons stay.
        // A depot quote "Q1" gives the shape "Depot_Q1_dd.MM.yyyy_HH:mm:ss.pdf".
        return "${type}_${quoteId}_${quoteDate.replace(" ", "_")}.pdf"
    }

    /**
     * Builds a [PdfIncomeInformationBm] instance containing income composition details.
     *
     * This includes the income title and flags for each income source
     * based on the income origin IDs.
     *
     * @return A [PdfIncomeInformationBm] representing the user's income-related information.
     */
    private fun buildIncomeInformation() = userInfo.kycInfo?.firstOrNull()
        ?.let { info ->
            val incomeSources: Map<String?, List<IncomeOrigin>> =
                info.incomeOrigin?.groupBy { it.incomeOriginId }.orEmpty()
            // Each flag only checks that the id occurs as a key. Duplicate entries make no
            // difference, and entries with a null incomeOriginId fall under the null key, which no
            // source matches.
            PdfIncomeInformationBm(
                annualIncome = userInfo.incomeTitle ?: "",
                hasAgricultureForestryIncome = incomeSources.containsKey(IncomeSource.AGRICULTURE_FORESTRY.id),
                hasBusinessIncome = incomeSources.containsKey(IncomeSource.BUSINESS.id),
                hasCapitalIncome = incomeSources.containsKey(IncomeSource.CAPITAL.id),
                hasEmploymentIncome = incomeSources.containsKey(IncomeSource.EMPLOYMENT.id),
                hasOtherIncome = incomeSources.containsKey(IncomeSource.OTHER.id),
                hasRentalLeasingIncome = incomeSources.containsKey(IncomeSource.RENTAL_LEASING.id),
                hasSelfEmploymentIncome = incomeSources.containsKey(IncomeSource.SELF_EMPLOYMENT.id),
            )
        }
        ?: PdfIncomeInformationBm(
            annualIncome = userInfo.incomeTitle ?: "",
            hasEmploymentIncome = false,
            hasAgricultureForestryIncome = false,
            hasBusinessIncome = false,
            hasCapitalIncome = false,
            hasRentalLeasingIncome = false,
            hasSelfEmploymentIncome = false,
            hasOtherIncome = false
        )

    /**
     * Constructs a list of [PdfMifidDataBm] representing MiFID risk questionnaire responses.
     *
     * Each entry includes fields like risk class, product category, selected answers,
     * and whether the user prefers speculative products. If no questionnaire is provided,
     * this returns null.
     *
     * @return A list of [PdfMifidDataBm] instances or null if no MiFID data is available.
     */
    private fun buildMifidData() = tradingExperience
        ?.questionnaireVm
        ?.questions
        ?.map {
            val riskClass = it.riskClass
            val questions = it.questions
            // The questions are read by position. Index 0 gives the speculative preference, index
            // 1 the product category and index 2 the acquaintances. Reordering the questionnaire
            // changes what lands in each field. A missing question falls back to false or an empty
            // string.
            val preferSpeculativeProducts = questions.getOrNull(0)
                ?.answers
                ?.firstOrNull { answer -> answer.answerScore == 1 }
            // This takes the label of the first selected answer, so with several selected only the
            // first counts. With none selected the label is an empty string.
            val productCategory: String = questions.getOrNull(1)
                ?.answers
                ?.firstOrNull { answer -> answer.isSelected }
                ?.answerLabel ?: ""
            val acquaintances: String = questions.getOrNull(2)
                ?.answers
                ?.firstOrNull { answer -> answer.isSelected }
                ?.answerLabel ?: ""
            PdfMifidDataBm(
                averageOrderVolume = acquaintances,
                numbersOfOrdersPerYear = productCategory,
                hasFederalSecurities = preferSpeculativeProducts?.isSelected ?: false,
                groupNumber = riskClass.toString()
            )
        }

    /**
     * Builds a [PdfOccupationInformationBm] instance containing the user's
     * occupation and profession details.
     *
     * @return A [PdfOccupationInformationBm] describing the applicant's occupation.
     */
    private fun buildOccupationInformation(): PdfOccupationInformationBm =
        PdfOccupationInformationBm(
            branch = userInfo.lineOfBusinessTitle ?: "",
            occupation = userInfo.professionTitle ?: ""
        )

    /**
     * Builds a [PdfOfferDataBm] containing the offer, offer accounts,
     * quote ID, opening type, and product name.
     *
     * @return A [PdfOfferDataBm] used in the PDF offer data section.
     */
    private fun buildOfferData() = PdfOfferDataBm(
        offer = offerData.offer,
        offerAccounts = offerData.offerAccounts,
        offerId = offerData.quoteId,
        productOpeningType = when (productConfiguration.product) {
            Product.DEPOT -> ProductOpeningType.DEPOT
            Product.CURRENT_ACCOUNT -> ProductOpeningType.GIROKONTO
        },
        productType = productConfiguration.productName,
        isSingleAccount = true
    )

    /**
     * Resolves the internal flow name associated with the given product name.
     *
     * An empty string is returned if the product name is unrecognized.
     *
     * @param productName A user-friendly product name string.
     * @return The corresponding flow name, or an empty string if not found.
     */
    private fun resolveFlowName(productName: String): String {
        // The names are compared exactly and case-sensitively. Any other product name gives an
        // empty flow name, and the request is still built with it.
        return when (productName) {
            "Girokonto Essential via App" -> "girokonto-essential-flow"
            "Einsteiger-Depot via App" -> "depos-flow"
            "Girokonto Unlimited via App" -> "girokonto-unlimited-flow"
            else -> ""
        }
    }

    /**
     * Builds a [PdfPersonalDataBm] object containing the applicant's personal information,
     * such as name, date of birth, nationality, and identification details.
     *
     * This method formats the birthdate into a readable string and conditionally includes
     * a title depending on whether the product is opened in the Girokonto app flow.
     *
     * @return A [PdfPersonalDataBm] instance with formatted applicant personal details.
     */
    private fun buildPersonalData() = PdfPersonalDataBm(
        additionalNationality = null,
        birthCountryName = userInfo.birthCountryName ?: "",
        birthDate = CCDateFormatter.formatParsedDate(
            inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS",
            outputFormat = "dd.MM.yyyy",
            value = userInfo.birthdate
        ),
        birthPlace = userInfo.birthPlace ?: "",
        birthname = userInfo.birthname,
        firstName = userInfo.firstname ?: "",
        gender = userInfo.salutationTitle ?: "",
        hasFurtherNationalities = userInfo.furtherNationalitiesExist ?: false,
        isTaxedInUSA = userInfo.taxInUsa ?: false,
        lastName = userInfo.lastname ?: "",
        nationalCustomerIdentificationNo = if (productConfiguration.isGirokontoApp()) {
            // The Girokonto app flow sends a null identification number and every other flow sends an empty
            // string. Merging the two branches would change the request for one of them.
            null
        } else {
            ""
        },
        nationality = userInfo.nationalityCountryName ?: "",
        title = userInfo.title
    )

    /**
     * Builds a [PdfPlannedAnnualReceiptsInformationBm] using KYC asset origin and investment amount data.
     *
     * This section is only applicable for Girokonto and requires KYC information to be present.
     * If no Girokonto is present, the function returns `null`.
     *
     * @return A [PdfPlannedAnnualReceiptsInformationBm] if applicable; otherwise, `null`.
     */
    private fun buildPlannedAnnualReceipts(): PdfPlannedAnnualReceiptsInformationBm? {
        val kycInfo = userInfo.kycInfo?.firstOrNull()
        val assetOrigin = kycInfo?.assetOrigin?.groupBy { it.assetOriginId }
        // The value is trimmed before the placeholder comparison, so a padded placeholder is still
        // cleared.
        val investmentAmount = userInfo.investmentAmount?.trim() ?: ""

        // This section and the planned investment amount section are guarded by opposite
        // isGirokontoApp checks. When asset origin data exists, exactly one of the two is
        // non-null, and when it is absent both are null. An empty assetOrigin list still groups to
        // an empty map, not null, so the section is built with every flag false.
        return if (assetOrigin != null && productConfiguration.isGirokontoApp()) {
            PdfPlannedAnnualReceiptsInformationBm(
                hasAgricultureForestryReceipts = assetOrigin.containsKey(InvestmentSource.AGRICULTURE_FORESTRY.id),
                hasBusinessReceipts = assetOrigin.containsKey(InvestmentSource.BUSINESS.id),
                hasCapitalReceipts = assetOrigin.containsKey(InvestmentSource.CAPITAL.id),
                hasDonationReceipts = assetOrigin.containsKey(InvestmentSource.DONATION.id),
                hasEmploymentReceipts = assetOrigin.containsKey(InvestmentSource.EMPLOYMENT.id),
                hasHeritageReceipts = assetOrigin.containsKey(InvestmentSource.HERITAGE.id),
                hasPensionReceipts = assetOrigin.containsKey(InvestmentSource.PENSION.id),
                hasPropertyReceipts = assetOrigin.containsKey(InvestmentSource.PROPERTY.id),
                hasSelfEmploymentReceipts = assetOrigin.containsKey(InvestmentSource.SELF_EMPLOYMENT.id),
                hasSocialBenefitsReceipts = assetOrigin.containsKey(InvestmentSource.SOCIAL_BENEFITS.id),
                plannedAnnualReceipts = if (investmentAmount == "Bitte auswählen") "" else investmentAmount
            )
        } else {
            null
        }
    }

    /**
     * Builds a [PdfPlannedInvestmentAmountInformationBm] using KYC asset origin and investment amount data.
     *
     * This section is only included for customer products and not for Girokonto.
     * If no assetOrigin data is available or product is Girokonto, this returns `null`.
     *
     * @return A [PdfPlannedInvestmentAmountInformationBm] if conditions are met; otherwise, `null`.
     */
    private fun buildPlannedInvestmentAmount(): PdfPlannedInvestmentAmountInformationBm? {
        val kycInfo = userInfo.kycInfo?.firstOrNull()
        val assetOrigin = kycInfo?.assetOrigin?.groupBy { it.assetOriginId }
        val customerProducts = !productConfiguration.isGirokontoApp()
        val investmentAmount = userInfo.investmentAmount?.trim() ?: ""

        // This is the complement of the Girokonto check in buildPlannedAnnualReceipts. Changing
        // one guard without the other can make both sections appear, or neither.
        return if (assetOrigin != null && customerProducts) {
            PdfPlannedInvestmentAmountInformationBm(
                hasAgricultureForestryInvestment = assetOrigin.containsKey(InvestmentSource.AGRICULTURE_FORESTRY.id),
                hasBusinessInvestment = assetOrigin.containsKey(InvestmentSource.BUSINESS.id),
                hasCapitalInvestment = assetOrigin.containsKey(InvestmentSource.CAPITAL.id),
                hasDonationInvestment = assetOrigin.containsKey(InvestmentSource.DONATION.id),
                hasEmploymentInvestment = assetOrigin.containsKey(InvestmentSource.EMPLOYMENT.id),
                hasHeritageInvestment = assetOrigin.containsKey(InvestmentSource.HERITAGE.id),
                hasPensionInvestment = assetOrigin.containsKey(InvestmentSource.PENSION.id),
                hasPropertyInvestment = assetOrigin.containsKey(InvestmentSource.PROPERTY.id),
                hasSelfEmploymentInvestment = assetOrigin.containsKey(InvestmentSource.SELF_EMPLOYMENT.id),
                hasSocialBenefitsInvestment = assetOrigin.containsKey(InvestmentSource.SOCIAL_BENEFITS.id),
                plannedInvestmentAmount = if (investmentAmount == "Bitte auswählen") "" else investmentAmount
            )
        } else {
            null
        }
    }

    /**
     * Builds a [PdfPreviousResidenceInformationBm] using the user's address information.
     *
     * A previous residence section is included only if an address with type `"previous"`
     * can be found in [userInfo]. If not found, this method returns `null`.
     *
     * @return A [PdfPreviousResidenceInformationBm] if available; otherwise, `null`.
     */
    private fun buildPreviousResidence(): PdfPreviousResidenceInformationBm? =
        userInfo.address?.firstOrNull {
            // Unlike the current residence, a missing previous address makes this whole section
            // null rather than a section filled with empty strings.
            AddressType.PREVIOUS.name.equals(
                it.type,
                ignoreCase = true
            )
        }?.let { address ->
            PdfPreviousResidenceInformationBm(
                previousResidenceStreet = address.address ?: "",
                previousResidencePostalCode = address.zipcode ?: "",
                previousResidenceCity = address.city ?: "",
                previousResidenceCountry = address.countryName ?: ""
            )
        }

    /**
     * Builds a [PdfWealthInformationBm] containing the user's wealth composition
     * and total asset amount based on KYC data.
     *
     * If KYC asset composition data is missing, all wealth flags are false.
     *
     * @return A [PdfWealthInformationBm] summarizing the user's wealth.
     */
    private fun buildWealthInformation(): PdfWealthInformationBm {
        // orEmpty turns missing KYC or composition data into an empty map. All flags are then
        // false, but the total amount is still filled in.
        val assetComposition: Map<String?, List<AssetComposition>> =
            userInfo.kycInfo?.firstOrNull()?.assetComposition?.groupBy { it.assetCompositionId }.orEmpty()
        val totalAssetsAmount = userInfo.totalAssetsAmount?.trim() ?: ""
        return PdfWealthInformationBm(
            hasArtAntiquitiesWealth = assetComposition
                .containsKey(WealthSource.ART_ANTIQUITIES.id),
            hasCapitalCreatingInsuranceWealth = assetComposition
                .containsKey(WealthSource.CAPITAL_CREATING_INSURANCE.id),
            hasCommoditiesWealth = assetComposition
                .containsKey(WealthSource.COMMODITIES.id),
            hasDemandDepositWealth = assetComposition
                .containsKey(WealthSource.DEMAND_DEPOSIT.id),
            hasOtherWealth = assetComposition
                .containsKey(WealthSource.OTHER.id),
            hasRealEstateWealth = assetComposition
                .containsKey(WealthSource.REAL_ESTATE.id),
            hasSecuritiesWealth = assetComposition
                .containsKey(WealthSource.SECURITIES.id),
            hasShareholdingsWealth = assetComposition
                .containsKey(WealthSource.SHAREHOLDINGS.id),
            totalWealth = if (totalAssetsAmount == "Bitte auswählen") "" else totalAssetsAmount
        )
    }

    /**
     * Transforms the given [CrmUserInfoResponseBm] and product-specific data into a [GeneratePdfResourceRequestBm].
     *
     * Throws an [IllegalArgumentException] if the input is null.
     *
     * @param input The user information received from the CRM system.
     * @return A fully constructed [GeneratePdfResourceRequestBm] to be used for PDF generation.
     */
    override fun transform(input: CrmUserInfoResponseBm?): GeneratePdfResourceRequestBm {
        // The parameter is nullable to fit the Transform signature. A null input is rejected here
        // before any state is touched.
        if (input == null) {
            throw IllegalArgumentException("CrmUserInfoResponseBm cannot be null")
        }

        // This assignment must come before buildApplicant and buildOfferData below, because those
        // helpers read userInfo and would otherwise hit the uninitialised lateinit.
        userInfo = input

        val fileName = buildPdfFileName(offerData.quoteId, productConfiguration.product)
        val flowName = resolveFlowName(productConfiguration.productName)
        // The request always carries exactly one applicant.
        val applicants = listOf(buildApplicant())
        val offer = buildOfferData()

        val pdfData = PdfDataBm(
            applicants = applicants,
            extendedPdf = false,
            offerData = offer
        )

        return GeneratePdfResourceRequestBm(
            fileName = fileName,
            pdfTemplateName = flowName,
            pdfData = pdfData
        )
    }

    /**
     * These enums are private to this mapper. The same id string means a different source in each
     * enum, for example "32" or "1", so one enum must never be used to look up another enum's
     * data.
     */
    companion object {
        /**
         * Enum representing different types of income sources used in PDF generation.
         *
         * Each source is associated with a unique identifier string used to group and categorize
         * income origin data in the applicant's financial profile.
         *
         * @property id A string representing the ID of the income source.
         */
        private enum class IncomeSource(val id: String) {
            /**
             * The ids are compared as exact strings through containsKey. A value that matches none
             * of them sets no flag.
             */
            AGRICULTURE_FORESTRY("16"),
            BUSINESS("32"),
            CAPITAL("2"),
            EMPLOYMENT("1"),
            OTHER("8"),
            RENTAL_LEASING("4"),
            SELF_EMPLOYMENT("64")
        }

        /**
         * Enum representing sources of planned investments used to fund investment activity.
         *
         * These IDs are used to identify specific funding origins such as employment, capital gains,
         * or pension income in KYC and investment forms.
         *
         * @property id A string representing the ID of the investment source.
         */
        private enum class InvestmentSource(val id: String) {
            /**
             * This set of ids is checked against assetOriginId in both planned-amount sections.
             * Changing an id affects the Girokonto and non-Girokonto outputs alike.
             */
            AGRICULTURE_FORESTRY("32"),
            BUSINESS("64"),
            CAPITAL("2"),
            DONATION("16"),
            EMPLOYMENT("1"),
            HERITAGE("8"),
            PENSION("256"),
            PROPERTY("4"),
            SELF_EMPLOYMENT("128"),
            SOCIAL_BENEFITS("512"),
        }

        /**
         * Enum representing sources of the applicant's wealth or assets.
         *
         * Each wealth source has a unique identifier string used in KYC and financial disclosures
         * to categorize and describe the origin or composition of wealth.
         *
         * @property id A string representing the ID of the wealth source.
         */
        private enum class WealthSource(val id: String) {
            /**
             * These ids are matched only against assetCompositionId in buildWealthInformation.
             */
            ART_ANTIQUITIES("8"),
            CAPITAL_CREATING_INSURANCE("4"),
            COMMODITIES("16"),
            DEMAND_DEPOSIT("32"),
            OTHER("64"),
            REAL_ESTATE("2"),
            SECURITIES("128"),
            SHAREHOLDINGS("1")

        }
    }
}
