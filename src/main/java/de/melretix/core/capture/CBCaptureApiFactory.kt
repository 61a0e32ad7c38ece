/*
 * Lazily creates one shared CBCaptureApi, initialising CBCaptureApiGini with the given Context
 * only on the first call.
 */
package de.melretix.core.capture

import android.content.Context

class CBCaptureApiFactory {
    companion object {
        private var instance : CBCaptureApi? = null

        @JvmStatic
        fun getOrCreateInstance(ctx: Context) : CBCaptureApi? {

            // Later calls ignore ctx and return the stored instance.
            if (null == instance) {
                CBCaptureApiGini.init(ctx)
                instance = CBCaptureApiGini.getInstance()
            }

            return instance
        }
    }
}
