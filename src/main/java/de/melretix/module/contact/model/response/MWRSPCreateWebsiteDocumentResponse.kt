package de.melretix.module.contact.model.response

import de.melretix.core.network.CBBaseResponse

/**
 * Response for create website document
 */
class MWRSPCreateWebsiteDocumentResponse : CBBaseResponse()
