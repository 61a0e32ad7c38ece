package de.melretix.core.pinning.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.pinning.model.CertificatePinningStatusBm
import de.melretix.core.utilities.RequestCallback

/**
 * Collects pinning reports and sends them later in one batch.
 */
interface CertificatePinningStatusService {

    /**
     * Sends all cached reports.
     */
    fun sendCachedReports(callback: RequestCallback<Boolean, ErrorResponseBm>? = null)

    /**
     * Adds a new certificate status report.
     */
    fun addReport(report: CertificatePinningStatusBm)

    /**
     * One shared instance, so reports added anywhere go into the same in-memory list.
     */
    companion object {
        /**
         * Singleton of this service for caching in memory.
         */
        val service: CertificatePinningStatusService = CertificatePinningStatusServiceImpl()
    }
}
