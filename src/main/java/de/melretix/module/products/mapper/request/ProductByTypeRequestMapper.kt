/*
 * Builds the CRM product-by-type service request from the business request. Product type and
 * channel are copied unchanged. Customer kind and customer type are translated to the service
 * enums by constant name. Each customer-details entry goes through mapCustomerDetails.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.CustomerDetailsBm
import de.melretix.module.products.model.business.request.ProductByTypeRequestBm
import de.melretix.module.products.model.service.request.CrmGetProductByTypeRequest
import de.melretix.module.products.model.service.request.MwCrmCustomerKind
import de.melretix.module.products.model.service.request.MwCrmCustomerType
import de.melretix.module.products.model.service.request.MwCustomerDetails

class ProductByTypeRequestMapper :
    Transform<ProductByTypeRequestBm, CrmGetProductByTypeRequest> {

    /**
     * The business contactObjId becomes the service customerId, and role is copied unchanged.
     */
    private fun mapCustomerDetails(bm: CustomerDetailsBm): MwCustomerDetails {
        return MwCustomerDetails(
            customerId = bm.contactObjId,
            role = bm.role
        )
    }

    override fun transform(model: ProductByTypeRequestBm?): CrmGetProductByTypeRequest {
        requireNotNull(model) { "ProductByTypeRequestBm can't be null" }

        val productType = model.productType
        val channel = model.channel
        // The match is by constant name, so valueOf throws IllegalArgumentException if the service
        // enum has no constant with the same name. Both enums must keep identical names.
        val customerKind = MwCrmCustomerKind.valueOf(model.customerKind.name)
        val customerType = MwCrmCustomerType.valueOf(model.customerType.name)
        // Keeps list order and length, and an empty list gives an empty list.
        val customerDetailsList = model.customerDetails.map { mapCustomerDetails(it) }
        return CrmGetProductByTypeRequest(
            productType = productType,
            customerType = customerType,
            customerKind = customerKind,
            customerDetails = customerDetailsList,
            channel = channel
        )
    }
}
