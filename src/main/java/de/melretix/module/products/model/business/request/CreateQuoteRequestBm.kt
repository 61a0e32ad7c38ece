package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.products.model.business.response.CommercialProductBm

/**
 * shouldRequestGiroCard defaults to false, customerNumber and the asking app's applicationIdentifier
 * to null; nullable tan and videoLegitimationData must still be passed explicitly.
 */
data class CreateQuoteRequestBm(
    override val customerNumber: String? = null,
    val tan: String?,
    val serviceOpMode: CBServiceOperationMode,
    val channel: String,
    val customerKind: CrmCustomerKind,
    val customerType: CrmCustomerType,
    val isIdentified: Boolean,
    val mainAccountObjId: Long,
    val contacts: List<CrmContact>,
    val productType: String,
    val isReferenceQuote: Boolean,
    val products: List<CommercialProductBm>,
    val productOpeningType: ProductOpeningType,
    val shouldRequestGiroCard: Boolean = false,
    val videoLegitimationData: VideoLegitimationDataBm?,
    val clientIdentifier: String,
    val applicationIdentifier: String? = null

) : BaseRequestBm
