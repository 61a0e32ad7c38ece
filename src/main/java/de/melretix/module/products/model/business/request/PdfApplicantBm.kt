package de.melretix.module.products.model.business.request

/**
 * Contains the information of the applicant.
 *
 * @property assetsInformation Information of the applicants financial situation.
 * @property contactData Contain all the data of the applicants contact data.
 * @property currentResidenceInformation Contains data of the applicants current residence information
 * @property previousResidenceInformation Optional information of the applicants previous residence.
 * @property mifidData Optional list of MiFID data of the applicant.
 * @property occupationInformation Contain information about the applicants occupation.
 * @property personalData Contains the applicant personal information.
 * @property hasOptionalGirocard Indicate if the user has OptionalGirocard else NULL
 * @property settlementDay Optional settlement day, else NULL
 */
data class PdfApplicantBm(
    val assetsInformation: PdfAssetsInformationBm,
    val contactData: PdfContactDataBm,
    val currentResidenceInformation: PdfCurrentResidenceInformationBm,
    val previousResidenceInformation: PdfPreviousResidenceInformationBm?,
    val mifidData: List<PdfMifidDataBm>?,
    val occupationInformation: PdfOccupationInformationBm,
    val personalData: PdfPersonalDataBm,
    val hasOptionalGirocard: Boolean?,
    val settlementDay: String?
)
