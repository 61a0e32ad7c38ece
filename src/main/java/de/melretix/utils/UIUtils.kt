/*
 * Small view helpers: a click guard that disables a view for one second, one click listener shared
 * by every view in a ConstraintLayout group, an Rx stream of text edits, a window flag toggle, and
 * trimming of the part after a comma.
 */
package de.melretix.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.constraintlayout.widget.Group

import de.melretix.widgets.CBCurrencyFormattedEditText

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Disables the view at once and posts re-enabling to its message queue after 1000 ms, so repeated
 * taps within that second are ignored.
 */
fun View.disableTemporarily() {
    isEnabled = false
    postDelayed(
        { reenableView(this) },
        1000L
    )
}

private fun reenableView(view: View) {
    view.isEnabled = true
}

/**
 * Each referenced id is looked up from the root view; the listener takes no arguments, so callers
 * cannot tell which member was clicked.
 */
fun Group.setGroupClickListener(listener: () -> Unit) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id)
            .setOnClickListener { view ->
                invokeListener(listener, view)
            }
    }
}

private fun invokeListener(listener: () -> Unit, view: View) {
    listener.invoke()
}

/**
 * Each subscription adds its own TextWatcher, and disposing the subscription removes it through
 * setCancellable, so watchers do not pile up on the field.
 */
fun EditText.textChanges(): Observable<String> =
    Observable.create<String> { emitter ->
        subscribeTextChanges(this, emitter)
    }


private fun subscribeTextChanges(editText: EditText, emitter: ObservableEmitter<String>) {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Do nothing.
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        // Emits the whole current text, not only the changed range; a null sequence emits nothing.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let { editableChanged ->
                editableChanged.toString()?.let { text ->
                    emitter.onNext(text)
                }
            }
        }
    }
    editText.addTextChangedListener(textWatcher)
    emitter.setCancellable {
        removeTextWatcher(editText, textWatcher)
    }
}

private fun removeTextWatcher(editText: EditText, textWatcher: TextWatcher) {
    editText.removeTextChangedListener(textWatcher)
}

fun setSecureFlag(window: Window?, secureFlag: Boolean) {
    if (secureFlag) {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}

/**
 * Keeps the trimmed text before the first comma, for example " 12,50 " becomes "12"; text without
 * a comma is left as it was, untrimmed.
 */
fun CBCurrencyFormattedEditText.removeDecimalPart() {
    text.toString().trim().let { text ->
        if (text.isNotEmpty() && text.contains(",")) {
            this.setText(text.split(",")[0])
        }
    }
}
