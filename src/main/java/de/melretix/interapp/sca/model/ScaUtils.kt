/*
 * Builds and splits referrers of the form type|id, and picks the SCA package from
 * CCConfigBase.isWmApp.
 */
package de.melretix.interapp.sca.model

import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.CCConfigBase

object ScaUtils {
    fun splitReferrer(referrer: String): Pair<String, String> {
        // A referrer without '|' makes index 1 throw. If the id itself contains '|', only the part
        // before its first '|' is returned.
        val splitReferrer = referrer.split("|")
        return Pair(splitReferrer[0], splitReferrer[1])
    }

    fun getAppPackage(): String {
        return if (CCConfigBase.isWmApp) "com.kobil.wm" else "com.kobil.consors"
    }

    fun buildReferrer(screenType: ScaScreenType, screenId: String): String {
        return "$screenType|$screenId"
    }
}
