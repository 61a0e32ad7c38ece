package de.melretix.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.melretix.R
import de.melretix.core.CCConfigBase

class RatingBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Overwritten in init by the attribute, which defaults to 5 when unset.
     */
    var numRatings: Int = 10
        private set
    var ratedValue: Int = 0
        private set
    var onRatingChanged: OnRatingBarChangeListener? = null

    private var filledDrawable: Drawable? = null
    private var emptyDrawable: Drawable? = null

    interface OnRatingBarChangeListener {
        fun onRatingChanged(rating: Int)
    }

    private val clickListener = OnClickListener { this.onStarClicked(it) }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        readAttributes(typedArray)
        typedArray.recycle()
    }

    private fun readAttributes(typedArray: TypedArray) {
        orientation = HORIZONTAL
        // Must be positive: layoutStars divides the width by this count.
        numRatings = typedArray.getInt(R.styleable.RatingBar_ratingBarNumItems, 5) // read preferred num stars
        filledDrawable = typedArray.getDrawable(R.styleable.RatingBar_ratingBarfilledDrawable) // read the star image
        emptyDrawable = typedArray.getDrawable(R.styleable.RatingBar_ratingBarEmptyDrawable)
        inflateStars()
    }

    private fun inflateStars() {
        for (i in 1..numRatings) {
            // Inflated without a parent; addView below supplies the LinearLayout parent, and
            // layoutStars later replaces the params.
            val star = View.inflate(context, R.layout.rating_bar_item, null)
            val text = star.findViewById<TextView>(R.id.rating_text_view)
            text.text = i.toString() // number goes from 1 to numRatings (it's human readable)
            star.setTag(ratingTagId, i)
            star.background = emptyDrawable // both has the same drawable at the beginning

            // set the listener, so we can get touch/clicks
            star.setOnClickListener(clickListener)
            addView(star)
        }
    }

    private fun layoutStars() {
        val gapBetweenStars = resources.getDimensionPixelSize(R.dimen.default_small_margin)
        val totalGaps = gapBetweenStars * (childCount - 1)
        // childCount equals numRatings here. Example: width 1000, gap 8, 5 stars gives gaps 32 and
        // itemSize (1000 - 32) / 5 = 193 (integer division).
        val itemSize = (width - totalGaps) / numRatings
        val scaleHeight: Double = when (CCConfigBase.isTablet) {
            true -> 0.75
            false -> 1.5
        }
        // From 193: a phone gives 289 (1.5x), a tablet 144 (0.75x).
        val newHeight = (itemSize * scaleHeight).toInt()
        for (i in 0 until childCount) {
            val star = getChildAt(i)
            val params = LinearLayout.LayoutParams(itemSize, newHeight)
            // The first star gets no leading margin, matching the childCount - 1 gaps subtracted
            // above.
            if (i != 0) {
                params.setMargins(gapBetweenStars, 0, 0, 0)
            }
            star.layoutParams = params
        }
    }

    /**
     * when a single item is clicked, checks if it clicked the same
     * item and we just need to clear everything, or a new one is clicked
     *
     * @param view the clicked view
     */
    private fun onStarClicked(view: View) {

        //tag is set in inflateStars() method
        val starClickedIndex: Int = view.getTag(ratingTagId) as Int

        // if the clicked star is the first one, and it already is marked, just deselect it
        // in other words, deselect everything
        if (starClickedIndex == 1 && ratedValue == 1) {
            // first is never null, cause is created in inflateStars()
            getChildAt(0).background = emptyDrawable
            // The other stars are already empty because the rating was 1, so only the first is
            // repainted.
            ratedValue = 0
            // notify the change to the listener
            onRatingChanged?.onRatingChanged(ratedValue)
            return
        }

        // in other way, safe to say we have a new amount of stars selected
        ratedValue = starClickedIndex

        // all that's left is iterate paint the stars properly
        for (i in 0..<starClickedIndex) {
            getChildAt(i).background = filledDrawable
        }
        for (i in starClickedIndex..<numRatings) {
            getChildAt(i).background = emptyDrawable
        }
        // now that we have the rating properly almacenado, notify the listener
        onRatingChanged?.onRatingChanged(ratedValue)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutStars()
        // layoutStars changes layout params during a size change. Posting requestLayout applies
        // them on a later layout pass.
        Handler().post { requestLayout() }
    }

    private companion object {
        private val ratingTagId = R.id.rating_bar_rating_tag
    }
}
