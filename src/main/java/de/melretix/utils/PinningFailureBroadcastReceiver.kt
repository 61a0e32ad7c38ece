/*
 * Takes the TrustKit PinningFailureReport from the "Report" extra and logs it. It then records the
 * report's host name and validation result, with a timestamp, in CertificatePinningStatusService.
 */
package de.melretix.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.datatheorem.android.trustkit.reporting.PinningFailureReport
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.core.pinning.model.CertificatePinningStatusBm
import de.melretix.core.pinning.service.CertificatePinningStatusService
import java.util.Date

class PinningFailureBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pinningFailureReport =
            intent.getSerializableExtra("Report") as PinningFailureReport
        CCLogger.printLongMessage("PinningFailureReportBroadcastReceiver:$pinningFailureReport")
        // The timestamp is the time the broadcast was received, formatted in Berlin time, not a
        // time taken from the report.
        CertificatePinningStatusService.service
            .addReport(
                CertificatePinningStatusBm(
                    pinningFailureReport.serverHostname,
                    pinningFailureReport.validationResult.toString(),
                    CCDateFormatter.formatDateInBerlin(Date(), "dd.MM.yyyy HH:mm:ss")
                )
            )
    }
}
