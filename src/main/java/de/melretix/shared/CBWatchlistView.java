/*
 * Callbacks a watchlist screen offers its presenter: show or hide loading, receive the security
 * list, show intraday totals and update time (each may be null), or switch to an empty state.
 */
package de.melretix.shared;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface CBWatchlistView {
    void showLoadingView();

    void hideLoadingView();

    void setData(List<CBSecurity> data);

    void setTotalIntradayPerfAndUpdateTime(@Nullable String totalIntradayPerfString, @Nullable String totalIntradayPerfPercentString, @Nullable String updateTimeString);

    void setEmptyView();
}
