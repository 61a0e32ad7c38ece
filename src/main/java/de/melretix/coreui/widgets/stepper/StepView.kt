/*
 * Renders one stepper step as a number badge plus a name label, inflated from a layout resource.
 * The owning layout sets itemAlpha and then calls updateState. In progress, the name is shown and
 * stretched by weight, and the number is fully opaque. In background, the name is hidden and the
 * number is dimmed to itemAlpha. setText changes only the label text and leaves visibility to
 * updateState.
 */
package de.melretix.coreui.widgets.stepper

import android.animation.LayoutTransition
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.melretix.coreui.R

class StepView : LinearLayout {
    private lateinit var tvNumber: TextView
    private lateinit var tvName: TextView
    /**
     * Read only by the background branch of updateState, so it must be assigned before that call
     * to take effect.
     */
    var itemAlpha = 1.0f

    // mandatory constructor for instantiating the view
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_step, this)
        tvNumber = findViewById(R.id.tv_number)
        tvName = findViewById(R.id.tv_name)
        // Animates the name label appearing and disappearing when updateState flips its
        // visibility.
        val layoutTransition = LayoutTransition()
        setLayoutTransition(layoutTransition)
    }

    fun updateState(state: StepState, pos: Int) {
        // Positions are zero-based but shown one-based, so pos 0 displays as 1.
        val stepNumber = (pos + 1).toString()
        if (state == StepState.IN_PROGRESS) {
            val lp = LinearLayout.LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT,
                    1f
            )
            tvNumber.setBackgroundResource(0)
            tvNumber.background = ContextCompat.getDrawable(context, R.drawable.step_number_background)
            tvNumber.alpha = 1.0f
            tvNumber.text = stepNumber
            tvName.layoutParams = lp
            tvName.visibility = VISIBLE
        } else {
            tvNumber.setBackgroundResource(0)
            tvNumber.background = ContextCompat.getDrawable(context, R.drawable.step_number_background)
            tvNumber.text = stepNumber
            tvNumber.alpha = itemAlpha
            tvName.visibility = GONE
        }
    }

    fun setText(tabName: String) {
        tvName.text = tabName
    }
}
