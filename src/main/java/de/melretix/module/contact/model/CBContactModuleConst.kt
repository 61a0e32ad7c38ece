/*
 * Holds shared string constants; the gender strings match MWGenderType constant names.
 */
package de.melretix.module.contact.model

object CBContactModuleConst {
    val COUNTRY_CODE = "0049"
    val GENDER_MALE = "MALE"
    val GENDER_FEMALE = "FEMALE"
}
