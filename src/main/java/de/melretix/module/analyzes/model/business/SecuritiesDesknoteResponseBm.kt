/*
 * Response data extending CBBaseResponse with a file name, its content type and a base64Content
 * string.
 */
package de.melretix.module.analyzes.model.business

import de.melretix.core.network.CBBaseResponse

data class SecuritiesDesknoteResponseBm(
    val fileName: String,
    val contentType: String,
    val base64Content: String,
) : CBBaseResponse()
