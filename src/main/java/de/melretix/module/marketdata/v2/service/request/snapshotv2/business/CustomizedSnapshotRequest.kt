/*
 * Holds the business-side parameters for one customized snapshot request: the security code and
 * its code type, the snapshot kind, and paging and chart settings that default to 0 days back, a
 * page size of 500 and the minutes_5 resolution constant.
 */
package de.melretix.module.marketdata.v2.service.request.snapshotv2.business

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm

data class CustomizedSnapshotRequest(
    val securityCode: String,
    val securityCodeType: SecurityCodeType,
    val requestType: CustomizedSnapshotRequestTypeBm,
    val daysBack: Int = 0,
    val pageSize: Int = 500,
    val resolution: String = CBMarketDataConst.RESOLUTION.minutes_5
)
