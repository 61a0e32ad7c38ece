/*
 * Returns the list flow of a TimedBufferFlow built from this flow, the duration and the item key.
 */
package de.melretix.core.utilities

import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.timedBuffer(duration: Long, itemKey: (T) -> String): Flow<List<T>> {
    return TimedBufferFlow(this, duration, itemKey).resultFlow
}
