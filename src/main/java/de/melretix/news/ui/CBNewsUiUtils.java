/*
 * Static helpers for showing news items: text clean-up, an HTML page for a news body with its
 * font-size placeholders filled in per device, a lookup from source to logo, and a date label
 * showing today or yesterday. buildHtml delegates to buildHtmlDocument, which adds a market-data
 * link when the item has ISINs. CustomWebViewClient, set on a WebView showing that page, turns a
 * tap on that link into a CBNewsMarketDataFragment for the same news item.
 */
package de.melretix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.module.cbnews.model.daoHelper.CBNews;

import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

public class CBNewsUiUtils {

    /**
     * Null gives an empty string, and an empty string gives a fixed German prompt. Otherwise an
     * equals sign followed by two or more hyphens is removed only at the very start, since ^
     * without MULTILINE anchors to the start of the input: =--Title becomes Title, while Text=--
     * is unchanged.
     */
    public static String cleanText(String text) {
        String clearedFromHtlmHeaders = "";
        if (text != null) {

            if (text.isEmpty()) {
                return "Bitte klicken Sie für mehr Details!";
            }

            clearedFromHtlmHeaders = text.replaceAll("(^=-{2,})", "");
        }
        return clearedFromHtlmHeaders;
    }

    public static String buildHtml(String releaseDate, String headLine, String content, Set<String> isins, Context ctx) {
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, not MATCH_PARENT (-1), so on a tablet
        // applyFontSizes takes its second branch for pages built here.
        String googleSizedWidth = "" + -2;

        return buildHtmlDocument(releaseDate, headLine, content, isins, ctx, Integer.valueOf(googleSizedWidth));

    }

    /**
     * Builds the page as one string. It holds a style block whose font sizes are the placeholders
     * CC_S1size and CC_S2size, an optional date paragraph and headline, the content as given, and
     * the market-data link. dimenImage is unboxed for applyFontSizes, so it must not be null.
     */
    public static String buildHtmlDocument(String releaseDate, String headLine, String content, Set<String> isins, Context ctx, Integer dimenImage) {

        StringBuilder source = new StringBuilder();
        source.append("<html><head><style type=\"text/css\">").append("@font-face { font-family: '" + ctx.getResources().getString(R.string.cbui_wf_font_details)

        ).append("'; src: url('file:///android_asset/ProximaNova-Reg.ttf'); } body {font-family: 'ProximaNovaT-Regular'; font-size: CC_S1size; margin: 0px; line-height: 1.2; color:#464646; background:#FFF; } ").append(" h1, h2, h3 { display: inline; margin: 0px; } ").append("h1 { font-size: CC_S2size; } ").append("h2 { font-size: CC_S1size;font-weight:normal; } ").append(".date { color: #999999; \tfont-size:CC_S1size; } ").append(".sourceBC { color: #1C00CE; font-size:CC_S1size; } ").append(".sourceTC { color: #999999; font-size:CC_S1size; } ").append(".landscape { width:$3px; float:center } ").append("</style></head><body>");
        if (releaseDate != null) {
            source.append("<br/>");
            source.append("<p class=\"date\">").append(releaseDate).append("</p>");
        }

        if (headLine != null) {
            source.append("<h1>").append(headLine).append("</h1><br/>");
        }
        // The content is appended without escaping, so any markup it holds is rendered. A null
        // content appends the text null.
        source.append(content);

        source.append("<br/>");
        source.append("<br/>");
        if (isins != null && !isins.isEmpty()) {
            StringBuilder body = new StringBuilder();
            // The link target is built in pieces, and CustomWebViewClient.shouldOverrideUrlLoading
            // compares against the same string, so both must change together.
            body.append("custom").append(":").append("hyperlink").append("2");

            source.append("<h2>");
            source.append("<a href=");
            source.append(body);
            source.append(" style=\"color:#0080a6\">").append(ctx.getResources()
                .getString(R.string.news_marketdataheader)).append(" ></a>");
            source.append("</h2>");
        }
        source.append("</p></body></html>");

        return applyFontSizes(source.toString(),ctx,dimenImage);
    }

    /**
     * Returns a drawable id or null. A null type gives the default logo. Type news matches the
     * source name by substring in the order below, where the first match wins, and otherwise keeps
     * the default. The second named type always gets one fixed logo, and any other type returns
     * null, so callers must handle null.
     */
    public static Integer getSourceLogo(String type, String sourceName) {
        Integer sourceLogo = R.drawable.news_universe;
        // A null source name is treated as empty, so it matches none of the checks.
        sourceName = sourceName == null ? "" : sourceName;
        if (type == null) {
            return sourceLogo;
        }

        if (type.equalsIgnoreCase("news")) {
            if (sourceName.contains("Dow Jones")) {
                sourceLogo = R.drawable.news_dow_jones;
            } else if (sourceName.contains("Manager Magazin")) {
                sourceLogo = R.drawable.news_mangager_magazin;
            } else if (sourceName.contains("Die Zeit")) {
                sourceLogo = R.drawable.news_die_zeit;
            } else if (sourceName.toLowerCase(Locale.GERMAN).contains("Sueddeutsche".toLowerCase(Locale.GERMAN))) {
                sourceLogo = R.drawable.news_sueddeutsche;
            } else if (sourceName.toLowerCase(Locale.GERMAN).contains("Spiegel Online".toLowerCase(Locale.GERMAN))) {
                sourceLogo = R.drawable.news_spiegel_online;
            } else if (sourceName.contains("Deutsche Börse")) {
                sourceLogo = R.drawable.news_deutsche_boerse;
            } else if (sourceName.contains("Handelsblatt")) {
                sourceLogo = R.drawable.news_handelsblatt;
            } else if (sourceName.contains("n-tv")) {
                sourceLogo = R.drawable.news_n_tv;
            }
        } else if (type.equalsIgnoreCase("ntv-videos")) {
            sourceLogo = R.drawable.news_n_tv;
        } else {
            sourceLogo = null;
        }
        return sourceLogo;
    }

