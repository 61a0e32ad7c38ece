/*
 * Horizontal bar of StepView children with one step expanded at a time. The constructor applies
 * padding, background and orientation, then reads the step names array and the background alpha
 * from XML attributes. setStepperStepsName then rebuilds the children with step 0 in progress.
 * setPosition later widens the chosen step to take all spare width and collapses the others.
 * layoutContext and stepAlpha are assigned in init before setStepperStepsName runs, because every
 * new StepView uses them.
 */
package de.melretix.coreui.widgets.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.melretix.coreui.R

class StepperLayout : LinearLayout {
    var stepAlpha = 1.0f
    lateinit var layoutContext: Context

    // mandatory constructor for instantiating the view
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val paddingInVertical =
            (resources.getDimension(R.dimen.stepper_padding_vertical)).toInt()
        val padding =
            (resources.getDimension(R.dimen.stepper_padding_horizontal)).toInt()
        this.setPadding(padding, paddingInVertical, padding, paddingInVertical)
        this.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.stepper_background
            )
        )
        gravity = Gravity.CENTER_VERTICAL
        this.layoutParams = layoutParams
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.StepperLayout
        )
        // Falls back to -1 when the stepNames attribute is not set.
        val namesResId = a.getResourceId(R.styleable.StepperLayout_stepNames, -1)
        // Background steps default to 0.56 opacity when the attribute is absent.
        stepAlpha = a.getFloat(R.styleable.StepperLayout_stepAlpha, 0.56f)
        layoutContext = context
        a.recycle()
        setStepperStepsName(namesResId)
    }

    fun setPosition(pos: Int) {
        for (i in 0 until childCount) {
            // Every child is cast to StepView, matching what setStepperStepsName adds; a pos
            // outside 0 until childCount collapses every step.
            val stepView = getChildAt(i) as StepView
            if (i == pos) {
                // Zero width with weight 1 lets the active step absorb whatever width the
                // wrap-content steps leave.
                stepView.layoutParams = LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT,
                    1f
                )
                stepView.updateState(StepState.IN_PROGRESS, i)
            } else {
                stepView.layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT
                )
                stepView.updateState(StepState.IN_BACKGROUND, i)
            }
        }
        // Every child's layout params changed, so a new measure and layout pass is requested.
        invalidate()
        requestLayout()
    }

    fun setStepperStepsName(namesResId: Int) {
        // The user can set the step names
        removeAllViews()

        val tabsNames = resources.getStringArray(namesResId)
        // Steps are added with default params, so step 0 is marked in progress but is not widened
        // until setPosition runs.
        for (index in tabsNames.indices) {
            val step = StepView(layoutContext)
            step.itemAlpha = stepAlpha
            if (index == 0) {
                step.updateState(StepState.IN_PROGRESS, index)
            } else {
                step.updateState(StepState.IN_BACKGROUND, index)
            }
            step.setText(tabsNames[index])
            addView(step)
        }
    }
}
