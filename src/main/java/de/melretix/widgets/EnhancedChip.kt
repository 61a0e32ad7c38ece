/*
 * Chip that can change its checked state without notifying its listener, by keeping its own
 * reference to the listener it was given.
 */
package de.melretix.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class EnhancedChip(context: Context, attributeSet: AttributeSet) : Chip(context, attributeSet) {

    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Kept here so setCheckedSilently() can reattach the same listener after muting it.
        this.checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    fun setCheckedSilently(checked: Boolean) {
        // Set the listener to null, change checked state and set listener
        // back again
        super.setOnCheckedChangeListener(null)
        super.setChecked(checked)
        super.setOnCheckedChangeListener(checkedChangeListener)
    }
}
