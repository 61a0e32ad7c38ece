/*
 * Implements CCCmsContentService with no behaviour: fetchContent always throws, while
 * requestContent and sendContent ignore their arguments and return without invoking the callback.
 */
package de.melretix.core.cms.impl.mock

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

class MockCmsContentServiceImpl:CCCmsContentService {
    override suspend fun fetchContent(cmsContentDescriptor: CCCmsContentTypeDescriptor): ResultData<String> {
        TODO("Stub")
    }

    override fun requestContent(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        callback: RequestCallback<String, ErrorResponseBm>?
    ) {

    }

    override fun sendContent(cmsContentDescriptor: CCCmsContentTypeDescriptor, sender: Any) {

    }

    companion object
}
