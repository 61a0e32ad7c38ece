// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The default analysis service and feedback API of the capture
// flow; both work on the device (see GiniCaptureNetworkService), so the client credentials and
// document metadata are not needed.
package net.melviren.android.bank.sdk.network

import android.content.Context
import net.melviren.android.capture.network.GiniCaptureNetworkApi
import net.melviren.android.capture.network.GiniCaptureNetworkService
import net.melviren.android.core.api.DocumentMetadata

fun getDefaultNetworkService(
    context: Context,
    clientId: String,
    clientSecret: String,
    emailDomain: String,
    documentMetadata: DocumentMetadata
): GiniCaptureNetworkService = GiniCaptureNetworkService()

fun getDefaultNetworkApi(networkService: GiniCaptureNetworkService): GiniCaptureNetworkApi = GiniCaptureNetworkApi()
