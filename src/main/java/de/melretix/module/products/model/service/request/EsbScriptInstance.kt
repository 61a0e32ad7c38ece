package de.melretix.module.products.model.service.request

/**
 * Defines all possible script instances.
 */
enum class EsbScriptInstance {
    /**
     * Unannotated constants serialize by name in Gson, so a rename alters the value.
     */
    MIFID,
    CLIENT_SEGMENTATION;
}
