package de.melretix.module.login.model.service.response

// Constant names are the raw status codes; fromValue looks them up by name.
enum class MWAuthStatus {
    U,
    I,
    X,
    A,
    W,
    Y,
    L,
    O,
    D,
    P;

    fun value(): String {
        return name
    }

    companion object {
        /**
         * Throws IllegalArgumentException for any string that is not an exact constant name.
         */
        fun fromValue(v: String): MWAuthStatus {
            return valueOf(v)
        }
    }
}
