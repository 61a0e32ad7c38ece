/*
 * Lets code change the switch's checked state without firing its listener. The listener override
 * keeps the listener in a field, so a silent change can detach it, set the state and then reattach
 * it.
 */
package de.melretix.coreui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

class EnhancedSwitchCompat(context: Context, attributeSet: AttributeSet) :
    SwitchCompat(context, attributeSet) {

    /**
     * Null until a listener is set, or after null is passed in.
     */
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    // Changes the checked state without notifying the registered listener.
    fun setCheckedProgrammatically(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        super.setChecked(checked)
        super.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }
}
