/*
 * Converts a business-layer PDF generation request into the service-layer REST request model by
 * walking the nested tree section by section. transform is the only public entry point. It rejects
 * a null model or a null pdfData, then transformPdfDate splits the work into offer data and one
 * converted applicant per input applicant. Each applicant in turn hands its sections to small
 * per-section helpers. The helpers keep no state and share only the error message constant, so
 * their call order does not matter. Optional sections that are null stay null in the output, while
 * several nullable strings and lists are replaced by empty values.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.GeneratePdfResourceRequestBm
import de.melretix.module.products.model.business.request.PdfApplicantBm
import de.melretix.module.products.model.business.request.PdfAssetsInformationBm
import de.melretix.module.products.model.business.request.PdfCurrentResidenceInformationBm
import de.melretix.module.products.model.business.request.PdfDataBm
import de.melretix.module.products.model.business.request.PdfIncomeInformationBm
import de.melretix.module.products.model.business.request.PdfMifidDataBm
import de.melretix.module.products.model.business.request.PdfOccupationInformationBm
import de.melretix.module.products.model.business.request.PdfOfferDataBm
import de.melretix.module.products.model.business.request.PdfPersonalDataBm
import de.melretix.module.products.model.business.request.PdfPlannedAnnualReceiptsInformationBm
import de.melretix.module.products.model.business.request.PdfPlannedInvestmentAmountInformationBm
import de.melretix.module.products.model.business.request.PdfPreviousResidenceInformationBm
import de.melretix.module.products.model.business.request.PdfWealthInformationBm
import de.melretix.module.products.model.service.request.rest.ExtraPlannedInvestmentInformation
import de.melretix.module.products.model.service.request.rest.GeneratePdfResourceRequest
import de.melretix.module.products.model.service.request.rest.MwProductOpeningType
import de.melretix.module.products.model.service.request.rest.PdfApplicant
import de.melretix.module.products.model.service.request.rest.PdfAssetsInformation
import de.melretix.module.products.model.service.request.rest.PdfContactData
import de.melretix.module.products.model.service.request.rest.PdfCurrentResidenceInformation
import de.melretix.module.products.model.service.request.rest.PdfData
import de.melretix.module.products.model.service.request.rest.PdfIncomeInformation
import de.melretix.module.products.model.service.request.rest.PdfMifidData
import de.melretix.module.products.model.service.request.rest.PdfOccupationInformation
import de.melretix.module.products.model.service.request.rest.PdfOfferData
import de.melretix.module.products.model.service.request.rest.PdfPersonalData
import de.melretix.module.products.model.service.request.rest.PdfPlannedAnnualReceiptsInformation
import de.melretix.module.products.model.service.request.rest.PdfPlannedInvestmentAmountInformation
import de.melretix.module.products.model.service.request.rest.PdfPreviousResidenceInformation
import de.melretix.module.products.model.service.request.rest.PdfWealthInformation

/**
 * The mapper declares no fields, so a single instance can be reused for any number of requests.
 */
