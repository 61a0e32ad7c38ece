/*
 * Generates a PDF and saves it to a device Uri, reporting progress and the outcome through a
 * callback. Separately, it records that a PDF was printed locally.
 */
package de.melretix.module.products.service

import android.net.Uri

import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.request.GeneratePdfResourceRequestBm
import de.melretix.module.products.model.business.request.SetPdfPrintedLocallyRequestBm
import de.melretix.module.products.model.business.response.SetPdfPrintedLocallyResponseBm

interface OkoPdfResourceFacade {

    /**
     * The PDF is written to saveLocation.
     */
    fun generateAndDownloadPdfDocument(
        saveLocation: Uri,
        request: GeneratePdfResourceRequestBm,
        callback: OkoPdfDownloadResponseCallback
    )

    /**
     * Unlike generateAndDownloadPdfDocument, which returns nothing and answers only through its
     * callback, this method suspends and returns its outcome as ResultData.
     */
    suspend fun setPdfPrintedLocally(request: SetPdfPrintedLocallyRequestBm):
            ResultData<SetPdfPrintedLocallyResponseBm>
}
