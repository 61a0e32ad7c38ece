package de.melretix.core.cms

import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor

/**
 * This interface provides methods to access cms content
 */
interface CCCmsContentFacade {
    /**
     * Passes the descriptor and sender unchanged to the content service's sendContent.
     */
    fun dispatchCmsContent(cmsContentDescriptor: CCCmsContentTypeDescriptor, sender: Any)
}
