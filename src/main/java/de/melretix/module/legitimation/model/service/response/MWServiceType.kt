package de.melretix.module.legitimation.model.service.response

/* The Types of Service Queue System. */
enum class MWServiceType {
    CSMS,
    MTAN,
    SMS,
    TOKEN,
    COMMU,
    PFM,
    CFDDEMO;

    /**
     * value() returns the name, so fromValue(x.value()) always returns x.
     */
    fun value(): String = name

    companion object {
        fun fromValue(v: String): MWServiceType = valueOf(v)
    }

}
