/*
 * Declares the callbacks that drive the news screen: delivering items, toggling progress, the
 * footer, the load-more button and the empty message, and ending a refresh.
 */
package de.melretix.news.ui.view;

import de.melretix.module.cbnews.model.daoHelper.CBNews;

import java.util.List;

public interface CBNewsView {
    void showNews(List<CBNews> newsList);

    void clearStatusText();

    void hideEmptyMessage();

    void showNewsProgress();

    void hideFooter();

    void showLoadMoreButton();

    void stopRefreshing();

    void setEmptyView();

    void showFooter();

    void hideNewsProgress();

    void hideLoadMoreButton();

    void showEmptyMessage();
}
