/*
 * Decides once whether the device looks rooted by running three probes: starting an su process, a
 * test-keys build tag, and known su file paths. The result is cached lazily, so after the first
 * call isRooted returns the stored value without probing again.
 */
package de.melretix.core.utilities

import android.os.Build
import de.melretix.core.logging.CCLogger
import java.io.File

object RootDetectionHelper: RootDetector {
    private val rootCheck by lazy {
        // The any call stops at the first probe that returns true, so later probes may never run.
        arrayOf(
            ::canExecuteSu,
            ::hasTestKeys,
            ::hasSuFiles,
        ).any { it.invoke() }
    }

    /**
     * An exception thrown while checking the paths is logged, and the device then counts as not
     * rooted.
     */
    private fun hasSuFiles() : Boolean = try {
        arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su",
        ).any { File(it).exists() }
    } catch (error: Exception) {
        CCLogger.warnWithClass(
            tag = "RootDetectionHelper",
            log = "Error on detecting root status",
            throwable = error
        )
        false
    }

    /**
     * A null Build.TAGS counts as having no test keys.
     */
    private fun hasTestKeys() : Boolean = Build.TAGS?.contains(other = "test-keys") ?: false

    private fun canExecuteSu() : Boolean = try {
        // Start succeeds only if an su binary can be launched; the process is destroyed at once,
        // and any exception yields false.
        ProcessBuilder("su").start().destroy()
        true
    } catch (error: Exception) {
        CCLogger.errorWithClass(
            tag = "RootDetectionHelper",
            log = "Error on detecting root status ${error.message}"
        )
        false
    }

    fun isRooted() = rootCheck
}
