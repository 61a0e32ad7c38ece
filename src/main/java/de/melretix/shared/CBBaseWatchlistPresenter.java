/*
 * Base for watchlist presenters: it keeps the view it was built with and leaves loading data to
 * subclasses.
 */
package de.melretix.shared;

public abstract class CBBaseWatchlistPresenter {

    protected final CBWatchlistView mView;

    public CBBaseWatchlistPresenter(CBWatchlistView view) {
        mView = view;
    }

    public abstract void requestData();
}
