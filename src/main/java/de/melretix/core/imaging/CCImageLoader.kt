package de.melretix.core.imaging

import com.android.volley.toolbox.NetworkImageView

/**
 * Service class interface to handle the image loading.
 */
interface CCImageLoader {

    /**
     * Load image. Uses cache.
     *
     * @param networkImageView   Image view.
     * @param url                Image url.
     * @param defaultImageResId  Default image resource id.
     * @param errorImageResId    Error image resource id.
     */
    fun loadImage(networkImageView: NetworkImageView?, url: String?, defaultImageResId: Int?, errorImageResId: Int?)

    /**
     * Clear memory cache.
     */
    fun clearCache()
}
