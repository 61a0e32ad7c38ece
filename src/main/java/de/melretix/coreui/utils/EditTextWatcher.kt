package de.melretix.coreui.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty implementations let subclasses override only the callbacks they need.
 */
open class EditTextWatcher : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        /* ignore untill you want  */
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        /* ignore untill you want  */
    }

    override fun afterTextChanged(editable: Editable?) {
        /* ignore untill you want  */
    }
}
