package de.melretix.core

import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.cbcoremodule.R

/**
 * the config class for include current configurated states or settings.
 */
open class CCConfigBase {

    companion object {

        // variables
        var isTestEnvironment: Boolean = false
            /**
             * Private setters mean these flags change only through the set and enable functions
             * below.
             */
            private set
        /** Whether the app runs on a tablet; set from the isTablet resource when the screen is set up. */
        @JvmStatic
        var isTablet: Boolean = false
        /** the flag for tracking. true = enabled.  */
        var isTrackingEnabled: Boolean = false
            private set
        @JvmStatic
        var isProductionMode: Boolean = false
            private set
        @JvmStatic
        var isDebugLogging: Boolean = false
            private set
        // Flags of the app variant; the defaults keep every feature of the app.
        @JvmStatic
        @get:JvmName("supportsAnalyzesTab")
        var supportsAnalyzesTab: Boolean = true
        @JvmStatic
        var isPromotionsDisabled: Boolean = false
        @JvmStatic
        var isReducedFeatureSet: Boolean = false
        @JvmStatic
        var isLargeFontEnabled: Boolean = false

        @JvmStatic
        @get:JvmName("isWmApp")
        val isWmApp: Boolean

        init {
            // This throws a NullPointerException if the holder has no context yet, so the
            // application context must be set before this companion is first touched.
            val context = ApplicationContextHolder.context
            // This is read once at companion initialization and stays fixed for the whole process.
            isWmApp = context.resources.getBoolean(R.bool.isWMApp)
        }

        // FUNCTIONS
        /** Whether this is a debug build of the app; this build is a release build. */
        @JvmStatic
        fun isDebug(): Boolean = false

        fun setDebugLogging(isDebugLogging: Boolean) {
            // The class-name qualifier is needed because the parameter shadows the property.
            CCConfigBase.isDebugLogging = isDebugLogging
        }

        @JvmStatic
        fun setTrackingEnabled(isTracking: Boolean) {
            isTrackingEnabled = isTracking
        }

        fun setTestEnvironment(isTestEnvironment: Boolean) {
            CCConfigBase.isTestEnvironment = isTestEnvironment
        }

        /**
         * enable/disable more logging.<br></br>
         *
         * For debugging and logging facilities.<br></br>
         * - false = disable<br></br>
         * - true = implement specific logging<br></br>
         */
        @JvmStatic
        fun enableDebugLogging(flag: Boolean): Boolean {
            setDebugLogging(flag)
            // Returns the value just stored, so the result always equals the flag passed in.
            return isDebugLogging
        }
    }

}
