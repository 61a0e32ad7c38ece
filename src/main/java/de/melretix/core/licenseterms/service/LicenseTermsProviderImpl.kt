/*
 * Loads open-source license terms from a JSON asset bundled with the app. It parses the asset with
 * Gson into a report and maps that into a list of license models. The result is delivered through
 * the callback synchronously, on the caller's thread.
 */
package de.melretix.core.licenseterms.service

import com.google.gson.Gson

import de.melretix.core.licenseterms.LicenseTermsProvider
import de.melretix.core.licenseterms.mapper.LicenseTermsMapper
import de.melretix.core.licenseterms.model.OssLicensesReport
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

import java.io.InputStreamReader

class LicenseTermsProviderImpl : LicenseTermsProvider {

    override fun requestLicenseTerms(callback: RequestCallback<List<LicenseBm>, ErrorResponseBm>) {
        // Any exception in this block ends in a logged error and onError(null), even one thrown
        // from onResult itself.
        try {
            val inputStream = ApplicationContextHolder.context.assets.open(LICENSE_FILE_NAME)
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val licenses = Gson().fromJson(inputStreamReader, OssLicensesReport::class.java)
            val licenseTerms = LicenseTermsMapper().transform(licenses)
            callback.onResult(licenseTerms)
        } catch (ex: Exception) {
            CCLogger.error(this, "Exception occurred while loading license terms from asset file", ex)
            callback.onError(null)
        }
    }

    companion object {
        private const val LICENSE_FILE_NAME = "osslicenses.json"
    }
}
