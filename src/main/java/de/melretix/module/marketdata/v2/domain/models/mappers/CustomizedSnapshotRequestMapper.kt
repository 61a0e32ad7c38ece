/*
 * Turns a business snapshot request into the service request. The security code is adjusted by its
 * code type and a request type is chosen, so a null request produces an empty code and the header
 * snapshot type.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotServiceRequest

object CustomizedSnapshotRequestMapper :
    Transform<CustomizedSnapshotRequest?, CustomizedSnapshotServiceRequest> {

    override fun transform(request: CustomizedSnapshotRequest?): CustomizedSnapshotServiceRequest {
        // Only ID_NOTATION codes get an underscore prefix, so "12345" becomes "_12345". Inside
        // that branch `request` is known to be non-null, because its code type matched a non-null
        // enum value.
        val securityCode =
            if (request?.securityCodeType == SecurityCodeType.ID_NOTATION) {
                "_${request.securityCode}"
            } else {
                // Any other code type passes through unchanged, and a null request or null code
                // gives an empty string.
                request?.securityCode.orEmpty()
            }
        // A missing request type defaults to SNAPSHOT_HEADER before it is converted to the service
        // type.
        val requestType = CustomizedSnapshotRequestType.fromBusiness(
            request?.requestType ?: CustomizedSnapshotRequestTypeBm.SNAPSHOT_HEADER
        )
        return CustomizedSnapshotServiceRequest(
            securityCode = securityCode,
            requestType = requestType
        )
    }
}
