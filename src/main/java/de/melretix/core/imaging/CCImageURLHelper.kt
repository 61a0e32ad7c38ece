package de.melretix.core.imaging

/**
 * Service class interface to build chart image urls.
 */
interface CCImageURLHelper {

    /**
     * Builds the image url with needed elements and returns it.
     *
     * @param chartMode        Image mode.
     * @param securityCode     Security code of the searched value.
     * @param size             Image size.
     * @param timeSpan         Timespan of the shown chart.
     * @param securityCodeType Type of the security code, used as query parameter name.
     *
     * @return The complete url.
     */
    fun buildImageUrl(chartMode: String, securityCode: String, size: String, timeSpan: String, securityCodeType: String): String
}
