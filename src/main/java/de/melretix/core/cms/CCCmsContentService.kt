package de.melretix.core.cms

import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

/**
 * This interface provides methods
 * to fetch CMS content for a given cms content type
 */
interface CCCmsContentService {
    /**
     * Starts a request for the given content type; the sender is passed along with it.
     */
    fun sendContent(cmsContentDescriptor: CCCmsContentTypeDescriptor, sender: Any)
    /**
     * The callback may be null.
     */
    fun requestContent(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        callback: RequestCallback<String, ErrorResponseBm>?
    )
    /**
     * Suspending variant that returns the content, or a failure, as ResultData.
     */
    suspend fun fetchContent(cmsContentDescriptor: CCCmsContentTypeDescriptor): ResultData<String>
}
