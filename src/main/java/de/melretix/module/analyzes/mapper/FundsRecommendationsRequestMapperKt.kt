/*
 * Maps a business SortOrder to the "asc" or "desc" string that both request mappers send.
 */
@file:JvmName("FundsRecommendationsRequestMapperKt")

package de.melretix.module.analyzes.mapper

import de.melretix.module.analyzes.model.business.SortOrder

fun SortOrder.toServiceRepresentation(): String = when (this) {
    SortOrder.ASCENDING -> "asc"
    SortOrder.DESCENDING -> "desc"
}
