// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). How GiniBank sets up the capture flow (see GiniCapture).
package net.melviren.android.bank.sdk.capture

import net.melviren.android.capture.DocumentImportEnabledFileTypes
import net.melviren.android.capture.network.GiniCaptureNetworkApi
import net.melviren.android.capture.network.GiniCaptureNetworkService

data class CaptureConfiguration(
    val captureNetworkService: GiniCaptureNetworkService,
    val captureNetworkApi: GiniCaptureNetworkApi?,
    val qrCodeScanningEnabled: Boolean,
    val fileImportEnabled: Boolean,
    val fileImportSupportedTypes: DocumentImportEnabledFileTypes,
    val multiPageEnabled: Boolean,
    val openWithEnabled: Boolean
)
