package de.melretix.watchlist.ui.listeners;

public interface CBWatchlistHeaderHandle {

    void onHeaderActionOne();

    void onHeaderActionTwo();

    void onHeaderActionThree();

    void onHeaderActionFour();
}
