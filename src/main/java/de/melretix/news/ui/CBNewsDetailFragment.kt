/*
 * Shows one news item as HTML in a WebView. The companion factories put the item, the title and an
 * optional type into the fragment's arguments, and createContentView reads them back. It then
 * installs a link-handling WebView client and renders content only for "news" or "analyst" items.
 * The title is set on the activity when the view is created and again in onStart, so it comes back
 * whenever the fragment is shown again.
 */
package de.melretix.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.coreui.CCBaseFragment
import de.melretix.module.cbnews.model.daoHelper.CBNews

class CBNewsDetailFragment : CCBaseFragment() {
    private var news: CBNews? = null
    private var title: String? = null
    private var type: Int? = null
    private var webView: WebView? = null

    /**
     * Builds the page from the item's publish time (formatted for Berlin as "HH:mm - dd.MM.yyyy"),
     * headline, body, in-list flag and display type, so news must be assigned before this runs.
     */
    private fun loadNewsContent() {
        val publishedDate = CCDateFormatter.formatMillisInBerlin(news?.publishDate, "HH:mm - dd.MM.yyyy")
        val newsType = news?.newsType
        val headline = news?.title
        val message = news?.content

        // equals with ignoreCase on a nullable String is false for null, so a missing or other
        // type loads nothing and leaves the WebView's visibility as the layout set it.
        if (newsType.equals("news", true) || newsType.equals("analyst", true)) {
            webView?.visibility = View.VISIBLE
            val hmtlContent = CBNewsUiUtils.buildHtmlDocument(publishedDate, headline, message, news?.isinList, activity, type)
            webView?.loadDataWithBaseURL(null, hmtlContent, "text/html", "UTF-8", "")
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cbnews_details_fragment, container, false)

        webView = view.findViewById<WebView>(R.id.listTextView)
        // The cast to non-null CBNews throws if the arguments or the entry are missing, so the
        // fragment must be built through newInstance or newInstanceWithType.
        news = arguments?.getSerializable(SELECTED_NEWS) as CBNews
        title = arguments?.getString(TITLE, getString(R.string.news))
        // -2 is the fallback when the fragment came from newInstance, which stores no type.
        type = arguments?.getInt(TYPE, -2)
        // The client is attached before loadNewsContent, so it is already in place when the HTML
        // is loaded.
        webView?.webViewClient = CBNewsUiUtils.CustomWebViewClient(news, getNavigationHelper(), getActivity())
        activity?.setTitle(title)
        loadNewsContent()
        return view
    }

    override fun onStart() {
        super.onStart()
        activity?.setTitle(title)
    }

    companion object {

        const val TITLE: String = "TITLE"
        const val TYPE: String = "TYPE"
        const val SELECTED_NEWS: String = "SELECTED_NEWS"

        @JvmStatic
        fun newInstance(selectedNews: CBNews, title: String): CBNewsDetailFragment {
            val fragment = CBNewsDetailFragment()

            val args = Bundle()
            args.putSerializable(SELECTED_NEWS, selectedNews)
            args.putString(TITLE, title)
            fragment.arguments = args

            return fragment
        }

        @JvmStatic
        fun newInstanceWithType(selectedNews: CBNews, title: String, type: Int): CBNewsDetailFragment {
            val fragment = CBNewsDetailFragment()

            val args = Bundle()
            args.putSerializable(SELECTED_NEWS, selectedNews)
            args.putString(TITLE, title)
            args.putInt(TYPE, type)
            fragment.arguments = args

            return fragment
        }
    }
    override fun shouldShowOptionsMenu(): Boolean = true

}
