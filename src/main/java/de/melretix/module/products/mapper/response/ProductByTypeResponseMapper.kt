/*
 * Converts a CRM product-by-type response into ProductByTypeResponseBm. transform checks for null,
 * copies the top-level flag and message fields, then hands each commercial product to
 * mapCommercialProduct. That method passes its nested lists to the literature, technical,
 * optional-technical and flexible-attribute helpers. mapFlexibleAttributes is the shared leaf used
 * at every product level. Throughout, a null source list stays null in the result and an empty
 * list stays empty.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.FlexibleAttributeBm
import de.melretix.module.products.model.business.response.LiteratureProductBm
import de.melretix.module.products.model.business.response.OptionalTechnicalProductBm
import de.melretix.module.products.model.business.response.ProductByTypeResponseBm
import de.melretix.module.products.model.business.response.TechnicalProductBm
import de.melretix.module.products.model.service.response.CrmGetProductByTypeResponse
import de.melretix.module.products.model.service.response.MwCommercialProduct
import de.melretix.module.products.model.service.response.MwFlexibleAttribute
import de.melretix.module.products.model.service.response.MwLiteratureProduct
import de.melretix.module.products.model.service.response.MwOptionalTechnicalProduct
import de.melretix.module.products.model.service.response.MwTechnicalProduct

/**
 * Mapper class to transform Mw(Middleware) object [CrmGetProductByTypeResponse]
 * to BusinessModel [ProductByTypeResponseBm]
 */
class ProductByTypeResponseMapper :
    Transform<CrmGetProductByTypeResponse, ProductByTypeResponseBm> {

    /**
     * apply lets the source's properties be read without a receiver prefix, and because apply is
     * inline, the return inside it exits mapCommercialProduct itself. The same attribute helper
     * runs twice: once for the product's own flexAttributes and once for the lead-source
     * attributes.
     */
    private fun mapCommercialProduct(mwCommercialProduct: MwCommercialProduct): CommercialProductBm {
        mwCommercialProduct.apply {
            return CommercialProductBm(
                productDescription = productDescription,
                productDisplayName = productDisplayName,
                productDomain = productDomain,
                productFamily = productFamily,
                productLevel = productLevel,
                productLine = productLine,
                productModLevelObjId = productModLevelObjId,
                leadSourceId = leadSourceId,
                leadSourceDescription = leadSourceDescription,
                leadSourceDisplayName = leadSourceDisplayName,
                flexAttributes = mapFlexibleAttributes(flexAttributes),
                literatureProduct = mapLiteratureProduct(literatureProduct),
                technicalProduct = mapTechnicalProduct(technicalProduct),
                optionalTechnicalProduct = mapOptionalTechnicalProduct(optionalTechnicalProduct),
                leadSourceFlexibleAttributes = mapFlexibleAttributes(leadSourceFlexibleAttributes)
            )
        }
    }

    /**
     * Copies every attribute field one to one, including mandatory and rank, with no validation or
     * sorting, and map keeps the input order. A null list returns null, so "no attributes" stays
     * distinct from an empty list.
     */
    private fun mapFlexibleAttributes(attrs: List<MwFlexibleAttribute>?): List<FlexibleAttributeBm>? {
        return attrs?.map { mwAttr ->
            mwAttr.run {
                FlexibleAttributeBm(
                    feature = feature,
                    type = type,
                    name = name,
                    value = value,
                    format = format,
                    mandatory = mandatory,
                    rank = rank,
                    templateName = templateName
                )
            }
        }
    }

    /**
     * Maps each literature product's seven descriptive fields plus its own attribute list through
     * mapFlexibleAttributes. Literature products carry no lead-source fields or further nested
     * products here, so nesting ends at the attributes.
     */
    private fun mapLiteratureProduct(mwLiterature: List<MwLiteratureProduct>?):
        List<LiteratureProductBm>? {

        return mwLiterature?.map { mwLit ->
            mwLit.run {
                LiteratureProductBm(
                    productDescription = productDescription,
                    productDisplayName = productDisplayName,
                    productDomain = productDomain,
                    productFamily = productFamily,
                    productLevel = productLevel,
                    productLine = productLine,
                    productModLevelObjId = productModLevelObjId,
                    flexAttributes = mapFlexibleAttributes(flexAttributes)
                )
            }
        }
    }

    /**
     * The optional-technical, technical and literature helpers copy the same seven fields plus
     * attributes. A field added to one of these product models therefore has to be added in each
     * helper that should carry it.
     */
    private fun mapOptionalTechnicalProduct(mwOptional: List<MwOptionalTechnicalProduct>?):
        List<OptionalTechnicalProductBm>? {

        return mwOptional?.map { mwOptionalProduct ->
            mwOptionalProduct.run {
                OptionalTechnicalProductBm(
                    productDescription = productDescription,
                    productDisplayName = productDisplayName,
                    productDomain = productDomain,
                    productFamily = productFamily,
                    productLevel = productLevel,
                    productLine = productLine,
                    productModLevelObjId = productModLevelObjId,
                    flexAttributes = mapFlexibleAttributes(flexAttributes)
                )
            }
        }
    }

    /**
     * Technical products map like the other nested kinds: a null list gives null, and map keeps
     * element order.
     */
    private fun mapTechnicalProduct(mwTechnical: List<MwTechnicalProduct>?):
        List<TechnicalProductBm>? {

        return mwTechnical?.map { mwTechProduct ->
            mwTechProduct.run {
                TechnicalProductBm(
                    productDescription = productDescription,
                    productDisplayName = productDisplayName,
                    productDomain = productDomain,
                    productFamily = productFamily,
                    productLevel = productLevel,
                    productLine = productLine,
                    productModLevelObjId = productModLevelObjId,
                    flexAttributes = mapFlexibleAttributes(flexAttributes)
                )
            }
        }
    }

    /**
     * Transform Mw model [CrmGetProductByTypeResponse] to Bm model [ProductByTypeResponseBm]
     */
    override fun transform(
        input: CrmGetProductByTypeResponse?
    ): ProductByTypeResponseBm {
        // A null response is rejected with IllegalArgumentException rather than being mapped to an
        // empty model.
        if (input == null) {
            throw IllegalArgumentException(
                "CrmGetProductByTypeResponse cannot be null"
            )
        }
        // run makes input the receiver, so isOriginalProduct, message and messageId here are the
        // response's own properties. A null products list stays null; otherwise each element goes
        // through mapCommercialProduct in order.
        return input.run {
            ProductByTypeResponseBm(
                isOriginalProduct = isOriginalProduct,
                message = message,
                messageId = messageId,
                products = products?.map {
                    mapCommercialProduct(it)
                }
            )
        }
    }
}
