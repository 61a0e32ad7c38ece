/*
 * Shows a confirmation screen from a layout and wires three text views so that each opens a
 * bottom-menu tab. The back key is swallowed on the root view, so the user leaves only through
 * those views or a returned activity result. onResume reports the screen to tracking using
 * getScreenName, unless isBackHandled reports true. An OK result from a started activity replaces
 * the content container with the accounts overview.
 */
package de.melretix.contact.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.cbsharedmodule.R;
import de.melretix.core.AuthenticationListener;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.finance.ui.CBAccountsOverviewFragment;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

import org.jetbrains.annotations.NotNull;

public class CCContactConfirmationFragment extends CCBaseFragment implements AuthenticationListener,
        ICCTrackingScreenData {

    private View rootView;

    private CCTextView financeView;
    private CCTextView watchlistView;
    private CCTextView marketView;

    /**
     * The given bundle becomes the fragment arguments as passed, so null is accepted and the
     * fragment then has no arguments.
     */
    public static CCContactConfirmationFragment newInstance(final Bundle args) {
        final CCContactConfirmationFragment fragment = new CCContactConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NotNull
    @Override
    public String getScreenName() {
        // This name identifies the screen when onResume passes this fragment to trackScreen.
        return "New:Mehr:KontaktBest\u00e4tigung";
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is not attached here; the returned rootView is attached by the base
        // fragment's caller.
        rootView = inflater.inflate(R.layout.cb_contact_confirmation_layout, container, false);
        // findViews must run before setupListeners, because the listeners are set on the fields it
        // fills.
        findViews();
        setupListeners();
        return rootView;
    }

    @Override
    public String getSection() {
        return "Kontakt";
    }

    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogOut() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen in place.
        if (resultCode == Activity.RESULT_OK) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, CBAccountsOverviewFragment.newInstance(null))
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracking is sent only when isBackHandled returns false.
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    private void setupListeners() {
        // The root view must be focusable in touch mode and hold focus, or its key listener
        // receives no key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> isBackKey(v, keyCode, event));
        marketView.setOnClickListener(view -> CCContactConfirmationFragment.this.onMarketClick(view));
        watchlistView.setOnClickListener(view -> CCContactConfirmationFragment.this.onWatchlistClick(view));
        financeView.setOnClickListener(view -> CCContactConfirmationFragment.this.onFinanceClick(view));
    }

    private void findViews() {
        financeView = rootView.findViewById(R.id.cb_contact_confirmation_finance_text_view);
        watchlistView = rootView.findViewById(R.id.cb_contact_confirmation_watchlist_text_view);
        marketView = rootView.findViewById(R.id.cb_contact_confirmation_market_text_view);
    }

    // Consumes back key events on this screen.
    private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * The three click handlers differ only in the tab key they pass.
     */
    private void onMarketClick(View view) {
        navigateToBottomMenuTab("MARKET");
    }

    private void onWatchlistClick(View view) {
        navigateToBottomMenuTab("WATCHLIST");
    }

    private void onFinanceClick(View view) {
        navigateToBottomMenuTab("FINANCE");
    }
}