class GeneratePdfResourceRequestMapper :
    Transform<GeneratePdfResourceRequestBm, GeneratePdfResourceRequest> {

    /**
     * Both null checks throw IllegalArgumentException carrying the same BM_CANNOT_BE_NULL message.
     */
    override fun transform(model: GeneratePdfResourceRequestBm?): GeneratePdfResourceRequest {
        // Besides failing fast, requireNotNull smart-casts model to non-null, which lets the next
        // line read model.pdfData without a safe call.
        requireNotNull(model) { BM_CANNOT_BE_NULL }
        val pdfData = requireNotNull(model.pdfData) { BM_CANNOT_BE_NULL }
        // The service request is built from pdfData alone.
        return GeneratePdfResourceRequest(
            pdfData = transformPdfDate(pdfData)
        )
    }

    /**
     * Applicants keep their input order because map preserves order, and an empty applicant list
     * yields an empty list rather than an error. extendedPdf is copied unchanged.
     */
    private fun transformPdfDate(pdfDataBm: PdfDataBm): PdfData {
        return PdfData(
            applicants = pdfDataBm.applicants.map { transformApplicant(it) },
            extendedPdf = pdfDataBm.extendedPdf,
            offerData = transformOfferData(pdfDataBm.offerData)
        )
    }

    /**
     * A null offerAccounts becomes an empty list. productOpeningType is converted by constant
     * name: valueOf looks up MwProductOpeningType by the business value's name, so both enums must
     * declare matching constant names. For example, a business constant named X becomes
     * MwProductOpeningType.X, while a name with no counterpart throws IllegalArgumentException at
     * runtime.
     */
    private fun transformOfferData(pdfApplicantBm: PdfOfferDataBm): PdfOfferData {
        return PdfOfferData(
            isSingleAccount = pdfApplicantBm.isSingleAccount,
            offer = pdfApplicantBm.offer,
            offerAccounts = pdfApplicantBm.offerAccounts.orEmpty(),
            offerId = pdfApplicantBm.offerId,
            productOpeningType = MwProductOpeningType.valueOf(pdfApplicantBm.productOpeningType.name),
            productType = pdfApplicantBm.productType
        )
    }

    /**
     * Required sections (assets, current residence, occupation and personal data) go straight to
     * helpers that take non-null parameters. Contact data is copied inline without a helper. For
     * mifidData, a null list stays null, while a present list is mapped element by element in the
     * same order, so an empty list stays empty.
     */
    private fun transformApplicant(pdfApplicantBm: PdfApplicantBm): PdfApplicant {
        return PdfApplicant(
            assetsInformation = transformAssetInformation(pdfApplicantBm.assetsInformation),
            contactData = PdfContactData(
                email = pdfApplicantBm.contactData.email,
                phoneNumber = pdfApplicantBm.contactData.phoneNumber
            ),
            currentResidenceInformation = transformResidenceInformation(
                pdfApplicantBm.currentResidenceInformation
            ),
            previousResidenceInformation = pdfApplicantBm.previousResidenceInformation?.let {
                // This runs only when the applicant has previous residence information; otherwise
                // the output field is left null.
                transformPreviousResidenceInfo(it)
            },
            mifidData = pdfApplicantBm.mifidData?.map { transformMifidData(it) },
            occupationInformation = transformOccupationInformation(
                pdfApplicantBm.occupationInformation
            ),
            personalData = transformPersonalData(pdfApplicantBm.personalData),
            hasOptionalGirocard = pdfApplicantBm.hasOptionalGirocard,
            settlementDay = pdfApplicantBm.settlementDay
        )
    }

    /**
     * Income and wealth information are always converted. The planned investment amount, extra
     * planned investment and planned annual receipts sections are optional: each let block runs
     * only when its source is non-null, and otherwise the output field is null. The output field
     * plannedInvestmentAmountInformation is filled from the input property
     * plannedInvestmentAmountInfo.
     */
    private fun transformAssetInformation(pdfAssetsInformationBm: PdfAssetsInformationBm): PdfAssetsInformation {
        return PdfAssetsInformation(
            availableAssets = pdfAssetsInformationBm.availableAssets,
            hasAuMAbove1Mio = pdfAssetsInformationBm.hasAuMAbove1Mio,
            incomeInformation = transformIncomeInformation(pdfAssetsInformationBm.incomeInformation),
            isPoliticallyExposed = pdfAssetsInformationBm.isPoliticallyExposed,
            plannedInvestmentAmountInformation = pdfAssetsInformationBm.plannedInvestmentAmountInfo?.let {
                transformPlannedInvestmentAmountInfo(
                    it
                )
            },
            wealthInformation = transformWealthInformation(pdfAssetsInformationBm.wealthInformation),
            extraPlannedInvestmentInformation = pdfAssetsInformationBm.extraPlannedInvestmentInformation?.let {
                // This section has no helper: its two flags are copied straight into a new
                // ExtraPlannedInvestmentInformation.
                ExtraPlannedInvestmentInformation(
                    isBeneficialOwner = it.isBeneficialOwner,
                    hasAccessToInformation = it.hasAccessToInformation
                )
            },
            plannedAnnualReceiptsInformation = pdfAssetsInformationBm.plannedAnnualReceiptsInformation?.let {
                // Only reached when the applicant supplied planned annual receipts.
                transformPlannedAnnualReceiptsInfo(it)
            }
        )
    }

    private fun transformIncomeInformation(pdfIncomeInformationBm: PdfIncomeInformationBm): PdfIncomeInformation {
        // run makes the business object the receiver, so the bare names below resolve to its
        // properties. annualIncome and every income-type flag pass through unchanged.
        return pdfIncomeInformationBm.run {
            PdfIncomeInformation(
                annualIncome = annualIncome,
                hasAgricultureForestryIncome = hasAgricultureForestryIncome,
                hasBusinessIncome = hasBusinessIncome,
                hasCapitalIncome = hasCapitalIncome,
                hasEmploymentIncome = hasEmploymentIncome,
                hasOtherIncome = hasOtherIncome,
                hasRentalLeasingIncome = hasRentalLeasingIncome,
                hasSelfEmploymentIncome = hasSelfEmploymentIncome
            )
        }
    }

    /**
     * Called once per element of an applicant's MiFID list. All four values are copied unchanged.
     */
    private fun transformMifidData(pdfMifidDataBm: PdfMifidDataBm): PdfMifidData {
        return pdfMifidDataBm.run {
            PdfMifidData(
                averageOrderVolume = averageOrderVolume,
                groupNumber = groupNumber,
                hasFederalSecurities = hasFederalSecurities,
                numbersOfOrdersPerYear = numbersOfOrdersPerYear
            )
        }
    }

    private fun transformOccupationInformation(
        pdfOccupationInformationBm: PdfOccupationInformationBm
    ): PdfOccupationInformation {
        return pdfOccupationInformationBm.run {
            // The arguments are positional rather than named, so they must follow the
            // constructor's parameter order of branch first, then occupation.
            PdfOccupationInformation(branch, occupation)
        }
    }

    /**
     * additionalNationality, birthname and title fall back to an empty string when null, so the
     * output never carries null for those three. Every other personal field is copied as is.
     */
    private fun transformPersonalData(pdfPersonalDataBm: PdfPersonalDataBm): PdfPersonalData {
        return pdfPersonalDataBm.run {
            PdfPersonalData(
                additionalNationality = additionalNationality.orEmpty(),
                birthCountryName = birthCountryName,
                birthDate = birthDate,
                birthPlace = birthPlace,
                birthname = birthname.orEmpty(),
                firstName = firstName,
                gender = gender,
                hasFurtherNationalities = hasFurtherNationalities,
                isTaxedInUSA = isTaxedInUSA,
                lastName = lastName,
                nationalCustomerIdentificationNo = nationalCustomerIdentificationNo,
                nationality = nationality,
                title = title.orEmpty()
            )
        }
    }

    /**
     * The four previous-address fields are copied unchanged. This helper is reached only when the
     * applicant has a previous residence.
     */
    private fun transformPreviousResidenceInfo(
        pdfPreviousResidenceInformationBm: PdfPreviousResidenceInformationBm
    ): PdfPreviousResidenceInformation {
        return pdfPreviousResidenceInformationBm.run {
            PdfPreviousResidenceInformation(
                previousResidenceCity = previousResidenceCity,
                previousResidenceCountry = previousResidenceCountry,
                previousResidencePostalCode = previousResidencePostalCode,
                previousResidenceStreet = previousResidenceStreet
            )
        }
    }

    /**
     * The address fields are copied unchanged, while a null taxIdentificationNumber becomes an
     * empty string.
     */
    private fun transformResidenceInformation(
        pdfCurrentResidenceInformationBm: PdfCurrentResidenceInformationBm
    ): PdfCurrentResidenceInformation {
        return pdfCurrentResidenceInformationBm.run {
            PdfCurrentResidenceInformation(
                currentResidenceCity = currentResidenceCity,
                currentResidenceCountry = currentResidenceCountry,
                currentResidencePostalCode = currentResidencePostalCode,
                currentResidenceStreet = currentResidenceStreet,
                taxIdentificationNumber = taxIdentificationNumber.orEmpty()
            )
        }
    }

    /**
     * The eight wealth-type flags and totalWealth are copied one to one without any defaulting.
     */
    private fun transformWealthInformation(pdfWealthInformationBm: PdfWealthInformationBm): PdfWealthInformation {
        return pdfWealthInformationBm.run {
            PdfWealthInformation(
                hasArtAntiquitiesWealth = hasArtAntiquitiesWealth,
                hasCapitalCreatingInsuranceWealth = hasCapitalCreatingInsuranceWealth,
                hasCommoditiesWealth = hasCommoditiesWealth,
                hasDemandDepositWealth = hasDemandDepositWealth,
                hasOtherWealth = hasOtherWealth,
                hasRealEstateWealth = hasRealEstateWealth,
                hasSecuritiesWealth = hasSecuritiesWealth,
                hasShareholdingsWealth = hasShareholdingsWealth,
                totalWealth = totalWealth
            )
        }
    }

    /**
     * The ten source flags pass through unchanged. plannedInvestmentAmount defaults to an empty
     * string, so a null amount becomes "" while a present value is kept as it is.
     */
    private fun transformPlannedInvestmentAmountInfo(
        pdfPlannedInvestmentAmountInformationBm: PdfPlannedInvestmentAmountInformationBm
    ): PdfPlannedInvestmentAmountInformation {
        return pdfPlannedInvestmentAmountInformationBm.run {
            PdfPlannedInvestmentAmountInformation(
                hasAgricultureForestryInvestment = hasAgricultureForestryInvestment,
                hasBusinessInvestment = hasBusinessInvestment,
                hasCapitalInvestment = hasCapitalInvestment,
                hasDonationInvestment = hasDonationInvestment,
                hasEmploymentInvestment = hasEmploymentInvestment,
                hasHeritageInvestment = hasHeritageInvestment,
                hasPensionInvestment = hasPensionInvestment,
                hasPropertyInvestment = hasPropertyInvestment,
                hasSelfEmploymentInvestment = hasSelfEmploymentInvestment,
                hasSocialBenefitsInvestment = hasSocialBenefitsInvestment,
                plannedInvestmentAmount = plannedInvestmentAmount ?: ""
            )
        }
    }

    /**
     * Unlike plannedInvestmentAmount, plannedAnnualReceipts is passed through without a default.
     */
    private fun transformPlannedAnnualReceiptsInfo(
        pdfPlannedAnnualReceiptsInformationBm: PdfPlannedAnnualReceiptsInformationBm
    ): PdfPlannedAnnualReceiptsInformation {
        return pdfPlannedAnnualReceiptsInformationBm.run {
            PdfPlannedAnnualReceiptsInformation(
                hasAgricultureForestryReceipts = hasAgricultureForestryReceipts,
                hasBusinessReceipts = hasBusinessReceipts,
                hasCapitalReceipts = hasCapitalReceipts,
                hasDonationReceipts = hasDonationReceipts,
                hasEmploymentReceipts = hasEmploymentReceipts,
                hasHeritageReceipts = hasHeritageReceipts,
                hasPensionReceipts = hasPensionReceipts,
                hasPropertyReceipts = hasPropertyReceipts,
                hasSelfEmploymentReceipts = hasSelfEmploymentReceipts,
                hasSocialBenefitsReceipts = hasSocialBenefitsReceipts,
                plannedAnnualReceipts = plannedAnnualReceipts
            )
        }
    }

    /**
     * This holds the message shared by both null checks in transform.
     */
    private companion object {
        private const val BM_CANNOT_BE_NULL = "Business Model Cannot Be Null"
    }
}
