package de.melretix.news.ui.presenter;

/**
 * Presenter contract for the news list: loads pages, holds back fresh news behind cached ones, and
 * receives results through the event bus.
 */
public interface CBNewsPresenter {

    /**
     * Load existing news
     */
    void loadNews(boolean autoRefresh, boolean showOffline, boolean loadMoreUsed, Integer pageSize, Integer loadedCount);

    /**
     * Sets whether fresh news are held back while cached news are shown
     */
    void setUpdatesOnly(boolean updatesOnly);

    /**
     * Shows the news that were held back after an update
     */
    void showPagedNews();

    /**
     * Sets the scope(type) in which the news are fetched.
     */
    void setNewsType(int newsType);

    /**
     * Sets the ISIN of the instrument from which news will be fetched
     */
    void setIsin(String isin);

    /**
     * Pair with registerEventBus; the fragment registers when a request starts and unregisters on
     * pause.
     */
    void unregisterEventBus();

    void registerEventBus();

    void showFooterView(boolean settings);

    void onViewDestroyed(boolean b);
}
