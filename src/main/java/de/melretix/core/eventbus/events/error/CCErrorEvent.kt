/*
 * Error event contract whose nested LEVEL companion holds four private level numbers, of which
 * only the second and the fourth can be read through getters.
 */
package de.melretix.core.eventbus.events.error

interface CCErrorEvent {
    interface LEVEL {
        companion object {
            private val levelOne = 1
            private val levelTwo = 2
            private val levelThree = 3
            private val levelFour = 4

            fun getLevelTwo(): Int = levelTwo

            fun getLevelFour(): Int = levelFour
        }
    }
}
