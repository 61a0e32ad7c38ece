/*
 * Turns a GTC consents response into a business model that lists consents with their dependencies,
 * but only when the response status is NOT_GIVEN. Active items are first reduced to
 * ConsentDependencies records that hold resolved parent ids. Those records then drive an ordered,
 * deduplicated list of items in which parents come before the consent that depends on them. Each
 * listed item is then mapped with its dependency ids and a reformatted start date. Every lookup
 * matches on identifier and takes the first hit.
 */
package de.melretix.module.products.mapper.response.rest

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.GtcConsentItemBm
import de.melretix.module.products.model.business.response.GtcConsentsResponseBm
import de.melretix.module.products.model.service.response.rest.GtcConsentableItem
import de.melretix.module.products.model.service.response.rest.GtcConsentsResponse

internal class GtcConsentsResponseMapper :
    Transform<GtcConsentsResponse, GtcConsentsResponseBm> {

    /**
     * Throws IllegalArgumentException when the response or its consentableItems is null. Any
     * status other than NOT_GIVEN yields an empty list rather than an error.
     */
    override fun transform(response: GtcConsentsResponse?): GtcConsentsResponseBm {
        return requireNotNull(response) { "GtcConsentsResponse cannot be null" }
            .let {
                val consentableItems = requireNotNull(it.consentableItems) {
                    "GtcConsentsResponse.consentableItems cannot be null"
                }
                when (it.status) {
                    STATUS_NOT_GIVEN -> GtcConsentsResponseBm(buildConsentsDependencies(consentableItems))
                    else -> GtcConsentsResponseBm(emptyList())
                }
            }
    }

    private fun buildConsentsDependencies(
        list: List<GtcConsentableItem>,
    ): List<GtcConsentItemBm> {
        // Example: A is active with a chain dependency on B, and B is active with none. The tree
        // is A{chain [B]}, B{}. Visiting A adds B then A, and visiting B adds nothing, so the
        // result is [B, A].
        return buildConsentsTree(list).let { consentisTree ->
            val allConsents = mutableListOf<GtcConsentableItem>()
            consentisTree.forEach { consent ->
                val consentChainParents = consent.chainParents.mapNotNull { findConsent(list, it) }
                val consentCategoryParents =
                    consent.categoryParents.mapNotNull { findConsent(list, it) }
                val consentItem = findConsent(list, consent.consentId)

                // Parents are added before the consent itself so that they come first
                allConsents.addConsents(consentChainParents)
                allConsents.addConsents(consentCategoryParents)
                consentItem?.let { allConsents.addConsent(it) }
            }
            transform(allConsents, consentisTree)
        }
    }

    private fun buildConsentsTree(list: List<GtcConsentableItem>): List<ConsentDependencies> {
        val consentTree = mutableListOf<ConsentDependencies>()
        // Only ACTIVE items get an entry. Dependency ids with no matching item in the list are
        // dropped, but a matched parent may itself be inactive.
        list.filterActive().forEach {
            consentTree += ConsentDependencies(
                consentId = it.identifier,
                chainParents = getAllChainDependencies(it).mapNotNull { findConsent(list, it)?.identifier },
                categoryParents = getAllCategoryDependencies(it).mapNotNull { findConsent(list, it)?.identifier }
            )
        }
        return consentTree
    }

    private fun MutableList<GtcConsentableItem>.addConsent(item: GtcConsentableItem) {
        // The first occurrence of an identifier wins, which keeps parent-first order when a
        // consent is reached again later.
        if (findConsent(this, item.identifier) == null) {
            this.add(item)
        }
    }

    private fun MutableList<GtcConsentableItem>.addConsents(list: List<GtcConsentableItem>) {
        list.forEach {
            addConsent(it)
        }
    }

    private fun findConsent(list: List<GtcConsentableItem>, identifier: String): GtcConsentableItem? {
        return list.firstOrNull {
            it.identifier == identifier
        }
    }

    private fun List<GtcConsentableItem>.filterActive(): List<GtcConsentableItem> {
        return filter {
            it.status == "ACTIVE"
        }
    }

    // Dependencies only count while the consent is open and flagged as having them
    private fun getAllChainDependencies(item: GtcConsentableItem): List<String> {
        val itemStatus = item.consentStatus
        // A missing consentStatus also takes this branch. Groups are sorted by descending priority
        // and their ids concatenated, so higher-priority ids come first. Null dependencies give an
        // empty list.
        if (itemStatus == null
            || (itemStatus.consentIsOpen && itemStatus.hasCascadeDependency)
        ) {
            return item.chainDependencies?.sortedByDescending { dep -> dep.priority }
                ?.flatMap { dep -> dep.dependentIds }
                .orEmpty()
        } else {
            return emptyList()
        }
    }

    private fun getAllCategoryDependencies(item: GtcConsentableItem): List<String> {
        val itemStatus = item.consentStatus
        // Same rules as the chain variant, gated on hasCategoryDependency instead.
        if (itemStatus == null
            || (itemStatus.consentIsOpen && itemStatus.hasCategoryDependency)
        ) {
            return item.categoryDependencies?.sortedByDescending { dep -> dep.priority }
                ?.flatMap { dep -> dep.dependentIds }
                .orEmpty()
        } else {
            return emptyList()
        }
    }

    private fun transform(
        consentList: List<GtcConsentableItem>,
        consentisTree: List<ConsentDependencies>
    ): List<GtcConsentItemBm> {
        return consentList.map {
            // Items added only as parents, such as inactive ones, have no tree entry and get empty
            // dependency lists.
            val dependency = consentisTree.find { itemDependency ->
                it.identifier == itemDependency.consentId
            }
            GtcConsentItemBm(
                category = it.category,
                description = it.description,
                identifier = it.identifier,
                name = it.name,
                startDate = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd.MM.yyyy",
                    it.startDate,
                    ""
                ),
                version = it.version,
                chainDependencies = dependency?.chainParents.orEmpty(),
                categoryDependencies = dependency?.categoryParents.orEmpty(),
            )
        }
    }

    /**
     * Holds ids only, already limited to those present in the response list.
     */
    private data class ConsentDependencies(
        val consentId: String,
        val chainParents: List<String>,
        val categoryParents: List<String>,
    )

    private companion object {
        const val STATUS_NOT_GIVEN = "NOT_GIVEN"
    }
}
