package de.melretix.core.cms

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.Transform

/**
 * This class maps the response of the CMS service [String]
 * to a [ResultData].
 */
internal class CmsSuccessResponseMapper : Transform<String?, ResultData<String>> {

    override fun transform(t: String?): ResultData<String> {
        // Null, empty or whitespace-only content, or content starting with this prefix in any
        // letter case, becomes a Failure with a default ErrorResponseBm.
        return if (t.isNullOrBlank() || t.startsWith("ref_app-content", true)) {
            ResultData.Failure(exception = ErrorResponseBm())
        } else {
            ResultData.Success(t)
        }
    }
}
