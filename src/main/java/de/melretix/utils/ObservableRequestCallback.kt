/*
 * Adapts a RequestCallback to an RxJava emitter. A non-null result is emitted once, then
 * completes. A null result fails with an empty ErrorResponseBm, and a null error emits nothing.
 */
package de.melretix.utils

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import io.reactivex.ObservableEmitter

class ObservableRequestCallback<T>(private val emitter: ObservableEmitter<T>) :
  RequestCallback<T, ErrorResponseBm> {
  override fun onError(bm: ErrorResponseBm?) {
    bm?.let {
      emitter.onError(it)
    }
  }

  override fun onResult(o: T?) {
    o?.let {
      emitter.onNext(o)
      emitter.onComplete()
    } ?: onError(ErrorResponseBm())
  }
}
