package de.melretix.module.accounts.model.helper

/**
 * PfmTag class is used to specify service element.
 */
class PfmTag(
    /**
     * PfmTag's name.
     */
    var tagName: String?,
    /**
     * PfmTag's transaction amount.
     */
    var transactionAmount: Double,
    /**
     * PfmTag's Id.
     */
    var tagId: Long?,
    /**
     * PfmTag's transaction count.
     */
    var transactionCount: Int?
)
