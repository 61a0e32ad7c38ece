/*
 * Gender values; fromValue delegates to valueOf, so unmatched or differently cased strings throw
 * IllegalArgumentException.
 */
package de.melretix.module.contact.model.request

enum class MWGenderType {

    MALE,
    FEMALE,
    UNKNOWN;

    fun value(): String {
        return name
    }

    companion object {

        @JvmStatic
        fun fromValue(v: String): MWGenderType {
            return valueOf(v)
        }
    }

}
