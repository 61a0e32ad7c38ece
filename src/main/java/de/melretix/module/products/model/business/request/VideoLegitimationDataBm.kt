/*
 * Holds two return page strings, one for success and one for error.
 */
package de.melretix.module.products.model.business.request

data class VideoLegitimationDataBm(
    val returnPageSuccess: String,
    val returnPageError: String,
)