    /**
     * There are three cases: tablet with MATCH_PARENT, tablet otherwise, and phone. Values
     * divided by density are floats, e.g. 28 px at density 2.0 gives "14.0px".
     */
    private static String applyFontSizes(String sourceHtml, Context context,int width) {
        String fontSize1;
        String fontSize2;


        if (CCConfigBase.isTablet() && width==ViewGroup.LayoutParams.MATCH_PARENT) {
            // In this branch neither size is divided by density. The first is whole pixels from
            // getDimensionPixelSize, and the second is a float string from getDimension.
            fontSize1 = "" + context.getResources().getDimensionPixelSize(R.dimen.font_size_medium);
            fontSize2 = String.valueOf(context.getResources().getDimension(R.dimen.font_size_medium_large));

        } else if (CCConfigBase.isTablet()) {
            fontSize1 = "" + context.getResources().getDimensionPixelSize(R.dimen.font_size_small_ul);
            fontSize2 = String.valueOf(context.getResources().getDimension(R.dimen.font_size_normal) / context.getResources().getDisplayMetrics().density);

        } else {
            fontSize1 = String.valueOf(context.getResources().getDimension(R.dimen.text_size_size_details_sl) / context.getResources().getDisplayMetrics().density);
            fontSize2 = String.valueOf(context.getResources().getDimension(R.dimen.text_size_title_sl) / context.getResources().getDisplayMetrics().density);
        }


        // replaceAll takes a regex, but the placeholders hold no special characters, so every
        // occurrence is replaced literally.
        return sourceHtml.replaceAll("CC_S1size", fontSize1 + "px")
            .replaceAll("CC_S2size", fontSize2 + "px");

    }

    /**
     * Shows today or yesterday instead of the stamp when one of them applies. Both dates are
     * parsed with a day-only pattern, so they compare at the same time of day. A stamp that does
     * not parse falls back to the current instant.
     */
    public static void setDateLabel(TextView dateTextView, String dateStamp) {

        if (null == dateTextView) {
            return;
        }

        dateTextView.setVisibility(View.VISIBLE);

        try {
            String todayDateStamp = CCDateFormatter.formatCurrentDate("dd.MM.yyyy");
            Calendar selectedDateTime = CCDateFormatter.parseCalendar(dateStamp, "dd.MM.yyyy");
            if (selectedDateTime == null) {
                selectedDateTime = Calendar.getInstance();
            }
            Calendar currentDateTime = CCDateFormatter.parseCalendar(todayDateStamp, "dd.MM.yyyy");
            if (currentDateTime == null) {
                currentDateTime = Calendar.getInstance();
            }

            int selectedMonthDay = selectedDateTime.get(Calendar.DAY_OF_MONTH);
            int currentMonthDay = currentDateTime.get(Calendar.DAY_OF_MONTH);
            int selectedMonth = selectedDateTime.get(Calendar.MONTH);
            int currentMonth = currentDateTime.get(Calendar.MONTH);
            int selectedYear = selectedDateTime.get(Calendar.YEAR);
            int currentYear = currentDateTime.get(Calendar.YEAR);

            // Equal parsed calendars mean the same day. Otherwise, for example, stamp day 14 with
            // today's day 15 in the same month and year gives yesterday, and any other stamp is
            // shown as given.
            if (selectedDateTime.equals(currentDateTime)) {
                dateTextView.setText(R.string.news_today);
            } else if ((currentMonthDay - selectedMonthDay) == 1 &&
                selectedMonth == currentMonth &&
                selectedYear == currentYear) {
                dateTextView.setText(R.string.news_yesterday);
            } else {
                dateTextView.setText(dateStamp);
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, and the label stays visible with its earlier
            // text.
            CCLogger.error("CBNewsUiUtils", "Error in onscroll", e);
        }
    }

    public static class CustomWebViewClient extends WebViewClient {

        private final CBNews news;
        private final NavigationHelperContract navigationHelper;
        private final Activity activity;

        public CustomWebViewClient(CBNews news, NavigationHelperContract navigationHelper, Activity activity) {
            this.news = news;
            this.navigationHelper = navigationHelper;
            this.activity = activity;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Redraws the WebView after the zoom changes.
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The method always returns true, so the WebView never loads a link itself. Only the
            // market-data link opens a fragment, and only when a navigation helper is set; other
            // links do nothing.
            if (url.equals("custom" + ":" + "hyperlink" + 2)) {

                CBNewsMarketDataFragment newsFragment = CBNewsMarketDataFragment.newInstance();
                newsFragment.setNews(news);

                if (null != navigationHelper) {
                    navigationHelper.showFragment(newsFragment);
                }
            }
            return true;
        }
    }

}
