/*
 * Standalone Kotlin extension helpers over views, text views, contexts and a RecyclerView,
 * compiled into one JVM class named by the file annotation so Java callers reach them as static
 * methods. None of the functions keeps state; each reads or changes its receiver or starts an
 * activity from it. Click debouncing is handed to SafeClickListener. A failed Play Store launch is
 * logged through CCLogger and reported with a toast from UiAlertUtility.
 */
@file:JvmName("CoreUiUtilityKt")

package de.melretix.coreui.utils

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.melretix.core.logging.CCLogger
import de.melretix.coreui.R
import de.melretix.coreui.widgets.CCTextView

/**
 * GONE frees the view's layout space, while makeInvisible below uses INVISIBLE, which keeps the
 * space.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * False maps to GONE, never to INVISIBLE.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Only the view's own flag is checked, so a VISIBLE child of a hidden parent still returns true.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.fadeIn(onAnimationEnd: () -> Unit) {
    // Alpha is reset before show so the view appears at zero opacity and fades in over 500 ms.
    alpha = 0f
    show()
    animate().alpha(1f).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}

        // Of the four listener callbacks, only this one does anything.
        override fun onAnimationEnd(animator: Animator) {
            onAnimationEnd.invoke()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }).duration = 500
}

fun String.parseHtml(): Spanned {
    // Legacy mode separates block-level elements such as paragraphs with blank lines.
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Context.getActionBarHeight(): Int {
    var actionBarHeight = 0
    val tv = TypedValue()
    // Returns 0 when the theme does not resolve actionBarSize; otherwise the dimension is
    // converted to whole pixels for the current display metrics.
    if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        actionBarHeight =
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }
    return actionBarHeight
}

/**
 * The result is an unrounded Float: 16 dp at density 2.0 gives 32.0.
 */
fun Context.dpToPx(dp: Float) = dp * (resources.displayMetrics.density)

fun Context.getScreenHeight(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)

    return size.y
}

fun Context.getScreenWidth(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)

    return size.x
}

/**
 * Pixel width divided by density, truncated: 1080 px at density 2.625 gives 411.
 */
fun getScreenWidthDp(context: Context) = context.run {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    (displayMetrics.widthPixels / displayMetrics.density).toInt()
}

fun CCTextView.setStartIcon(@DrawableRes iconRes: Int?) {
    // A non-null resource sets only the start drawable and clears the other three slots, so an end
    // icon set earlier is removed too; null clears all four.
    if (iconRes != null) {
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, iconRes),
            null,
            null,
            null
        )
        compoundDrawablePadding =
            context.resources.getDimensionPixelSize(R.dimen.c)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}

/**
 * Mirrors setStartIcon for the end slot, so either call replaces whatever icon the other one set.
 */
fun CCTextView.setEndIcon(@DrawableRes iconRes: Int?) {
    if (iconRes != null) {
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, iconRes),
            null
        )
        compoundDrawablePadding =
            context.resources.getDimensionPixelSize(R.dimen.c)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}

fun EditText?.getEditTextTrimmed(): String {
    var trimmedString = ""
    // A null receiver or null text yields an empty string instead of throwing.
    if (this != null && this.text != null) {
        trimmedString = this.text.toString().trim()
    }
    return trimmedString
}

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // Uses SafeClickListener's default debounce window of 1000 ms.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

/**
 * Snap the item view alignment to the specified positions. Please note that we are not changing the scroll behaviour.
 * This is just to make sure the item views are centered vertically horizontally.
 */
