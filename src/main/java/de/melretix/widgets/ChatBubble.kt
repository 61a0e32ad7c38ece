/*
 * Text view for chat messages that switches its right padding and its text and link colors between
 * an incoming and an outgoing style. It turns URLs into links only when they match a whitelist.
 * The two flags exclude each other, and every flag or color setter reapplies padding or colors at
 * once, so the attributes read in init take effect immediately. Whitelist entries are compiled to
 * patterns when assigned, and linkify() lets Linkify keep only the URL matches one of them
 * accepts.
 */
package de.melretix.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.util.Linkify
import android.util.AttributeSet
import de.melretix.R
import de.melretix.coreui.widgets.CCTextView
import java.util.regex.Pattern

class ChatBubble @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        CCTextView(context, attrs) {

    private lateinit var bubbleBackground: Drawable

    /**
     * Captured during construction, before any flag is set, so it holds the padding that a bubble
     * gets back when it is not outgoing.
     */
    private val basePaddingRight = paddingRight

    var incoming = false
        set(incoming) {
            // Setting one flag to true clears the other through its setter; setting it to false
            // leaves the other unchanged, so both can be false.
            if (incoming) {
                outgoing = false
            }
            field = incoming
            refreshBubble()
        }

    var outgoing = false
        set(outgoing) {
            if (outgoing) {
                incoming = false
            }
            field = outgoing
            refreshBubble()
        }

    var incomingTextColor: ColorStateList? = null
        set(incomingTextColor) {
            field = incomingTextColor
            updateTextColors()
        }

    var outgoingTextColor: ColorStateList? = null
        set(outgoingTextColor) {
            field = outgoingTextColor
            updateTextColors()
        }

    var incomingLinkTextColor: ColorStateList? = null
        set(incomingLinkTextColor) {
            field = incomingLinkTextColor
            updateTextColors()
        }

    var outgoingLinkTextColor: ColorStateList? = null
        set(outgoingLinkTextColor) {
            field = outgoingLinkTextColor
            updateTextColors()
        }

    private var urlPatterns = emptyList<Pattern>()

    var urlWhiteList: List<String> = emptyList()
        set(urlWhiteList) {
            field = urlWhiteList
            compilePatterns()
        }

    private fun compilePatterns() {
        // Only '.' and '*' are translated; other characters pass through as regex. A '*' before the
        // path never crosses '/', '\', '?' or '#', a leading '*' may also cover an http(s) scheme,
        // and a '*' in the path matches anything. Matching is case-insensitive, so an entry must
        // match the whole matched text, including any scheme and path.
        urlPatterns = urlWhiteList.map {
            Pattern.compile(
                "^" + wildcardToRegex(it) + "$", Pattern.CASE_INSENSITIVE
            )
        }
    }

    private fun wildcardToRegex(entry: String): String {
        val hostStart = entry.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val pathStart = entry.indexOf('/', hostStart).let { if (it < 0) entry.length else it }
        val host = entry.substring(0, pathStart).replace(".", "\\.").replace("*", "[^/\\\\?#]*")
        val path = entry.substring(pathStart).replace(".", "\\.").replace("*", ".*")
        return (if (entry.startsWith("*")) "(?:https?://)?" else "") + host + path
    }

    private val matchFilter = Linkify.MatchFilter { s, start, end ->
        filterMatch(s.subSequence(start, end).toString())
    }

    private fun filterMatch(s: String): Boolean {
        return urlPatterns.any { it.matcher(s).matches() }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ChatBubble).also {
            applyAttributes(it)
            it.recycle()
        }
    }

    private fun applyAttributes(a: TypedArray) {
        bubbleBackground = this.resources.getDrawable(
            R.drawable.custom_chat_bubble_outgoing,
            null
        )
        applyBubbleFlags(a)
        applyTextColors(a)
    }

    private fun applyTextColors(a: TypedArray) {
        // Each setter already refreshes colors; the final call repeats this once all four are
        // assigned.
        outgoingTextColor = a.getColorStateList(R.styleable.ChatBubble_outgoingTextColor)
        incomingTextColor = a.getColorStateList(R.styleable.ChatBubble_incomingTextColor)
        incomingLinkTextColor = a.getColorStateList(R.styleable.ChatBubble_incomingLinkTextColor)
        outgoingLinkTextColor = a.getColorStateList(R.styleable.ChatBubble_outgoingLinkTextColor)
        updateTextColors()
    }

    private fun applyBubbleFlags(a: TypedArray) {
        // Read in this order, so when both attributes are true the outgoing flag wins and incoming
        // ends up false.
        incoming = a.getBoolean(R.styleable.ChatBubble_incoming, false)
        outgoing = a.getBoolean(R.styleable.ChatBubble_outgoing, false)
    }

    fun linkify() {
        Linkify.addLinks(this, URL_PATTERN, "https://", matchFilter, null)
    }

    private fun refreshBubble() {
        if (outgoing) {
            // Outgoing bubbles use the size_x40 dimension as right padding; incoming or unflagged
            // bubbles get the constructor-time padding back.
            setPadding(paddingLeft, paddingTop, resources.getDimensionPixelSize(
                R.dimen.size_x40),
                paddingBottom)
        } else {
            setPadding(paddingLeft, paddingTop, basePaddingRight, paddingBottom)
        }
        refreshDrawableState()
        updateTextColors()
    }

    private fun updateTextColors() {
        // Incoming colors apply only when incoming is true, and the outgoing ones are used
        // otherwise, even when neither flag is set. Nothing changes while the chosen text color is
        // null, but a null link color is still passed on.
        if (incoming) {
            val incomingTextColor = this.incomingTextColor
            if (incomingTextColor != null) {
                setTextColor(incomingTextColor)
                setLinkTextColor(incomingLinkTextColor)
            }
        } else {
            val outgoingTextColor = this.outgoingTextColor
            if (outgoingTextColor != null) {
                setTextColor(outgoingTextColor)
                setLinkTextColor(outgoingLinkTextColor)
            }
        }
    }

    companion object {
        private val URL_PATTERN: Pattern = Pattern.compile(
            "(" +
                /** Protocol */
                "https?:\\/\\/" +
                "(?:www\\.|(?!www))" +
                /** Domain name */
                "[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]" +
                /** Dot */
                "\\." +
                /** Top level domain */
                "[^\\s]{2,}" +
                "|www\\.[a-zA-Z0-9][a-zA-Z0-9-]+" +
                "[a-zA-Z0-9]\\.[^\\s]{2,}" +
                /** Protocol */
                "|https?:\\/\\/" +
                "(?:www\\.|(?!www))[a-zA-Z0-9]" +
                "+\\.[^\\s]{2,}|www\\.[a-zA-Z0-9]" +
                "+\\.[^\\s]{2,})"
        )
    }
}
