/*
 * Shows every transaction keyword in a modal window, where the user renames or deletes them
 * through PfmEditTagListAdapter, and saves the result through a presenter. Tags come either from
 * the "all_tags" argument read in onCreate or from presenter.loadTags in onResume, which answers
 * with showTagList. onResume only loads when "ARG_NEED_REQ" is set and no tags were passed. Saving
 * starts up to two presenter requests and flags each one as pending. The presenter callbacks clear
 * the flags, notify a callback fragment on success and call onRequestFinished, which closes the
 * window once neither request is pending.
 */
package de.melretix.accounts.ui.turnover;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.melretix.R;

import de.melretix.accounts.contract.PfmViewAllTagsContract;
import de.melretix.accounts.presenter.PfmViewAllTagsPresenter;
import de.melretix.accounts.ui.turnover.listeners.CBTransactionTagsUpdateListener;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PfmViewAllTagsFragment extends CCModalWindowFragment implements AuthenticationListener, PfmViewAllTagsContract.View {

    /**
     * Created and attached in onCreate, so it is null before that point.
     */
    private PfmViewAllTagsContract.Presenter presenter;

    /**
     * Read from the arguments in onCreate. When true and no tags were passed, onResume loads them.
     */
    private boolean needRequest;
    private ArrayList<PfmTransactionKeyword> keywords;
    /**
     * deleteInProgress and updateInProgress are set in onSaveClicked and cleared by the matching
     * success or failure callback. The window closes only after both are false.
     */
    private boolean deleteInProgress;
    private boolean updateInProgress;
    private PfmEditTagListAdapter adapter;
    private ListView tagsListView;
    private CCRelativeLayout indicatorLayout;
    /**
     * Either failure callback sets it and nothing clears it. One failed request therefore makes
     * onRequestFinished show the error dialog even if the other request succeeded.
     */
    private boolean hasError = false;

    /**
     * An empty Bundle is set here so the withTags and withNeedRequest builders find arguments to
     * write into.
     */
    public PfmViewAllTagsFragment() {
        super();
        setArguments(new Bundle());
    }

    private void onRequestFinished() {
        // Example: both requests are pending. A delete success clears only its own flag and
        // nothing happens. A rename failure then clears the other flag and sets hasError, so the
        // progress bar hides, the error dialog shows and the window closes.
        if (!deleteInProgress && !updateInProgress) {
            indicatorLayout.hideProgressBar();
            if (hasError) {
                UiAlertUtility.showErrorDialog(
                        getString(R.string.sieht_message_error_save),
                        getFragmentManager());
            }
            closeWindow();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cb_view_all_tags_view, container, false);
        bindViews(view);

        // Inflated without a parent, which the lint suppression on this method allows, and added
        // above the rows as a non-selectable header.
        View header = inflater.inflate(R.layout.cb_view_header, null, false);
        tagsListView.addHeaderView(header, null, false);

        // Without passed tags the adapter is created later in showTagList. Until then the list
        // shows only its header.
        if (keywords != null) {
            adapter = new PfmEditTagListAdapter(getActivity(), R.layout.edit_tags_cell, keywords, this);
            tagsListView.setAdapter(adapter);
        }

        return view;
    }

    private void bindViews(View view) {
        TextView header = view.findViewById(R.id.title);
        header.setText(getString(R.string.sieht_view_every_tag));

        // The layout's root must be a CCRelativeLayout, because it is cast here to drive the
        // progress bar.
        indicatorLayout = (CCRelativeLayout) view;

        view.findViewById(R.id.modal_window_button_go_back)
                .setOnClickListener(this::onBackClicked);
        view.findViewById(R.id.modal_window_button_go_forward)
                .setOnClickListener(this::onSaveClicked);

        tagsListView = view.findViewById(R.id.edit_tags_list);
    }

    private void onExitConfirmed(CCCommonMessageDialog dialog, int result) {
        // The second-type button only dismisses the dialog, while the first-type button also
        // closes the window.
        if (result == CBDisplayButton.Companion.getTypeSecond()) {
            dialog.dismiss();
        } else if (result == CBDisplayButton.Companion.getTypeFirst()) {
            dialog.dismiss();
            closeWindow();
        }
    }

    private void onBackClicked(View view) {
        // Unsaved changes exist when either of the adapter's side lists is non-empty. With no
        // adapter or no changes, the window closes at once.
        if (adapter != null && (!adapter.getDeletedKeywords().isEmpty() || !adapter.getEditedKeywords().isEmpty())) {
            final CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();

            ArrayList<CBDisplayButton> buttons = new ArrayList<>();
            buttons.add(new CBDisplayButton(getString(R.string.sieht_btn_save),
                    CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
            buttons.add(new CBDisplayButton(getString(R.string.gen_btn_stay),
                    CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));

            dialog.setupWithOrientation(
                    new CBDisplayMessage(
                            getString(R.string.dialog_edit_tags_title),
                            getString(R.string.dialog_leave_edit_tags_message),
                            false,
                            buttons),
                    0, false);

            if (CCConfigBase.isTablet()) {
                dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                dialog.setDialogSize(UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show(getChildFragmentManager(), "alertDialog");
            dialog.setDismissListener(i -> onExitConfirmed(dialog, i));
        } else {
            closeWindow();
        }
    }

    private void onSaveClicked(View view) {
        // With no adapter, no tags were ever shown, so there is nothing to send.
        if (adapter == null) {
            closeWindow();
            return;
        }

        ArrayList<PfmTransactionKeyword> deletedKeywords = adapter.getDeletedKeywords();
        ArrayList<PfmTransactionKeyword> editedKeywords = adapter.getEditedKeywords();

        if (deletedKeywords.isEmpty() && editedKeywords.isEmpty()) {
            closeWindow();
        } else {
            // Both requests may be started. Each flag is set before its call so that a callback
            // running during the call clears it rather than being overwritten afterwards.
            if (!deletedKeywords.isEmpty()) {
                deleteInProgress = true;
                presenter.addTags(deletedKeywords);
            }
            if (!editedKeywords.isEmpty()) {
                updateInProgress = true;
                presenter.removeTags(editedKeywords);
            }
        }
    }

    @Override
    public void onLogIn() {
        //not used
    }

    @Override
    public void onLogOut() {
        // navigationHelper may not be set, and then the logout is ignored here.
        if (navigationHelper == null) {
            return;
        }
        // closeAll is passed to runOnUiThread, so it runs on the UI thread whichever thread
        // reports the logout.
        navigationHelper.runOnUiThread(this::closeAfterLogout);
    }

    private void closeAfterLogout() {
        navigationHelper.closeAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so logout events reach the
        // fragment only while it is resumed.
        removeSecuredListener(this);
        setSuppressed(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unauthenticated resume is handled as a logout. It returns before the listener is
        // registered or tags are loaded.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addSecuredListener(this);
        setSuppressed(true);
        // The null check prevents a load when tags already came from the arguments or from an
        // earlier load.
        if (needRequest && null == keywords) {
            presenter.loadTags();
        }
    }

    /**
     * Stores the tags in the arguments under "all_tags". It must be called before onCreate, the
     * only place they are read.
     */
    PfmViewAllTagsFragment withTags(ArrayList<PfmTransactionKeyword> tags) {
        if (getArguments() != null) {
            getArguments().putSerializable("all_tags", tags);
        }
        return this;
    }

    /**
     * Stored under "ARG_NEED_REQ" and read in onCreate with a default of false.
     */
    public PfmViewAllTagsFragment withNeedRequest(boolean needRequest) {
        if (getArguments() != null) {
            getArguments().putBoolean("ARG_NEED_REQ", needRequest);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PfmViewAllTagsPresenter(AccountsServiceFactory.getPfmFacade(),
                AppConfiguration.INSTANCE,
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor());
        presenter.attachView(this);
        Bundle args = getArguments();
        if (args != null) {
            // keywords stays null when the argument is absent or an empty list, so an empty tag
            // list behaves like no tags and can trigger a load in onResume. Each tag present is
            // passed to the PfmTransactionKeyword constructor, and the new object is stored.
            List<PfmTransactionKeyword> intKeywords = (List<PfmTransactionKeyword>) CCUtils.INSTANCE.cast(args.getSerializable("all_tags"));
            if (intKeywords != null) {
                for (PfmTransactionKeyword tag : intKeywords) {
                    if (keywords == null) {
                        keywords = new ArrayList<>();
                    }
                    keywords.add(new PfmTransactionKeyword(tag));
                }
            }
            needRequest = args.getBoolean("ARG_NEED_REQ", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the keyboard hidden when the window opens, and resizes the window when the
        // keyboard appears so the list stays visible above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void showTagList(@Nullable ArrayList<PfmTransactionKeyword> tags) {
        // The loaded list replaces any earlier one and backs a new adapter, so edits recorded in
        // the previous adapter are no longer reachable.
        this.keywords = tags;
        adapter = new PfmEditTagListAdapter(getActivity(), R.layout.edit_tags_cell, keywords, this);
        tagsListView.setAdapter(adapter);
        indicatorLayout.hideProgressBar();
    }

    @Override
    public void onTagsUpdateFailed() {
        hasError = true;
        updateInProgress = false;
        onRequestFinished();
    }

    @Override
    public void setActivityIndicator(boolean active) {
        if (active) {
            indicatorLayout.showProgressBar();
        } else {
            indicatorLayout.hideProgressBar();
        }
    }

    @Override
    public void onTagsDeleted() {
        // The callback fragment is notified only if it implements CBTransactionTagsUpdateListener,
        // and it receives the adapter's live list of deleted keywords.
        Fragment fragment = getCallbackFragment();
        deleteInProgress = false;
        if (fragment instanceof CBTransactionTagsUpdateListener) {
            ((CBTransactionTagsUpdateListener) fragment).onKeywordsDeleted(adapter.getDeletedKeywords());
        }
        onRequestFinished();
    }

    @Override
    public void onTagsRenamed() {
        // Works like onTagsDeleted, but passes the adapter's live list of renamed keywords.
        Fragment fragment = getCallbackFragment();
        updateInProgress = false;
        if (fragment instanceof CBTransactionTagsUpdateListener) {
            ((CBTransactionTagsUpdateListener) fragment).onKeywordsRenamed(adapter.getEditedKeywords());
        }
        onRequestFinished();
    }

    @Override
    public void onTagsDeleteFailed() {
        hasError = true;
        deleteInProgress = false;
        onRequestFinished();
    }
}
