/*
 * Mutable Serializable pair of composition id and percentage, both nullable strings defaulting to
 * null.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

data class AssetComposition(
    var assetCompositionId: String? = null, var percentage: String? = null
) : Serializable
