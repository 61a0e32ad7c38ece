package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.models.mappers.SnapshotFundsCostsMapper
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

/**
 * This class will be used as intermediate between [CBMarketDataService.Callback] and real
 * callback [FundsCostsCallback]. It will process the received response and provide it;
 * @param callback result will be propagated by this callback.
 * @param processor [CBMarketDataProcessor] to prepare result out of the response body.
 */
open class FundsCostsCallbackHandler(private val callback: FundsCostsCallback,
                                     private val processor: CBMarketDataProcessor) :
    CBMarketDataService.Callback {


    /**
     * The processor is always asked for SNAPSHOT_FUND_CONDITION, and a null result is reported
     * through onError rather than onSuccess.
     */
    override fun onSuccess(jsonBody: ByteArray?) {

        val result = processor.prepareMarketData(CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_CONDITION, jsonBody!!) as CustomizedSecurityResponse?
        if (result != null) {
            val snapshotFundsCostsBm = SnapshotFundsCostsMapper.transform(result)
            callback.onSuccess(snapshotFundsCostsBm)
        } else {
            callback.onError(processor.prepareError("-104"))
        }
    }

    /**
     * The error body is never read, so failure, timeout and a null result all report the same code
     * "-104".
     */
    override fun onFailWithError(errorBody: ByteArray?) {
        callback.onError(processor.prepareError("-104"))
    }

    override fun onTimeout() {
        callback.onError(processor.prepareError("-104"))
    }

}
