/*
 * Lists form kinds; value and fromValue convert to and from the exact constant name and throw on
 * unknown strings.
 */
package de.melretix.module.contact.model.request

enum class MWFormType {

    KONTAKT,
    BERATUNG,
    SEMINAR,
    STAR_TRADER;

    fun value(): String {
        return name
    }

    companion object {

        @JvmStatic
        fun fromValue(v: String):MWFormType {
            return valueOf(v)
        }
    }

}
