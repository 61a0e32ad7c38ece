/*
 * Loading indicator built in code: a padded container holding three small dots whose alpha rises
 * and falls one after another. One repeating driver animator counts from 0 to 3 over the cycle
 * duration. When the count reaches a dot's index, the driver starts that dot's own fade animator.
 * Visibility decides whether the driver runs, and detaching and reattaching pause and resume it.
 */
package de.melretix.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import de.melretix.R
import de.melretix.coreui.utils.dpToPx

/**
 * Custom ProgressBar that simulates a wait animation using three dot Views which fade in and
 * out after each other.
 */
class DotProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private var dotMarginSize = context.dpToPx(2f).toInt()
    private var dotPaddingHorizontal = context.dpToPx(5f).toInt()
    private var dotPaddingVertical = context.dpToPx(10f).toInt()
    private var dotSize = context.dpToPx(4f).toInt()
    private val dots = 3
    /**
     * Fade animators indexed by dot position. The driver looks them up by its current count, so
     * this list must hold exactly one entry per dot.
     */
    private val dotView: MutableList<Animator> = ArrayList()
    private lateinit var dotContainerView: LinearLayout
    private var duration = 1200L
    private var minValue = 0.1f
    private var maxValue = 1f
    private var singleDotAnimatorImpl: ValueAnimator? = null
    private var fadeAnimator : ValueAnimator? = null
    private var resumeOnAttach = false

    /** This drawable will be used as the background of each dot.  */
    private var dotProgressDrawable = R.drawable.dot_background


    private fun createFadeAnimator(view: View): Animator {
        if (fadeAnimator != null) {
            return fadeAnimator!!
        }

        return ValueAnimator.ofFloat(minValue, maxValue).apply {
            addUpdateListener { animator -> updateDotAlpha(view, animator) }
            // Each fade lasts duration / dots, so 1200 / 3 = 400 ms. It plays once forward and
            // once reversed, so a dot rises from 0.1 to 1 and back in 800 ms.
            setDuration((this@DotProgressBar.duration / dots) as Long)
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
        }
    }

    private fun updateDotAlpha(view: View, animator: ValueAnimator) {
        view.apply {
            alpha = animator.animatedValue as Float
        }
    }

    /** Creates the dot container, the dots and their animators.  */
    private fun setupDots() {
        clipChildren = false
        clipToPadding = false
        dotContainerView = LinearLayout(context).apply {
            setBackgroundResource(R.drawable.dotprogress_background)
            layoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // LayoutParams has no orientation, so this sets the container's own horizontal
                // orientation, while gravity centres the container inside this frame.
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            clipChildren = false
            clipToPadding = false
            setPadding(dotPaddingHorizontal, dotPaddingVertical, dotPaddingHorizontal, dotPaddingVertical)
        }
        this.addView(dotContainerView)
        dotView.clear()

        for (i in 0 until dots) {
            val dot = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    dotSize, dotSize
                ).apply {
                    setMargins(dotMarginSize, 0, dotMarginSize, 0)
                }
                // Dots start at the minimum alpha, so they are faint before their first fade.
                alpha = minValue
                setBackgroundResource(dotProgressDrawable)
            }

            dotContainerView.addView(dot)

            dotView.add(createFadeAnimator(dot))
        }

        singleDotAnimatorImpl?.cancel()

        singleDotAnimatorImpl = ValueAnimator.ofInt(0, dots).apply {
            addUpdateListener { uAnimation: ValueAnimator ->
                if (uAnimation.animatedValue != dots && !dotView[uAnimation.animatedValue as Int].isStarted) {
                    dotView[uAnimation.animatedValue as Int].start()
                }
            }
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = this@DotProgressBar.duration
            interpolator = LinearInterpolator()
        }
    }

    /** Plays the animation.  */
    private fun startCycle() {
        singleDotAnimatorImpl?.start()
    }

    /** Stops the animation.  */
    private fun stopCycle() {
        singleDotAnimatorImpl?.cancel()
    }

    override fun onDetachedFromWindow() {
        // Records whether the driver was running, so onAttachedToWindow() restarts it only in that
        // case.
        resumeOnAttach = singleDotAnimatorImpl?.isStarted == true
        stopCycle()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startCycle()
        }
    }

    /**
     * Attach only resumes a cycle that detach cancelled. The cycle runs only after setVisibility(VISIBLE); INVISIBLE and
     * GONE cancel it.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            startCycle()
        } else {
            stopCycle()
        }

        super.setVisibility(visibility)
    }

    init {
        setupDots()
    }
}
