/*
 * Shows the latest news for the snapshot's security in a grid, with a link to the full news list.
 * A CBNewsPresenter, created with this fragment as its CBNewsView, loads news for the security's
 * ISIN when a request starts, then calls back into showNews, showEmptyMessage and the progress
 * methods; several view callbacks are left empty. Tapping an item opens either the full list at
 * that position or a single article, and tapping the more link opens the full list. onCreate reads
 * the security from the "PRIMEDATA" argument before calling the base onCreate.
 */
package de.melretix.snapshot.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.factory.NewsServicesFactory;
import de.melretix.module.cbnews.model.CBNewsChannel;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.news.ui.CBNewsDetailFragment;
import de.melretix.news.ui.CBNewsUiUtils;
import de.melretix.news.ui.presenter.CBNewsPresenter;
import de.melretix.news.ui.presenter.CBNewsPresenterImpl;
import de.melretix.news.ui.view.CBNewsFragment;
import de.melretix.news.ui.view.CBNewsView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CBSnapshotNewsFragment extends CBSnapshotBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, CBNewsView {

    CCTextView emptyTextView;

    /**
     * Binds CBNews items to grid cells. The adapter keeps a single holder field that is reset on
     * every getView call, either by creating a new ViewWrapper for a fresh cell or by reading the
     * one stored in a recycled cell's tag.
     */
    private class SnapNewsAdapter extends ArrayAdapter<CBNews> {

        private List<CBNews> newsItems;
        Context context;
        ViewWrapper holder;

        public SnapNewsAdapter(Context context, int textViewResourceId, List<CBNews> items) {
            super(context, textViewResourceId, items);
            this.newsItems = items;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.cb_grid_snapshot_item, parent,
                                false);
                initViewWrapper(convertView);
            } else {
                holder = (ViewWrapper) convertView.getTag();
            }

            CBNews newsItem = newsItems.get(position);
            String type = newsItem.getNewsType();
            String newsBackendName = newsItem.getAuthorName();
            String newstitle = newsItem.getTitle();
            // Strips a leading "DJ " from news-type titles, so "DJ Markets rise" becomes "Markets
            // rise"; a title that starts with "DJ" but has no following space is left unchanged.
            if (type.equalsIgnoreCase("news") && newstitle.startsWith("DJ")) {
                newstitle = newstitle.replaceFirst("DJ ", "");
            }

            // The read-more link is hidden, but it still receives the item as its tag and a click
            // handler that opens the item's link in the browser when one is present.
            holder.linkView.setVisibility(View.GONE);
            holder.linkView.setTag(newsItem);
            holder.linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CBNews news = (CBNews) arg0.getTag();
                    String link = news.getLink();
                    if (link == null)
                        return;
                    CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(), link);
                }
            });

            // The title and the cleaned description are rendered as HTML, so markup in the feed
            // shows as formatted text.
            holder.titleView.setText(HtmlCompat.fromHtml(newstitle, 0));
            String desc = CBNewsUiUtils.cleanText(newsItem.getNewsDescription());
            holder.descriptionView.setText(HtmlCompat.fromHtml(desc, 0));
            holder.dateView.setText(newsItem.getDisplayPublishDate());

            // The source logo is chosen from both the news type and the author name.
            holder.iconView.setImageResource(CBNewsUiUtils.getSourceLogo(type, newsBackendName));

            return convertView;
        }

        private void initViewWrapper(View convertView) {
            holder = new ViewWrapper();
            holder.container =
                    (RelativeLayout) convertView.findViewById(R.id.cb_snapshot_list_item_container);
            holder.titleView = convertView.findViewById(R.id.lblTitle);
            holder.dateView = convertView.findViewById(R.id.lblArticleDate);
            holder.iconView = convertView.findViewById(R.id.icon_from);
            holder.descriptionView = convertView.findViewById(R.id.lblShortDescription);
            holder.linkView = convertView.findViewById(R.id.lblReadMore);

            // Storing the holder as the cell's tag is what lets a recycled cell skip the
            // findViewById lookups.
            convertView.setTag(holder);
        }

        private class ViewWrapper {

            RelativeLayout container;
            TextView titleView;
            TextView dateView;
            ImageView iconView;
            TextView descriptionView;
            TextView linkView;
        }
    }

    private View emptyView;
    private GridView newsGrid;
    private ProgressBar progressBar;
    private CCTextView moreLink;
    /**
     * Declared before newsPresenter because field initializers run in order and the presenter is
     * built from this service.
     */
    private final CBNewsFacade newsService = NewsServicesFactory.INSTANCE.getNewsService();
    private CBNewsPresenter newsPresenter = new CBNewsPresenterImpl(this, newsService);
    private String className = CBSnapshotNewsFragment.class.getName();

    private CBNewsChannel newsChannel = CBNewsChannel.Companion.getDefault(
            CoreServiceFactory.INSTANCE.getPreferenceStorage());

    public CBSnapshotNewsFragment() {
    }

    private void openNewsList(int selectedPosition) {

        CBNewsFragment newsFragment = CBNewsFragment.newInstance();
        // The ISIN is passed only when it is non-empty; the list title is the news heading
        // followed by the security's short name.
        if (StringUtils.isNotEmpty(marketSecurity.getIsin())) {
            newsFragment.setIsin(marketSecurity.getIsin());
        }
        newsFragment.setNewsType(1);

        newsFragment.setNewsTitle(getString(R.string.newsHead) + " " + marketSecurity.getShortName());
        newsFragment.setSelectedPosition(selectedPosition);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container,
                        newsFragment, "isinNews")
                .addToBackStack("isinNews").commit();
    }

    public static CBSnapshotNewsFragment newInstance(Bundle params) {
        CBSnapshotNewsFragment fragment = new CBSnapshotNewsFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void clearStatusText() {

    }

    @Override
    public void hideEmptyMessage() {
        CoreUiUtility.INSTANCE.hideViews(emptyView);

    }

    @Override
    protected void onConnectionReady() {

    }

    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
        // News is requested only for a security that has an ISIN. Without one, the progress bar is
        // hidden, the empty view is shown at once, and the presenter's event bus is never
        // registered.
        if (StringUtils.isNotEmpty(marketSecurity.getIsin())) {
            newsPresenter.registerEventBus();
            newsPresenter.loadNews(false, false, false, 3, null);
        } else {
            hideNewsProgress();
            showEmptyMessage();
        }
    }

    @Override
    public void hideFooter() {

    }

    @Override
    public void onRequestStopped() {
        super.onRequestStopped();
        // Unregisters the presenter's event bus, paired with the registration in onRequestStarted.
        newsPresenter.unregisterEventBus();
    }

    @Override
    public void showNewsProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoadMoreButton() {

    }

    @Override
    public void hideNewsProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyMessage() {
        CoreUiUtility.INSTANCE.showViews(emptyView);
    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void showLoadMoreButton() {

    }

    @Override
    public View createWidgetContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View widgetView = inflater.inflate(R.layout.cb_snapshot_news_fragment, container, false);

        emptyView = widgetView.findViewById(R.id.empty_view);

        newsGrid = widgetView.findViewById(R.id.newsGrid);
        moreLink = widgetView.findViewById(R.id.more_link);
        moreLink.setVisibility(View.GONE);

        //Event bus anmelden
        registerEventBus();

        // emptyView
        emptyTextView = (CCTextView) widgetView.findViewById(R.id.empty_item);


        // Three columns when isConfigEnabled returns true, otherwise one; CBSnapshotPagerFragment
        // uses the same check to choose its widget factory.
        if (isConfigEnabled()) {
            newsGrid.setNumColumns(3);
        } else {
            newsGrid.setNumColumns(1);
        }

        newsGrid.setOnItemClickListener(this);
        progressBar = widgetView.findViewById(R.id.loading);

        moreLink.setOnClickListener(this);


        // The presenter is configured with news type 1, the same type the full news list is opened
        // with, and with the security's ISIN.
        newsPresenter.setNewsType(1);
        newsPresenter.setIsin(marketSecurity.getIsin());
        return widgetView;
    }

    @Override
    protected void onExchangeChanged() {

    }

    @Override
    public void onClick(View arg0) {
        // Pops the activity back stack to the "isinNews" entry before pushing a new entry under
        // that name, then opens the full list with -1 as the selected position instead of an item
        // index.
        CBFragmentUtils.popBackStackToName(getActivity().getSupportFragmentManager(), "isinNews");
        openNewsList(-1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The security is set before super.onCreate runs, so it is already in place for the base
        // class's own onCreate work; a missing argument is reported through CCUtils.fail.
        marketSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        if (marketSecurity == null) {
            CCUtils.fail("security is null,set SECURITY in bundle");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Items without a link are ignored. On a tablet, a tap opens the full list at that
     * position instead of the single article.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        CBNews newsItem = (CBNews) newsGrid.getAdapter().getItem(position);
        String link = newsItem.getLink();
        newsItem.getNewsType();
        if (link == null)
            return;
        else {
            if (CCConfigBase.isTablet()) {
                openNewsList(position);
            } else {
                CBNewsDetailFragment newsDetailFragment =
                        CBNewsDetailFragment.newInstance(newsItem, getString(R.string.newsHead) + " "
                                + marketSecurity.getShortName());
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, newsDetailFragment)
                        .addToBackStack("news").commit();
            }
        }

    }

    /**
     * Each call replaces the grid's adapter with a new one over the given list.
     */
    public void showNewsList(List<CBNews> newsList) {
        newsGrid.setAdapter(new SnapNewsAdapter(getActivity(), R.layout.cb_grid_snapshot_item,
                newsList));
    }

    @Override
    public void setEmptyView() {
        // This text view sits inside the grid's empty view, and the more link is hidden because
        // there is nothing more to show.
        emptyTextView.setText(getString(R.string.empty_view_newsMessage));
        newsGrid.setEmptyView(emptyView);
        moreLink.setVisibility(View.GONE);
    }

    @Override
    public void showFooter() {

    }

    @Override
    public void showNews(List<CBNews> newsList) {
        // The more link only becomes visible once news has arrived.
        moreLink.setVisibility(View.VISIBLE);
        showNewsList(newsList);
    }

}
