package de.melretix.module.products.model.business.response

/** The identified document type */
public enum class GtcDocumentTypeBm {
    PDF,
    HTML,
    /**
     * Default type for GtcTermsAndConditionBm when none is given.
     */
    OTHER
}
