/*
 * Shows a modal confirmation that activation succeeded, with a fixed headline, a confirm button
 * and a close icon. onCreateView inflates and binds the views before attaching listeners.
 * Confirming forwards a signed-in user to the account summary tab, or calls the navigation
 * helper's onStart otherwise, and then closes the window. Back key events reaching the root view
 * are consumed. The screen is tracked on resume unless isFragmentActionEnabled is true.
 */
package de.melretix.accounts.ui.financeplanner.activation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.melretix.core.CBLoginCredentials;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.finance.ui.CBAccountsOverviewFragment;
import de.melretix.module.cbnews.R;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

public class PfmActivationConfirmationFragment extends CCModalWindowFragment implements ICCTrackingScreenData {

    private View rootView;

    private CCTextView confirmButton;
    private ImageView closeImage;

    private void dismissDialog() {
        closeWindow();
    }

    private void bindViews(View rootView) {
        confirmButton = rootView.findViewById(R.id.confirm_button);
        closeImage = rootView.findViewById(R.id.item_text_dialog_fragment_close_image_view);
        CCTextView titleText = rootView.findViewById(R.id.item_text_dialog_fragment_title_text_view);
        titleText.setText(R.string.finance_planner_activation_successful_headline);
    }

    /**
     * Returns true only for the back key, which marks that key event as handled by the root view's
     * key listener; other keys pass through.
     */
    private static boolean isBackKey(final View view, final int keyCode, final KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Authenticated users go to the FINANCE destination with SELECTED_TAB_ID set to
     * ID_ACCOUNT_SUMMARY. Otherwise onStart runs if a navigation helper is attached. The window is
     * closed in both cases.
     */
    private void openAccountSummary(View view) {
        if (CBLoginCredentials.isAuthenticated()) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("SELECTED_TAB_ID", "ID_ACCOUNT_SUMMARY");
            forwardToNavigatedFragment("FINANCE", fragmentArgs);
        } else {
            NavigationHelperContract helper = navigationHelper;
            if (helper != null) {
                helper.onStart();
            }
        }
        closeWindow();
    }

    private void onCloseClick(View view) {
        dismissDialog();
    }

    public static PfmActivationConfirmationFragment newInstance(Bundle args) {
        PfmActivationConfirmationFragment fragment = new PfmActivationConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void setupListeners() {
        // The root view must be focusable and hold focus to receive key events; otherwise the
        // back-key listener never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((view, i, keyEvent) ->
                PfmActivationConfirmationFragment.isBackKey(view, i, keyEvent));
        confirmButton.setOnClickListener(v -> openAccountSummary(v));

        closeImage.setOnClickListener(v -> onCloseClick(v));


    }

    @Override
    public String getScreenName() {
        return "MeineFinanzen:PFM:Aktivierung:Confirmation";
    }

    @Override
    public String getSection() {
        return "MeineFinanzen";
    }

    /**
     * RESULT_OK swaps the main container to the accounts overview, RESULT_CANCELED leaves
     * everything unchanged, and any other result code closes the window.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.main_container, CBAccountsOverviewFragment.newInstance(null))
                    .commit();
        } else if (Activity.RESULT_CANCELED == resultCode) {
            //do nothing
        } else {
            dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // setupListeners uses rootView and the views bound here, so this order must be kept.
        rootView = inflater.inflate(R.layout.fragment_pfm_activation_success, container, false);
        bindViews(rootView);
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isFragmentActionEnabled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }
}
