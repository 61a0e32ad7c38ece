package de.melretix.coreui.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.melretix.core.logging.CCLogger

/**
 * Permissions helper class which can be used to check and request permissions.
 */
class PermissionsHelper(
    private val fragment: Fragment,
    private val callback: PermissionsCallback
) {
    /**
     * Read once at construction; if the fragment is not attached then, it stays null and
     * hasPermissions throws.
     */
    private val activity: FragmentActivity?
    fun hasPermissions(vararg permissions: String): Boolean {
        // True only when every permission is granted; with no arguments the result is false.
        var result = false
        for (permission in permissions) {
            result = ContextCompat.checkSelfPermission(activity!!, permission) ==
                    PackageManager.PERMISSION_GRANTED
            if (!result) {
                return false
            }
        }
        return result
    }

    fun requestPermissions(vararg permissions: String) {
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    fun handleRequestResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results with any other request code are ignored.
        when (requestCode) {
            REQUEST_CODE -> {
                // Counts as granted only if every result is granted; the loop stops at the first
                // denial. An empty result array counts as denied. Both callbacks get the full
                // requested array.
                var allPermissionsGranted = false
                for (i in grantResults.indices) {
                    allPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED
                    CCLogger.verboseTagged(PermissionsHelper::class.java.simpleName,
                        "RT RESULTS: " + permissions[i] + "-" + allPermissionsGranted)
                    if (!allPermissionsGranted) {
                        break
                    }
                }
                if (allPermissionsGranted) {
                    callback.onPermissionsGranted(permissions)
                } else {
                    callback.onPermissionsDenied(permissions)
                }
            }
        }
    }

    /**
     * Interface for handling the permissions results
     */
    interface PermissionsCallback {
        /**
         * Called when the requested permissions were granted
         *
         * @param permissions Array of permissions which were granted
         */
        fun onPermissionsGranted(permissions: Array<out String>?)

        /**
         * Called when the requested permissions were denied
         *
         * @param permissions Array of permissions which were denied
         */
        fun onPermissionsDenied(permissions: Array<out String>?)
    }

    companion object {
        private const val REQUEST_CODE = 1
    }

    init {
        activity = fragment.activity
    }
}
