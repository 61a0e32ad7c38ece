/*
 * Shows a trading status bar with a level name, a row of tinted stars, a free-trade count, the
 * current trade count, the current year and a progress bar. The layout is inflated and its child
 * views are looked up once at construction. After that, callers either pass a StatusDataBm to
 * setStatusBarWidgetData or call showEmptyState. Both store a level colour in tintColor before
 * drawing the progress bar, and the star and progress-bar helpers read that shared field. Taps on
 * the two version views are passed to whichever listener is set.
 */
package de.melretix.brokeragepricing.ui.view

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.melretix.brokeragepricing.base.model.business.StatusBarAccountType
import de.melretix.brokeragepricing.base.model.business.StatusBarLevel
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.ui.R
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.widgets.CCTextView
import java.util.Calendar

class StatusBarWidget(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Shared colour read by setSpeedometer and addStars. A data call with no matching level leaves
     * the previous value in place.
     */
    private var tintColor: Int = ContextCompat.getColor(context, R.color.d)

    // view instances
    private lateinit var starsLayout: LinearLayout
    private lateinit var freeTrades: CCTextView
    private lateinit var speedometer: ProgressBar
    private lateinit var numberOfTrades: CCTextView
    private lateinit var numberOfTradesYear: CCTextView
    private lateinit var advantagesVersion: CCTextView
    private lateinit var infoVersion: ImageView
    private lateinit var classificationValue: CCTextView
    private lateinit var loadingStateGroup: View
    private lateinit var loadingStateProgressBar: ProgressBar

    /**
     * The listener is looked up when a view is tapped, so setting it after the data has been bound
     * still works.
     */
    private var listener: StatusBarWidgetListener? = null

    interface StatusBarWidgetListener {
        fun onStatusDataSelected(statusDataBm: StatusDataBm)
        fun onAdvantagesSelected()
    }

    init {
        // This must run before any other method, because every lateinit view field is assigned
        // only here.
        initViews(context)
    }
    /**
     * Appends gradeLevel star icons to starsLayout without removing existing ones, each tinted
     * with the current tintColor. A level of zero or less is an empty range and adds nothing.
     */
    private fun addStars(gradeLevel: Int) {
        for (i in 1..gradeLevel) {
            (ImageView(context)).apply {
                layoutParams = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.b).toInt(),
                    resources.getDimension(R.dimen.b).toInt()
                )
                setImageResource(R.drawable.a)

                setColorFilter(tintColor)
                starsLayout.addView(this)
            }
        }
    }


    private fun initViews(context: Context) {
        inflate(context, R.layout.status_bar_widget, this)

        classificationValue = findViewById(R.id.A)

        starsLayout = findViewById(R.id.z)
        freeTrades = findViewById(R.id.B)
        speedometer = findViewById(R.id.F)
        numberOfTrades = findViewById(R.id.D)
        numberOfTradesYear = findViewById(R.id.E)
        advantagesVersion = findViewById(R.id.y)
        infoVersion = findViewById(R.id.C)
        loadingStateGroup = findViewById(R.id.m)
        loadingStateProgressBar = findViewById(R.id.n)
    }

    /**
     * Tints layer index 1 of the progress drawable, so the drawable must be a LayerDrawable with
     * at least two layers or the cast and lookup fail. The defaults of max 100 and progress 0 draw
     * an empty bar.
     */
    private fun setSpeedometer(maxValue: Int = 100, progressValue: Int = 0) {
        (speedometer.progressDrawable as LayerDrawable).getDrawable(1).apply {
            setTint(tintColor)
        }

        speedometer.max = maxValue
        speedometer.progress = progressValue
    }

    private fun setFreeTradesData(tradesCount: Int) {
        freeTrades.text = tradesCount.toString()

        // A negative count matches neither branch, so the text changes but the colours from the
        // previous call stay.
        when {
            tradesCount > 0 -> {
                freeTrades.setTextColor(
                    ContextCompat.getColor(context, R.color.b)
                )

                with(CoreUiUtility) {
                    freeTrades.tintCompoundDrawables(
                        ContextCompat.getColor(context, R.color.b)
                    )
                }
            }
            tradesCount == 0 -> {
                freeTrades.setTextColor(
                    ContextCompat.getColor(context, R.color.a)
                )

                with(CoreUiUtility) {
                    freeTrades.tintCompoundDrawables(
                        ContextCompat.getColor(context, R.color.a)
                    )
                }
            }
        }
    }

    /**
     * Hides the loading and version views and shows "n.a." with its own tint. Stars and the
     * free-trade text are left as they were.
     */
    fun showEmptyState() {
        loadingStateGroup.visibility = View.GONE
        loadingStateProgressBar.visibility = View.GONE
        advantagesVersion.visibility = View.GONE
        infoVersion.visibility = View.GONE
        classificationValue.visibility = View.VISIBLE
        classificationValue.text = "n.a."
        tintColor = ContextCompat.getColor(context, R.color.g)

        setSpeedometer()
    }

    fun setListener(listener: StatusBarWidgetListener) {
        this.listener = listener
    }

    fun setStatusBarWidgetData(statusBarWidgetData: StatusDataBm) {
        loadingStateGroup.visibility = View.VISIBLE
        classificationValue.visibility = View.VISIBLE
        loadingStateProgressBar.visibility = View.GONE

        // Only OWNER accounts show the advantages view, and every other type shows the info view,
        // so exactly one of the two is visible.
        if (statusBarWidgetData.accountType == StatusBarAccountType.OWNER) {
            advantagesVersion.visibility = View.VISIBLE
            infoVersion.visibility = View.GONE
        } else {
            advantagesVersion.visibility = View.GONE
            infoVersion.visibility = View.VISIBLE
        }

        // Only the first entry of levelDetails is used. An empty list gives null and falls through
        // to "n.a.".
        when (statusBarWidgetData.levelDetails.firstOrNull()?.levelName) {
            StatusBarLevel.SILVER -> {
                tintColor = ContextCompat.getColor(context, R.color.f)
                classificationValue.text = resources.getString(R.string.k)
            }

            StatusBarLevel.GOLD -> {
                tintColor = ContextCompat.getColor(context, R.color.c)
                classificationValue.text = resources.getString(R.string.f)
            }

            StatusBarLevel.PLATINUM -> {
                tintColor = ContextCompat.getColor(context, R.color.e)
                classificationValue.text = resources.getString(R.string.j)
            }

            else -> {
                classificationValue.text = "n.a."
            }
        }

        setFreeTradesData(statusBarWidgetData.freeTradeNo)

        numberOfTrades.text = statusBarWidgetData.currentTradeNo.toString()

        // The year comes from the device clock at bind time, not from the data.
        numberOfTradesYear.text = Calendar.getInstance().get(Calendar.YEAR).toString()

        // A missing level gives 0, which would make the bar's max 0.
        val levelUpperBoundValue = statusBarWidgetData.levelDetails.firstOrNull()?.upperBoundTrades
            ?: 0

        // The branches are checked in order, so this first one wins even when the value also falls
        // in a range below. For example, a lower bound of 101 with 100 trades draws an empty bar.
        when (statusBarWidgetData.currentTradeNo) {
            (statusBarWidgetData.levelDetails.firstOrNull()?.lowerBoundTrades ?: 0) - 1 -> {
                setSpeedometer()
            }

            in 5001..Int.MAX_VALUE -> {
                // Max and progress are both the upper bound, so above 5000 trades the bar is
                // always full.
                setSpeedometer(levelUpperBoundValue, levelUpperBoundValue)
            }

            in Int.MIN_VALUE..5000 -> {
                // An upper bound of 999999 is replaced by a max of 5000. For example, 1200 trades
                // fills 1200/5000 = 24%. Exactly 5000 trades fills the bar.
                if (levelUpperBoundValue == 999999) {
                    setSpeedometer(5000, statusBarWidgetData.currentTradeNo)
                } else {
                    setSpeedometer(levelUpperBoundValue, statusBarWidgetData.currentTradeNo)
                }
            }

            else -> {
                setSpeedometer(levelUpperBoundValue, statusBarWidgetData.currentTradeNo)
            }
        }

        // The stars are added after the tint has been chosen above, so they take this level's
        // colour.
        addStars(gradeLevel = statusBarWidgetData.levelDetails.firstOrNull()?.levelNo ?: 0)

        // A new click listener replaces the old one on each call. The info listener also captures
        // this call's data object.
        advantagesVersion.setOnClickListener {
            listener?.onAdvantagesSelected()
        }

        infoVersion.setOnClickListener {
            listener?.onStatusDataSelected(statusBarWidgetData)
        }
    }

    companion object
}
