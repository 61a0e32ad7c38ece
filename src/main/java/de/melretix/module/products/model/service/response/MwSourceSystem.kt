package de.melretix.module.products.model.service.response

/**
 * External source systems that deliver products.
 */
enum class MwSourceSystem {
    /**
     * Renaming a constant changes its name(), which valueOf lookups must match exactly.
     */
    ADM, COBRA
}
