/*
 * Collects the source flow into a keyed buffer and, on every tick, emits the buffered values as
 * one list and starts an empty buffer. An item whose key is already buffered replaces the earlier
 * one, so each list holds at most one item per key. The source is collected in a child of the
 * collecting coroutine, so it stops when collection is cancelled.
 */
package de.melretix.core.utilities

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TimedBufferFlow<T>(
    val sourceFlow: Flow<T>,
    val intervalMillis: Long,
    val itemKey: (T) -> String,
) {
    private val mutex = Mutex()
    private var buffer: MutableMap<String, T> = mutableMapOf()

    val resultFlow: Flow<List<T>> = flow {
        // buffer incoming items by key, a newer item replaces an older one with the same key
        sourceFlow.onEach {
            mutex.withLock {
                buffer[itemKey(it)] = it
            }
        }.launchIn(CoroutineScope(coroutineContext))

        while (true) {
            val shouldEmit = mutex.withLock { buffer.isNotEmpty() }
            if (shouldEmit) {

                val items = mutex.withLock {
                    val values = buffer.values.toList()
                    buffer = mutableMapOf()
                    values
                }

                emit(items)
            }
            // The wait follows every check, whether or not anything was sent, so with 500 all
            // items arriving between two ticks go out together at the next one.
            delay(intervalMillis)
        }
    }
}
