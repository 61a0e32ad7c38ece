/*
 * Mediates between the news view and the news facade. loadNews sets up the view's loading state,
 * then passes itself to CBNewsFacade.getNews along with the ISIN, paging values, news type and
 * flags. Results arrive as CBNewsEvent through the main-thread subscriber, but only between
 * registerEventBus and unregisterEventBus. The subscriber routes each result by its identifier.
 * cachedNews holds the list currently shown. pagedNews holds fresher results held back while
 * updatesOnly is set, until showPagedNews displays them.
 */
package de.melretix.news.ui.presenter;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.module.cbnews.service.impl.CBNewsEvent;
import de.melretix.news.ui.view.CBNewsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBNewsPresenterImpl implements CBNewsPresenter {

    private CBNewsFacade newsFacade;
    private CBNewsView view;
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();


    private List<CBNews> cachedNews;
    private List<CBNews> pagedNews;
    private int newsType = 0;
    private String isin;
    private boolean updatesOnly;


    public CBNewsPresenterImpl(CBNewsView view, CBNewsFacade newsFacade) {
        this.newsFacade = newsFacade;
        this.view = view;
    }

    @Override
    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public void setIsin(String isin) {
        this.isin = isin;
    }

    @Override
    public void onViewDestroyed(boolean finishing) {
        // Uses the newsType stored at this moment, so it stops the refresh for the type most
        // recently set.
        newsFacade.stopAutoRefresh(newsType);
        newsFacade.clearImageCache();
    }

    @Override
    public void loadNews(boolean autoRefresh, boolean showOffline, boolean loadMoreUsed, Integer pageSize, Integer loadedCount) {
        view.hideEmptyMessage();
        // Auto refreshes and swipe reloads (showOffline) keep both lists and only drop the
        // progress bar. A load-more shows the footer and keeps the lists. A fresh load empties
        // both lists, so a later SUCCESS_RESPONSE with updatesOnly finds an empty cache and is
        // shown directly instead of being held back.
        if (autoRefresh || showOffline) {
            view.hideNewsProgress();
        } else {
            if (loadMoreUsed) {
                view.showFooter();
            } else {
                if (cachedNews != null) {
                    cachedNews.clear();
                }
                if (pagedNews != null) {
                    pagedNews.clear();

                }

                view.showNewsProgress();
            }

        }

        view.hideLoadMoreButton();
        view.clearStatusText();
        // Passes this presenter as the callback, together with the paging position from the view's
        // scroll paging.
        newsFacade.getNews(this, isin, pageSize, loadedCount, newsType, updatesOnly, autoRefresh);
    }

    @Override
    public void showFooterView(boolean show) {
        if (show) {
            view.showFooter();
        } else {
            view.hideFooter();
        }
    }

    @Override
    public void showPagedNews() {
        view.hideLoadMoreButton();
        // Displays whatever list the last SUCCESS_RESPONSE or FAILURE event with an update stored.
        view.showNews(pagedNews);
    }

    @Override
    public void setUpdatesOnly(boolean updatesOnly) {
        this.updatesOnly = updatesOnly;
    }

    @Override
    public void unregisterEventBus() {
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void registerEventBus() {
        eventBus.registerSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBNewsEvent e) {
        // A cached result replaces the list, or shows the progress bar when empty. It returns
        // early, so the trailing hideFooter/stopRefreshing/hideNewsProgress do not run.
        if ("CACHED_RESPONSE".equals(e.getEventIdentifier())) {
            if (e.getNewsData() != null && !e.getNewsData().isEmpty()) {
                // A copy is kept so the later updatesOnly check sees a non-empty cache and holds
                // fresh data back.
                cachedNews = new ArrayList<>(e.getNewsData());
                view.showNews(e.getNewsData());
            } else {
                view.showNewsProgress();
            }
            return;
        } else if ("PAGED_RESPONSE".equals(e.getEventIdentifier())) {
            // A paged result is handed to the view, which appends it when paging is past page one.
            // Only the footer is hidden; refresh and progress indicators are left as they are.
            if (e.getNewsData() != null && !e.getNewsData().isEmpty()) {
                view.showNews(e.getNewsData());
            }

            view.hideFooter();
            return;

        } else if ("SUCCESS_RESPONSE".equals(e.getEventIdentifier()) || "FAILURE".equals(e.getEventIdentifier())) {
            if (e.getNewsData() != null && !e.getNewsData().isEmpty()) {
                // Example: updatesOnly true, 20 cached items shown, and an event with 25 items and
                // hasNewsUpdate. The list stays unchanged, the load-more button appears, and
                // pagedNews holds the 25 items. Without an update flag the event is ignored.
                if (updatesOnly && cachedNews != null && !cachedNews.isEmpty()) {
                    if (e.hasNewsUpdate()) {
                        view.showLoadMoreButton();
                        pagedNews = new ArrayList<>();
                        pagedNews.addAll(e.getNewsData());
                    }
                } else {
                    // Without updatesOnly, or with nothing cached yet, the fresh data becomes the
                    // cache and is shown at once.
                    cachedNews = new ArrayList<>(e.getNewsData());
                    view.showNews(cachedNews);
                }

            } else {

                // An empty or null result switches the screen to the empty message and drops the
                // load-more button and date label.
                view.showEmptyMessage();
                view.setEmptyView();
                view.hideLoadMoreButton();
                view.clearStatusText();
            }

        }

        // Runs for success, failure and any unrecognised identifier, ending every loading
        // indicator.
        view.hideFooter();
        view.stopRefreshing();
        view.hideNewsProgress();
    }
}
