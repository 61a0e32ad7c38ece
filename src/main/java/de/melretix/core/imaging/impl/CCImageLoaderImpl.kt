/*
 * Loads remote images into NetworkImageView instances through one Volley ImageLoader backed by a
 * BitmapLruCache, shared through the instance that getInstance creates on first use. The
 * constructor builds the request queue from ApplicationContextHolder.context, so that context must
 * be available before the first getInstance call. clearCache empties only this in-memory bitmap
 * cache.
 */
package de.melretix.core.imaging.impl

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.android.volley.toolbox.Volley
import de.melretix.core.imaging.CCImageLoader
import de.melretix.core.utilities.ApplicationContextHolder

/**
 * Singleton to handle the image loading.
 * Based on volley.
 */
class CCImageLoaderImpl : CCImageLoader {

    private val imageLoader: ImageLoader
    private val imageCache: BitmapLruCache
    private val context: Context

    init {
        this.context = ApplicationContextHolder.context
        imageCache = BitmapLruCache()
        imageLoader = ImageLoader(Volley.newRequestQueue(context), imageCache)
    }

    override fun loadImage(networkImageView: NetworkImageView?, url: String?, defaultImageResId: Int?, errorImageResId: Int?) {
        // A null view turns the whole method into a no-op. Null resource ids leave the view's
        // current default and error images unchanged.
        networkImageView?.setImageUrl(url, imageLoader)

        if (defaultImageResId != null && networkImageView != null) {
            networkImageView.setDefaultImageResId(defaultImageResId)
        }
        if (errorImageResId != null && networkImageView != null) {
            networkImageView.setErrorImageResId(errorImageResId)
        }
    }

    override fun clearCache() {
        imageCache.evictAll()
    }

    /**
     * Starts its own imageLoader.get for the URL so that the loading indicator can be hidden, and
     * then binds the view to the same URL. A null view still triggers that request.
     */
    fun loadWebImageWithLoadingIndicator(networkImageView: NetworkImageView?, url: String?, loadingIndicator: ProgressBar, defaultImageResId: Int?) {
        imageLoader.get(url, object : ImageLoader.ImageListener {
            override fun onErrorResponse(error: VolleyError?) {
                // remove loading indicator
                loadingIndicator.visibility = View.GONE

                if (defaultImageResId != null) {
                    networkImageView?.setErrorImageResId(defaultImageResId)
                }
            }

            // Volley can call onResponse with a null bitmap while the request is still pending, so
            // the indicator is hidden only once a bitmap is present.
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                // remove loading indicator
                if (response.bitmap != null) {
                    loadingIndicator.visibility = View.GONE
                }
            }
        })

        networkImageView?.setImageUrl(url, imageLoader)
    }

    companion object {

        private var instance: CCImageLoaderImpl? = null

        /**
         * @return singleton instance
         */
        @JvmStatic
        fun getInstance(): CCImageLoaderImpl {
            // Created on the first call; later calls return the same instance with its shared
            // cache.
            if (instance == null) {
                CCImageLoaderImpl.instance = CCImageLoaderImpl()
            }

            return instance!!
        }
    }
}
