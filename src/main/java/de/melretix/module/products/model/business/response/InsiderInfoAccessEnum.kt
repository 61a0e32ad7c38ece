/*
 * Maps a nullable Boolean to YES, NO or UNKNOWN and back, with null standing for UNKNOWN.
 */
package de.melretix.module.products.model.business.response

/** Meldung über Kenntnis von Insiderinformation */
public enum class InsiderInfoAccessEnum(private val value: Boolean?) {
    YES(true),
    NO(false),
    UNKNOWN(null) ;

    companion object {
        /**
         * Null matches UNKNOWN, so every input finds an entry.
         */
        fun fromBoolean(value: Boolean?) = InsiderInfoAccessEnum.values().find { it.value == value }
        fun toBoolean(enum: InsiderInfoAccessEnum?) : Boolean? = when(enum) {
            InsiderInfoAccessEnum.YES -> true
            InsiderInfoAccessEnum.NO -> false
            else -> null
        }
    }
}
