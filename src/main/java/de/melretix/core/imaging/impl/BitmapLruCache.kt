package de.melretix.core.imaging.impl

import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.toolbox.ImageLoader

/**
 * Cache size is 1/8 of the available memory.
 */
class BitmapLruCache : LruCache<String, Bitmap>(defaultCacheSize()), ImageLoader.ImageCache {

    /**
     * Counted in kilobytes to match the kilobyte limit from defaultCacheSize. Example: rowBytes
     * 4000 and height 500 gives 2,000,000 / 1024 = 1953. Integer division truncates, so a bitmap
     * under 1 KB counts as 0.
     */
    override fun sizeOf(key: String, value: Bitmap): Int {
        // use kilobytes
        return value.rowBytes * value.height / 1024
    }

    override fun getBitmap(url: String?): Bitmap? {
        return get(url)
    }

    override fun putBitmap(url: String, bitmap: Bitmap) {
        put(url, bitmap)
    }

    companion object {

        @JvmStatic
        fun defaultCacheSize(): Int {
            // Example: a 256 MB heap is 262144 KB, which gives a 32768 KB cache.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            // Use 1/8th of the available memory for this cache.
            return maxMemory / 8
        }
    }
}
