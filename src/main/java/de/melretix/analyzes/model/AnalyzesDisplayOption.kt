package de.melretix.analyzes.model

import de.melretix.module.analyzes.model.business.AnalyzesProperty

/**
 * Helper class used to determine which analyze item's property, should be displayed or not
 * @property propertyType the type of analyze's data
 * @property isPresentable flag used to determine if to display the property or not
 * */
class AnalyzesDisplayOption(
    val propertyType: AnalyzesProperty, var isPresentable: Boolean
) {
    /**
     * Equal only when both the property type and the flag match. The same property with different
     * flags compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyzesDisplayOption) return false

        if (propertyType != other.propertyType) return false
        if (isPresentable != other.isPresentable) return false

        return true
    }

    /**
     * isPresentable is mutable yet hashed, so changing it while the option is in a hash set or map
     * key breaks lookup.
     */
    override fun hashCode(): Int {
        var result = propertyType.hashCode()
        // If propertyType hashes to 5, the result is 156 when presentable and 155 when not.
        result = 31 * result + (if (isPresentable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AnalyzesDisplayOption(propertyType=$propertyType, isPresentable=$isPresentable)"
    }
}
