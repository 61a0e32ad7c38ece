package de.melretix.core.utilities

/**
 * Picks [ifTrue] when this flag is set, else [ifFalse].
 */
fun <T> Boolean.select(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
