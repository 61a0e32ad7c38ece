/*
 * Watches an EditText, forwards each change and each finished edit to a listener, and by default
 * rejects input holding more than one comma by restoring the last accepted text, kept in
 * previousText.
 */
package de.melretix.coreui.widgets

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import de.melretix.core.logging.CCLogger

class TextWatcherAdapter(
    private val editText: EditText,
    private val listener: TextWatcherListener,
    private val skipFormatting: Boolean = false
) : TextWatcher {

    interface TextWatcherListener {
        fun onEditableChanged(editable: Editable)
        fun onTextValueChanged(editText: EditText, changedText: String)
    }

    /**
     * Seeded at construction, so text set before the adapter is attached counts as accepted.
     */
    private var previousText: String = editText.text.toString()

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        // The listener hears every change first, even input that the comma check then reverts.
        listener.onTextValueChanged(editText, s.toString())

        if (skipFormatting) {
            return
        }

        try {
            val currentValue = editText.text.toString()
            CCLogger.debugWithClass(null, "CCTextWatcher", "CurrentValue = $currentValue")

            // Section to check count of comma `,`; more than one reverts to the previous text
            var newText = currentValue
            var commaCount = 0
            currentValue.forEach { char ->
                if (char == ',') {
                    commaCount++
                    if (commaCount > 1) {
                        // Example: previous text 1,5 plus a comma typed at the end gives 1,5, with
                        // selectionStart 4, so the text goes back to 1,5 with the cursor at 3;
                        // setText re-enters this watcher, which accepts 1,5.
                        val index = editText.selectionStart - 1
                        editText.setText(previousText)
                        newText = previousText
                        editText.setSelection(index)
                    }
                }
            }

            previousText = newText
        } catch (e: Exception) {
            // Any exception is logged at debug level and leaves previousText unchanged.
            CCLogger.debugWithClass(null, "Exception on textchange", e.fillInStackTrace().toString())
        }
    }

    override fun afterTextChanged(editable: Editable) {
        listener.onEditableChanged(editable)
    }
}
