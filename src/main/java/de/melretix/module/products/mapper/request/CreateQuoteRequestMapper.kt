/*
 * Converts a quote-creation business model into the middleware CRM request, copying scalar fields
 * as they are and rebuilding nested structures as new middleware objects. transform checks the
 * input, converts enum fields by constant name, and hands the contacts to mapContacts and each
 * commercial product to mapCommercialProduct. Contacts branch into the address, nationality, TIN
 * and KYC conversions, the last through the kycInfoServiceMapper field. Products branch into
 * literature, technical and optional technical lists, all of which reuse mapFlexibleAttributes.
 * That field is the only state, and no helper depends on another helper's output, so their order
 * does not matter.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.products.model.business.request.CreateQuoteRequestBm
import de.melretix.module.products.model.business.request.CrmContact
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CrmEnhancedAddress
import de.melretix.module.products.model.business.response.CrmNationalityInfo
import de.melretix.module.products.model.business.response.CrmTinInfo
import de.melretix.module.products.model.business.response.FlexibleAttributeBm
import de.melretix.module.products.model.business.response.LiteratureProductBm
import de.melretix.module.products.model.business.response.OptionalTechnicalProductBm
import de.melretix.module.products.model.business.response.TechnicalProductBm
import de.melretix.module.products.model.service.request.MwCrmContact
import de.melretix.module.products.model.service.request.MwCrmContactType
import de.melretix.module.products.model.service.request.MwCrmCreateQuoteRequest
import de.melretix.module.products.model.service.request.MwCrmCustomerKind
import de.melretix.module.products.model.service.request.MwCrmCustomerType
import de.melretix.module.products.model.service.request.MwCrmGender
import de.melretix.module.products.model.service.response.MWCRMEnhancedAddress
import de.melretix.module.products.model.service.response.MWCRMNationalityInfo
import de.melretix.module.products.model.service.response.MWCRMTinInfo
import de.melretix.module.products.model.service.response.MwCommercialProduct
import de.melretix.module.products.model.service.response.MwFlexibleAttribute
import de.melretix.module.products.model.service.response.MwLiteratureProduct
import de.melretix.module.products.model.service.response.MwOptionalTechnicalProduct
import de.melretix.module.products.model.service.response.MwTechnicalProduct

class CreateQuoteRequestMapper :
    Transform<CreateQuoteRequestBm, MwCrmCreateQuoteRequest> {

    /**
     * Public and mutable, so assigning another KycInfoServiceMapper changes how the kycInfo
     * entries of every contact are converted on later transform calls. Each
     * CreateQuoteRequestMapper starts with its own fresh instance.
     */
    var kycInfoServiceMapper: KycInfoServiceMapper = KycInfoServiceMapper()

    override fun transform(bm: CreateQuoteRequestBm?): MwCrmCreateQuoteRequest {
        // A null model fails at once with NullPointerException instead of producing a partial
        // request. No other field of the model is checked for null here.
        val createQuoteRequestBm = bm
            ?: throw NullPointerException("Request model cannot be null!")

        // The enum fields are converted by constant name through valueOf, so every business
        // constant must exist with the same spelling in the middleware enum, or valueOf throws
        // IllegalArgumentException. For example, a customerKind constant FOO becomes
        // MwCrmCustomerKind.FOO. Unlike the optional enums in mapContacts, these three are read
        // without a null check. Contacts and products keep their input order, one output element
        // per input element.
        return MwCrmCreateQuoteRequest(
            tan = createQuoteRequestBm.tan,
            channel = createQuoteRequestBm.channel,
            productType = createQuoteRequestBm.productType,
            customerKind = MwCrmCustomerKind.valueOf(createQuoteRequestBm.customerKind.name),
            customerType = MwCrmCustomerType.valueOf(createQuoteRequestBm.customerType.name),
            mainAccountObjId = createQuoteRequestBm.mainAccountObjId,
            isIdentified = createQuoteRequestBm.isIdentified,
            serviceOpMode = MWServiceOperationMode.valueOf(
                createQuoteRequestBm.serviceOpMode.name
            ),
            contacts = mapContacts(createQuoteRequestBm.contacts),
            isReferenceQuote = createQuoteRequestBm.isReferenceQuote,
            products = createQuoteRequestBm.products.map { mapCommercialProduct(it) }
        )
    }

    /**
     * Builds one MwCrmContact per CrmContact in the same order, and an empty list gives an empty
     * list.
     */
    private fun mapContacts(
        contacts: List<CrmContact>
    ): List<MwCrmContact> {
        // Optional parts stay null when absent rather than becoming empty lists. gender and type
        // go through valueOf by name only when present. The tinInfo, nationalityInfo, address and
        // kycInfoBm lists are each mapped element by element only when non-null. validateOnly is
        // passed on as its toString form rather than as the original value.
        return contacts.map { contact ->
            MwCrmContact(
                birthCountryId = contact.birthCountryId,
                birthPlace = contact.birthPlace,
                birthDate = contact.birthDate,
                birthName = contact.birthName,
                citizenshipId = contact.citizenshipId,
                company = contact.company,
                contactObjId = contact.contactObjId,
                email = contact.email,
                fax = contact.fax,
                firstName = contact.firstName,
                fiscalDomicileId = contact.fiscalDomicileId,
                gender = contact.gender?.let { MwCrmGender.valueOf(it.name) },
                incomeId = contact.incomeId,
                lastName = contact.lastName,
                lineOfBusinessId = contact.lineOfBusinessId,
                liquidityId = contact.liquidityId,
                maritalStatusId = contact.maritalStatusId,
                phone = contact.phone,
                phoneMTAN = contact.phoneMTAN,
                phoneMobile = contact.phoneMobile,
                phoneOffice = contact.phoneOffice,
                professionId = contact.professionId,
                salutationId = contact.salutationId,
                tin = contact.tin,
                title = contact.title,
                tinInfo = contact.tinInfo?.map { mapTinInfo(it) },
                nationalityInfo = contact.nationalityInfo?.map { mapNationality(it) },
                furtherNationalitiesExist = contact.furtherNationalitiesExist,
                type = contact.type?.let { MwCrmContactType.valueOf(it.name) },
                address = contact.address?.map { mapAddress(it) },
                extContractId = contact.extContractId,
                mkz = contact.mkz,
                partnerId = contact.partnerId,
                permit = contact.permit,
                role = contact.role,
                validateOnly = contact.validateOnly.toString(),
                kycInfo = contact.kycInfoBm?.map { kycInfoServiceMapper.transform(it) }
            )
        }
    }

    /**
     * Unlike contacts and products, addresses are built with a no-argument constructor and filled
     * by assignment inside apply. The this. prefix is required at least for the first assignment,
     * because the parameter shares the property's name and would otherwise be the target.
     */
    private fun mapAddress(address: CrmEnhancedAddress): MWCRMEnhancedAddress {
        return MWCRMEnhancedAddress().apply {
            this.address = address.address
            this.address2 = address.address2
            this.coAddress = address.coAddress
            this.city = address.city
            this.countryID = address.countryID
            this.countryName = address.countryName
            this.status = address.status
            this.type = address.type
            this.zipcode = address.zipcode
        }
    }

    /**
     * Copies all six nationality fields onto a new middleware object. validFrom and validTill pass
     * through without any conversion or check that one precedes the other.
     */
    private fun mapNationality(info: CrmNationalityInfo): MWCRMNationalityInfo {
        return MWCRMNationalityInfo().apply {
            this.identInfo = info.identInfo
            this.nationalityCountryId = info.nationalityCountryId
            this.rank = info.rank
            this.ruleId = info.ruleId
            this.validFrom = info.validFrom
            this.validTill = info.validTill
        }
    }

    /**
     * Copies countryCode and tin one to one, without validating either value.
     */
    private fun mapTinInfo(info: CrmTinInfo): MWCRMTinInfo {
        return MWCRMTinInfo().apply {
            this.countryCode = info.countryCode
            this.tin = info.tin
        }
    }

    /**
     * Flexible attributes are mapped twice, once for the product itself and once for its lead
     * source, and the two sets stay separate. For example, a product with three technical products
     * of two attributes each yields three MwTechnicalProduct objects with two MwFlexibleAttribute
     * objects apiece.
     */
    private fun mapCommercialProduct(bm: CommercialProductBm): MwCommercialProduct {
        return MwCommercialProduct(
            productDescription = bm.productDescription,
            productDisplayName = bm.productDisplayName,
            productDomain = bm.productDomain,
            productFamily = bm.productFamily,
            productLevel = bm.productLevel,
            productLine = bm.productLine,
            productModLevelObjId = bm.productModLevelObjId,
            flexAttributes = mapFlexibleAttributes(bm.flexAttributes),
            leadSourceId = bm.leadSourceId,
            leadSourceDescription = bm.leadSourceDescription,
            leadSourceDisplayName = bm.leadSourceDisplayName,
            leadSourceFlexibleAttributes = mapFlexibleAttributes(bm.leadSourceFlexibleAttributes),
            literatureProduct = mapLiteratureProduct(bm.literatureProduct),
            technicalProduct = mapTechnicalProduct(bm.technicalProduct),
            optionalTechnicalProduct = mapOptionalTechnicalProduct(bm.optionalTechnicalProduct)
        )
    }

    /**
     * Null input returns null rather than an empty list. The fields keep their names.
     */
    private fun mapFlexibleAttributes(
        attrs: List<FlexibleAttributeBm>?
    ): List<MwFlexibleAttribute>? {
        // Copies all eight fields one to one and keeps list order. The mapper neither sorts by
        // rank nor enforces mandatory.
        return attrs?.map {
            MwFlexibleAttribute(
                feature = it.feature,
                name = it.name,
                value = it.value,
                type = it.type,
                format = it.format,
                rank = it.rank,
                mandatory = it.mandatory,
                templateName = it.templateName
            )
        }
    }

    /**
     * Literature, technical and optional technical products share the same eight fields but map to
     * different middleware types, so there are three separate helpers. All three reuse
     * mapFlexibleAttributes for their nested attributes.
     */
    private fun mapLiteratureProduct(
        literatureProducts: List<LiteratureProductBm>?
    ): List<MwLiteratureProduct>? {
        return literatureProducts?.map {
            MwLiteratureProduct(
                productDescription = it.productDescription,
                productDisplayName = it.productDisplayName,
                productDomain = it.productDomain,
                productFamily = it.productFamily,
                productLevel = it.productLevel,
                productLine = it.productLine,
                productModLevelObjId = it.productModLevelObjId,
                flexAttributes = mapFlexibleAttributes(it.flexAttributes)
            )
        }
    }

    /**
     * Same shape as mapLiteratureProduct: a null list stays null and an empty list stays empty.
     */
    private fun mapTechnicalProduct(
        technicalProducts: List<TechnicalProductBm>?
    ): List<MwTechnicalProduct>? {
        return technicalProducts?.map {
            MwTechnicalProduct(
                productDescription = it.productDescription,
                productDisplayName = it.productDisplayName,
                productDomain = it.productDomain,
                productFamily = it.productFamily,
                productLevel = it.productLevel,
                productLine = it.productLine,
                productModLevelObjId = it.productModLevelObjId,
                flexAttributes = mapFlexibleAttributes(it.flexAttributes)
            )
        }
    }

    /**
     * Same shape as the other two product helpers, so a field added to one of them has to be added
     * to each.
     */
    private fun mapOptionalTechnicalProduct(
        optionalTechnicalProducts: List<OptionalTechnicalProductBm>?
    ): List<MwOptionalTechnicalProduct>? {
        return optionalTechnicalProducts?.map {
            MwOptionalTechnicalProduct(
                productDescription = it.productDescription,
                productDisplayName = it.productDisplayName,
                productDomain = it.productDomain,
                productFamily = it.productFamily,
                productLevel = it.productLevel,
                productLine = it.productLine,
                productModLevelObjId = it.productModLevelObjId,
                flexAttributes = mapFlexibleAttributes(it.flexAttributes)
            )
        }
    }
}
