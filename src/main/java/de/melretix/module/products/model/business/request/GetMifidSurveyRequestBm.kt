/*
 * Customer number here is non-null String, so callers must always supply one.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class GetMifidSurveyRequestBm(override val customerNumber: String) : BaseRequestBm
