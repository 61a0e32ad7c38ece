package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.module.marketdata.v2.domain.models.error.CBError
import de.melretix.module.marketdata.v2.domain.models.snapshot.SnapshotFundsCostsBm

/**
 * Provides callback for the funds costs load.
 */
interface FundsCostsCallback {

    /**
     * Called when fundsCost are received after load.
     * @param marketDataBm received update.
     */
    fun onSuccess(marketDataBm: SnapshotFundsCostsBm)

    /**
     * Called when any error occurred during the load.
     * @param error occurred error.
     */
    fun onError(error: CBError)
}