fun RecyclerView.smoothScrollToPositionWithSnap(
    position: Int,
    snapPreference: Int = LinearSmoothScroller.SNAP_TO_START
) {
    // only when no nested scrolling parent is engaged for non-touch scrolling yet
    if (!hasNestedScrollingParent(1)) {
        // Starts a nested scroll of the same non-touch type that was checked above.
        startNestedScroll(2, 1)
    }
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Aligns the view's center with the box's center and does not read snapPreference: a
            // box of 0..1000 and a view of 200..400 give 500 - 300 = 200.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        // The preference is passed through, but calculateDtToFit above ignores it, so the item is
        // centered either way.
        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }

        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }
    }
    smoothScroller.targetPosition = position
    // With no layout manager, nothing scrolls.
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun TextView.enableMarquee() {
    ellipsize = TextUtils.TruncateAt.MARQUEE
    isSingleLine = true
    // The marquee only runs while the view is selected, and single-line mode keeps the text from
    // wrapping.
    isSelected = true
}

fun Context.openPlayStore(packageName: String) {
    try {
        val marketIntent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        marketIntent.data = Uri.parse("market://details?id=$packageName")
        startActivity(marketIntent)
    } catch (e: Exception) {
        // Any exception from startActivity, such as no handler for the market scheme, is logged,
        // and a toast with R.string.y is shown instead of crashing.
        CCLogger.errorWithClass(
            CoreUiUtility.javaClass,
            "CoreUiUtility",
            "\$startApplication : play store not available", e.fillInStackTrace()
        )
        UiAlertUtility.showToastMessage(getString(R.string.y), false)
    }
}

fun Context.openPlayStoreApp(packageName: String) {
    try {
        val codeIntent = Intent(Intent.ACTION_VIEW)
        codeIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
        // Pinning the package makes the launch throw into the catch when that app is absent,
        // rather than opening the URL elsewhere.
        codeIntent.setPackage("com.android.vending") //restrict the intent to the Play Store app
        startActivity(codeIntent)
    } catch (e: Exception) {
        CCLogger.errorWithClass(
            CoreUiUtility.javaClass,
            "CoreUiUtility",
            "\$startApplication : play store not available", e.fillInStackTrace()
        )
        UiAlertUtility.showToastMessage(getString(R.string.y), false)
    }
}

fun BottomNavigationView.applyNavigationTypeface(typeface: Typeface) {
    applyTypefaceRecursively(this, typeface)
}

/**
 * Depth-first walk: groups are descended, every TextView leaf gets the typeface, and other leaves
 * such as icons are left untouched.
 */
private fun applyTypefaceRecursively(view: View, typeface: Typeface) {
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            applyTypefaceRecursively(child, typeface)
        }
    } else if (view is TextView) {
        view.typeface = typeface
    }
}

fun TextView.getTextViewTrimmed(): String {
    return if (text != null) {
        // The predicate strips every character up to and including space, control characters among
        // them, from both ends.
        text.toString().trim { it <= ' ' }
    } else ""
}

fun CheckBox.setClickableLink(
    fullText: String,
    linkText: SpannableString,
    shouldShowUnderLine: Boolean = false,
    callback: () -> Unit
) {
    // The span covers the whole of linkText.
    linkText.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Cancels deferred input events, such as a queued click, on the CheckBox, so that
            // tapping the link does not also run the box's own click handling.
            widget.cancelPendingInputEvents()
            callback()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = shouldShowUnderLine
            ds.color = context.resources.getColor(R.color.b)
        }

    }, 0, linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Every occurrence of linkText becomes the ^1 placeholder, which expandTemplate fills with the
    // spanned linkText. For example, "Accept Terms" with "Terms" becomes "Accept ^1" and then
    // shows the styled link; if linkText is absent, the text is set without a link.
    val temp =
        fullText.replace(linkText.toString(), "^1")
    text = TextUtils.expandTemplate(temp, linkText)
    // LinkMovementMethod is what routes taps to ClickableSpan.onClick.
    movementMethod = LinkMovementMethod.getInstance()
}

fun ImageView.tintImage(color: Int) {
    // setColorFilter with a plain color tints using SRC_ATOP mode.
    setColorFilter(color)
}
fun RadioButton.setRadioButtonTint(color: Int) {
    // A single entry whose negative attribute matches any state in which the button is not
    // selected.
    val colorStateList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_selected)),
        intArrayOf(color)
    )
    buttonTintList = colorStateList
    invalidate()
}
