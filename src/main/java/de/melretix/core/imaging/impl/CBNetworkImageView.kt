package de.melretix.core.imaging.impl

import android.content.Context
import android.util.AttributeSet
import com.android.volley.toolbox.NetworkImageView

/**
 * Signature to create a instance of [CBNetworkImageView]
 * @param context current context
 * @param attrs attribute set with attributes
 */
class CBNetworkImageView(context: Context, attrs: AttributeSet) : NetworkImageView(context, attrs) {

    /**
     * Internal flag whether the aspect ratio (16:9) should be applied.
     */
    private var aspectRatio16by9: Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super must run first so that measuredWidth is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (aspectRatio16by9) {
            val width = measuredWidth
            // Height follows from the measured width. Example: width 1080 gives 9720 / 16 = 607.5,
            // which rounds to 608.
            val height = Math.round(width * 9 / 16f)
            setMeasuredDimension(width, height)
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }
}
