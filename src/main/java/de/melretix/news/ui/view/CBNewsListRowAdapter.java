/*
 * Feeds an ExpandableListView with news items: one group row per CBNews and exactly one child row
 * per group. The group row shows the headline, cleaned description, time and source icon. For
 * "ntv-videos" items it also shows a tappable thumbnail that starts CCNtvPlayerActivity with the
 * item's link. The child row renders the item's content as HTML in a WebView. The item list is
 * shared with the caller and grown in place by addNews. expandedPosition, set by the constructor
 * or setExpandedPosition, decides which group row hides its description.
 */
package de.melretix.news.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import de.melretix.core.imaging.impl.CBNetworkImageView;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.news.ui.CBNewsUiUtils;
import de.melretix.widgets.ntv.CCNtvPlayerActivity;

import java.util.List;

public class CBNewsListRowAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied: addNews appends to this same list, so the caller sees added
     * items and must pass a mutable list.
     */
    private final List<CBNews> newsList;
    /**
     * Must be an Activity, because getChildView casts it for the WebView client.
     */
    private final Context context;
    /**
     * Index of the group whose row hides its description; a value matching no index, such as -1,
     * hides none.
     */
    private int expandedPosition;
    private final NavigationHelperContract navigationHelper;
    private final CBNewsFacade newsFacade;

    public CBNewsListRowAdapter(Context context, List<CBNews> newsList, NavigationHelperContract navigationHelper,
                                int expandedPosition, CBNewsFacade newsFacade) {
        this.newsList = newsList;
        this.context = context;
        this.expandedPosition = expandedPosition;
        this.navigationHelper = navigationHelper;
        this.newsFacade = newsFacade;
    }

    /**
     * Play Received video
     */
    private void playVideo(String newsType, CBNews cbNews) {
        // Only "ntv-videos" items with a non-null, non-empty link start the player; anything else
        // does nothing. A link "abc" starts CCNtvPlayerActivity with the extra player_Url = "abc".
        if(newsType.equalsIgnoreCase("ntv-videos")) {
            String videoId = cbNews.getLink();
            if (videoId != null && !videoId.isEmpty()) {
                Intent intent = new Intent(context, CCNtvPlayerActivity.class);
                intent.putExtra("player_Url", videoId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the group's own CBNews whatever the child index, since each group has exactly one
     * child.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.newsList.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return 0;
    }

    /**
     * Each call inflates a new layout and WebView, so convertView is not reused and the holder
     * stays local. Null content becomes an empty string and is passed to buildHtml with the item's
     * ISIN list; the result is loaded with no base URL. Visibility is set only for "news" (shown)
     * and "ntv-videos" (hidden); other types keep the layout's default.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View getChildView(int listPosition, final int expandedListPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder = new ChildViewHolder();
        convertView = LayoutInflater.from(this.context).inflate(2131558648, parent, false);
        ChildViewHolder.setWebView(childViewHolder, (WebView) convertView.findViewById(2131363807));
        CBNews cbNews = newsList.get(listPosition);
        String content = cbNews.getContent();
        String newsText = content == null ? "" : content;
        String news = CBNewsUiUtils.buildHtml(null, null, newsText, cbNews.getISINList(), context);
        ChildViewHolder.getWebView(childViewHolder).loadDataWithBaseURL(null, news, "text/html", "UTF-8", "");
        // The cast throws ClassCastException if the adapter was built with a non-Activity context.
        ChildViewHolder.getWebView(childViewHolder).setWebViewClient(new CBNewsUiUtils.CustomWebViewClient(cbNews, navigationHelper, (Activity)context));
        // Initial scale 1, overview mode and a wide viewport together lay the page out at full
        // width and zoom it out to fit the row.
        ChildViewHolder.getWebView(childViewHolder).setInitialScale(1);
        ChildViewHolder.getWebView(childViewHolder).getSettings().setJavaScriptEnabled(true);
        ChildViewHolder.getWebView(childViewHolder).getSettings().setLoadWithOverviewMode(true);
        ChildViewHolder.getWebView(childViewHolder).getSettings().setUseWideViewPort(true);
        ChildViewHolder.getWebView(childViewHolder).setVerticalScrollBarEnabled(false);
        String newsType = cbNews.getNewsType();
        // The type must be non-null, since equalsIgnoreCase is called on it; "NEWS" matches as
        // well as "news".
        if(newsType.equalsIgnoreCase("news")) {
            ChildViewHolder.getWebView(childViewHolder).setVisibility(View.VISIBLE);
        }else if(newsType.equalsIgnoreCase("ntv-videos")){
            ChildViewHolder.getWebView(childViewHolder).setVisibility(View.GONE);
        }
        ChildViewHolder.getWebView(childViewHolder).invalidate();
        return convertView;
    }

    private static class ChildViewHolder {
        private WebView webView;

        static WebView getWebView(ChildViewHolder childViewHolder) {
            return childViewHolder.webView;
        }

        static void setWebView(ChildViewHolder childViewHolder, WebView webView) {
            childViewHolder.webView = webView;
        }
    }

    /**
     * Every group has exactly one child, its WebView body.
     */
    @Override
    public int getChildrenCount(int listPosition) {
        return 1;
    }

    /**
     * Returns null for every position; getNews(position) returns the item.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * A null list counts as zero groups; the other binding methods index the list directly.
     */
    @Override
    public int getGroupCount() {
        return this.newsList == null ? 0 : this.newsList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * A recycled row's tag must be the ViewHolder set by createGroupView. Every view state is
     * rewritten on each bind, so a reused row never keeps the previous item's state. The thumbnail
     * and progress bar are first hidden and description visibility is reset. The click listener is
     * also replaced, so its captured item is the current one.
     */
    @Override
    public View getGroupView(int listPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createGroupView(parent);
        }

        CBNews cbNews = newsList.get(listPosition);
        String newsType = cbNews.getNewsType();
        String extendedData = cbNews.getAuthorName();
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Set the news article headline here
        String headline = cbNews.getTitle();
        // Only "news" headlines lose a leading "DJ ": "DJ Markets rise" becomes "Markets rise".
        // "DJIA up" passes startsWith but has no "DJ " to replace, so it stays unchanged. The
        // title must be non-null.
        if(newsType.equalsIgnoreCase("news") && headline.startsWith("DJ"))
            headline = headline.replaceFirst("DJ ","");
        ViewHolder.getTitleView(viewHolder).setText(HtmlCompat.fromHtml(headline, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Set the news article text here
        String newsDescription = CBNewsUiUtils.cleanText(cbNews.getNewsDescription());
        ViewHolder.getDescriptionView(viewHolder).setText(HtmlCompat.fromHtml(newsDescription, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Set the news article time here
        ViewHolder.getPublishTimeView(viewHolder).setText(cbNews.getPublishTime());
        // hide the thumbnail view
        ViewHolder.getThumbnailView(viewHolder).setVisibility(View.GONE);
        // hide the progress bar view
        CoreUiUtility.INSTANCE.hideViews(ViewHolder.getProgressBar(viewHolder));

        // load thumbnail if news is ntv video news
        if(newsType.equalsIgnoreCase("ntv-videos")){
            // Only video items load a thumbnail; it was hidden just above and is shown again by
            // updateMediaVisibility.
            newsFacade.startLoadingImagesInBackground(ViewHolder.getThumbnailView(viewHolder),
                    newsList.get(listPosition).getImage(),
                    2131231474, 2131231474);
        }
        // to Set the Icon as per the news type and author name
        ViewHolder.getIconView(viewHolder).setImageResource(CBNewsUiUtils.getSourceLogo(newsType, extendedData));
        // Set the click listener for thumbnail view which handle the play
        ViewHolder.getThumbnailView(viewHolder).setOnClickListener(view -> onGroupClick(newsType, cbNews, view));

        // With expandedPosition 2, row 2 hides its description and row 3 shows it.
        if (expandedPosition == listPosition) {
            ViewHolder.getDescriptionView(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDescriptionView(viewHolder).setVisibility(View.VISIBLE);
        }

        // Must run after the expanded check: for "ntv-videos" it hides the description even on a
        // collapsed row.
        viewHolder.updateMediaVisibility(newsType);

        return convertView;
    }

    /**
     * Caches a group row's views so a recycled row is rebound without new lookups.
     */
    private static class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView descriptionView;
        private CBNetworkImageView thumbnailView;
        private TextView publishTimeView;
        private ProgressBar progressBar;

        static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        static void setIconView(ViewHolder viewHolder, ImageView iconView) {
            viewHolder.iconView = iconView;
        }

        static TextView getDescriptionView(ViewHolder viewHolder) {
            return viewHolder.descriptionView;
        }

        static void setDescriptionView(ViewHolder viewHolder, TextView descriptionView) {
            viewHolder.descriptionView = descriptionView;
        }

        static TextView getPublishTimeView(ViewHolder viewHolder) {
            return viewHolder.publishTimeView;
        }

        static void setPublishTimeView(ViewHolder viewHolder, TextView publishTimeView) {
            viewHolder.publishTimeView = publishTimeView;
        }

        static CBNetworkImageView getThumbnailView(ViewHolder viewHolder) {
            return viewHolder.thumbnailView;
        }

        static void setThumbnailView(ViewHolder viewHolder, CBNetworkImageView thumbnailview) {
            viewHolder.thumbnailView = thumbnailview;
        }

        static ProgressBar getProgressBar(ViewHolder viewHolder) {
            return viewHolder.progressBar;
        }

        static void setProgressBar(ViewHolder viewHolder, ProgressBar progressBar) {
            viewHolder.progressBar = progressBar;
        }

        static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        static void setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
        }

        /**
         * To Hide/show media views
         */
        public void updateMediaVisibility(String newsType) {
            if(newsType.equalsIgnoreCase("ntv-videos")){
                thumbnailView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.GONE);
            }else{
                thumbnailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates without attaching (the list attaches the row) and stores the holder as the tag that
     * getGroupView reads back.
     */
    private View createGroupView(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View newsRow = LayoutInflater.from(context).inflate(2131558649, parent, false);
        ViewHolder.setTitleView(viewHolder, (TextView) newsRow.findViewById(2131363819));
        ViewHolder.setDescriptionView(viewHolder, (TextView) newsRow.findViewById(2131363808));
        ViewHolder.setIconView(viewHolder, (ImageView) newsRow.findViewById(2131363805));
        ViewHolder.setPublishTimeView(viewHolder, (TextView) newsRow.findViewById(2131363817));
        ViewHolder.setProgressBar(viewHolder, (ProgressBar) newsRow.findViewById(2131363816));
        ViewHolder.setThumbnailView(viewHolder, (CBNetworkImageView) newsRow.findViewById(2131363821));
        newsRow.setTag(viewHolder);
        return newsRow;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return false;
    }

    /**
     * To add the news into adapter list
     */
    public void addNews(List<CBNews> newsList) {
        // With a null list the items are dropped. No observers are notified here, so the caller
        // must call notifyDataSetChanged for the list to redraw.
        if (this.newsList != null) {
            this.newsList.addAll(newsList);
        }
    }

    /**
     * To get the news details
     */
    public CBNews getNews(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.newsList != null ? this.newsList.get(position) : null;
    }

    /**
     * To get the publish date without time of the news at the given position.
     */
    public String getPublishDate(int position) {
        if (this.newsList != null) {
            CBNews cbNews = this.newsList.get(position);
            return cbNews.getPublishDateWithoutTime();
        }
        return "";
    }

    /**
     * To set the expanded position of list.
     */
    public void setExpandedPosition(int expandedPosition) {
        // Only stores the index; rows pick it up the next time getGroupView binds them.
        this.expandedPosition = expandedPosition;
    }

    /**
     * Handles the click on thumbnail
     */
    private void onGroupClick(String newsType, CBNews cbNews, View view) {
        // Every thumbnail click goes through playVideo, which ignores items that are not
        // "ntv-videos".
        playVideo(newsType, cbNews);
    }
}
