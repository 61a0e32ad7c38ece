package de.melretix.depot.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Listener for changes on account selection.
 */
public interface AccountSelectionListener {

    /**
     * Called when an account has been selected.
     *
     * @param savedInstanceState saved instance state if any.
     */
    void onAccountSelected(@Nullable Bundle savedInstanceState);

}
