/*
 * Keeps pinning reports in memory until sendCachedReports ships them as one request over
 * NetworkHelper. addReport appends under a lock on the list, and sending maps and clears the list
 * under the same lock, so each report goes into at most one batch. The outcome reaches the
 * optional callback through a ResponseHandler that maps success with
 * CertificatePinningStatusResponseMapper and errors with ErrorResponseMapper.
 */
package de.melretix.core.pinning.service

import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.pinning.mapper.CertificatePinningStatusRequestMapper
import de.melretix.core.pinning.mapper.CertificatePinningStatusResponseMapper
import de.melretix.core.pinning.model.CertificatePinningStatusBm
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback

class CertificatePinningStatusServiceImpl : CertificatePinningStatusService {
    private val networkHelper: NetworkHelper = NetworkHelper
    private val reports = mutableListOf<CertificatePinningStatusBm>()

    override fun sendCachedReports(callback: RequestCallback<Boolean, ErrorResponseBm>?) {
        // When the cache is empty the method returns before anything is sent, and the callback is
        // not invoked.
        if (reports.isEmpty()) {
            CCLogger.debug(tag, "No reports to send.")
            return
        }
        try {
            // map copies the reports into a new list, so clearing the cache does not empty
            // the request.
            val certificatePinningStatusRequest = synchronized(reports) {
                CertificatePinningStatusRequestMapper()
                    .transform(reports)
                    .also { reports.clear() }
            }

            val responseHandler = ResponseHandler(
                callback = callback,
                responseMapper = CertificatePinningStatusResponseMapper(),
                errorMapper = ErrorResponseMapper()
            )

            networkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(
                    certificatePinningStatusRequest,
                    responseHandler
                )
            )
        } catch (e: Exception) {
            CCLogger.error(tag, "Exception catch: ", e)
            // Any exception thrown while mapping, building the handler or sending is logged and
            // passed to the callback as an ErrorResponseBm carrying the cause.
            callback?.onError(ErrorResponseBm(errorCause = e))
        }
    }

    override fun addReport(report: CertificatePinningStatusBm) {
        synchronized(reports) { reports.add(report) }
    }

    companion object {
        private val tag = CertificatePinningStatusServiceImpl::class.java.simpleName
    }
}
