/*
 * Mutable Serializable holder for one nullable asset origin id, which is null by default.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

data class AssetOrigin(
    var assetOriginId: String? = null
) : Serializable
