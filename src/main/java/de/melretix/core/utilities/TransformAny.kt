/*
 * A Transform that accepts any value, ignores it and yields Unit.
 */
package de.melretix.core.utilities

class TransformAny<R> : Transform<R, Unit> {

    override fun transform(value: R?) {
        consume(value)
        return
    }
    fun consume(value: R?) {
        //do nothing, just consume
    }
}
