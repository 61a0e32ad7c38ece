package de.melretix.module.legitimation.model

/**
 * Both TAN kinds share the same eight-character input cap.
 */
object CCSecurityModuleConst {
    /**
     * Maximum input length of a mobTAN
     */
    const val MOBTAN_INPUT_LIMIT = 8

    /**
     * Maximum input length of a token TAN
     */
    const val TAN_INPUT_LIMIT = 8
}
