package de.melretix.tradingcore.base.model.business

import de.melretix.tradingcore.base.model.service.MWTrailingNotation

/**
 * Internal trailing limit notation version.
 */
enum class CBTrailingNotation {

    /**
     * Absolute trailing limit delta is used.
     */
    A,

    /**
     * Relative trailing limit delta (in percent) is used.
     */
    R;

    fun value() = name

    /**
     * The when has no else branch, so adding a constant to MWTrailingNotation fails compilation
     * until it is mapped here.
     */
    companion object {

        /**
         * Returns corresponding [CBTrailingNotation] according to provided [MWTrailingNotation].
         */
        fun fromServiceNotation(notation: MWTrailingNotation?): CBTrailingNotation? = when (notation) {
            // A missing service notation yields null instead of throwing.
            null -> null
            MWTrailingNotation.ABSOLUTE -> A
            MWTrailingNotation.RELATIVE -> R
        }

    }

}
