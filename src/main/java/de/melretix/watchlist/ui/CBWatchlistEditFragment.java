/*
 * Lets the user edit one watchlist: rename it, reorder or edit its items, delete it or export it,
 * and finish with the Done menu item. The id comes from the arguments in onCreate. When
 * CBWatchlistUtility.isUnset reports it unset, the list offers export and drag-and-drop
 * reordering; otherwise it offers delete, and saving goes through the presenter. Pending item
 * edits live in the shared CBWatchlistModifyTempLists instance and the name in
 * initialName/currentName; hasChanges combines both, and closeEditor clears the shared lists
 * before popping the back stack. defaultScreenMode chooses between child fragments embedded in
 * this layout and separate screens pushed through navigationHelper. The presenter is created in
 * onCreate, attached in createContentView and detached in onDestroyView, and answers through the
 * WatchlistEditContract.View methods.
 */
package de.melretix.watchlist.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.utils.UiUtility;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.R;
import de.melretix.watchlist.contract.WatchlistEditContract;
import de.melretix.watchlist.presenter.WatchlistEditPresenter;
import de.melretix.watchlist.ui.listeners.CBWatchlistHeaderHandle;
import de.melretix.watchlist.ui.listeners.OnWatchlistChangeListener;
import de.melretix.watchlist.ui.smartphone.CBWatchlistEditSmartPhoneAdapter;
import de.melretix.widgets.draggableList.CBDraggableListCustomDataStore;
import de.melretix.widgets.draggableList.ItemTouchCallback;
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.facade.CBWatchlistMediator;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class CBWatchlistEditFragment extends CCBaseFragment implements OnWatchlistChangeListener, CBWatchlistHeaderHandle, AuthenticationListener, WatchlistEditContract.View {

    /**
     * Both trackers are static and shared by every instance, and each holds mutable state. The
     * action name must therefore be set right before every track call, as each call site here
     * does.
     */
    private static final TrackingActions trackingActions = new TrackingActions();
    private static final TrackingWebservice trackingWebservice = new TrackingWebservice();
    private AppCompatActivity activity;
    private Dialog loadingDialog;
    private CCCommonMessageDialog messageDialog;
    /**
     * Registered in onResume and unregistered in onPause.
     */
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    /**
     * Stays null if the fragment has no arguments. setupList and createArguments unbox it into a
     * Bundle, so the fragment must be built through newInstance with arguments.
     */
    private Long watchlistId;

    /**
     * Read only in onCreateOptionsMenu. onEditStarted and onEditFinished flip it and then
     * invalidate the menu so the change takes effect.
     */
    private boolean doneMenuVisible = true;

    private CBWLItemEditDialog mWatchllistEditFragment;
    /**
     * Passed to navigationHelper.popTo when login is needed, and compared again in
     * onActivityResult to recognise the login result.
     */
    private int requestCode = 78;
    /**
     * Set when a delete is confirmed or Done starts a save. While it is true, requiresLogin stops
     * showing the discard dialog and stops closing the editor.
     */
    private boolean saving = false;

    /**
     * Remembers that export sent the user to login. It survives recreation through
     * onSaveInstanceState and onActivityCreated, and onActivityResult consumes it.
     */
    private boolean exportClicked;

    /**
     * Tracks the tap and then only asks for confirmation; the delete itself starts in
     * onMessageButtonClicked when OK is chosen.
     */
    private void onDeleteWatchlistClicked(View v) {
        trackingActions.setActionName("DeleteWebWatchlistTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);

        String title = getString(R.string.cb_watchlist_delete_Watchlist_title);
        String message = getString(R.string.cb_watchlist_delete_watchlist_body);
        showDeleteConfirmation(watchlistId, title, message, getFragmentManager());
    }

    /**
     * An empty temp list returns early with an error dialog, before the tracking call, so that tap
     * is not tracked. A logged-out user is sent to login with exportClicked set, and
     * onActivityResult opens the form afterwards.
     */
    private void onExportClicked(View v) {
        if (tempLists.getItemCount() == 0) {
            UiAlertUtility.showErrorDialog(getString(R.string.cb_watchlist_error_empty_list), getFragmentManager());
            return;
        }
        if (CBLoginCredentials.isAuthenticated()) {
            showCreateEditForm();
        } else {
            exportClicked = true;
            navigateToLogin();
        }

        trackingActions.setActionName("ExportAsWebWatchlistTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
    }

    /**
     * Button types match those added in showDeleteConfirmation: second is cancel, first is OK. OK
     * marks saving and hands over to presenter.onDeleteConfirmed; any other value leaves the dialog
     * open.
     */
    private void onMessageButtonClicked(int which) {
        if (which == CBDisplayButton.Companion.getTypeSecond()) {
            messageDialog.dismiss();
        } else if (which == CBDisplayButton.Companion.getTypeFirst()) {
            messageDialog.dismiss();
            // saving is set before the presenter is called, so a back press during the delete is
            // not treated as leaving with unsaved changes.
            saving = true;
            presenter.onDeleteConfirmed();
        }
    }

    /**
     * Only dismisses the dialog; the editor stays open and the pending edits stay in tempLists.
     */
    private static void onDiscardCancelled(DialogInterface d, int which) {
        d.dismiss();
    }

    /**
     * closeEditor clears the shared temp lists, so choosing discard drops every pending item edit.
     */
    private void onDiscardConfirmed(DialogInterface d, int which) {
        d.dismiss();
        closeEditor();
    }

    /**
     * Holds the tap data. The screen name is fixed, and the action name stays "UNKNOWN" until
     * setActionName is called.
     */
    private static final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {

        private String actionName = "UNKNOWN";


        @Override
        public String getScreenName() {
            return "Watchlist";
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }
    }

    /**
     * getServiceName returns the stored error message. That message is empty by default and after
     * trackDeleteSuccess.
     */
    private static final class TrackingWebservice implements ICCTrackingActionDataForWebservice {

        private String actionName = "UNKNOWN";
        private String errorMessage = "";

        @Override
        public String getScreenName() {
            return "Watchlist";
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        @Override
        public String getServiceName() {
            return errorMessage;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * The arguments should carry "WATCHLIST_ID" as a long; onCreate reads it with 0 as the
     * default.
     */
    public static CBWatchlistEditFragment newInstance(Bundle args) {
        CBWatchlistEditFragment f = new CBWatchlistEditFragment();
        f.setArguments(args);
        return f;
    }

    private LinearLayout mainLayout;
    private LinearLayout mListContainer;
    private RecyclerView recyclerView;
    private CCTextView nameTextView;
    private LinearLayout createContainer;
    /**
     * The mediator and the temp lists are process-wide singletons, so the edits made here are
     * visible to other screens until closeEditor clears them.
     */
    private CBWatchlistMediator watchlistMediator = CBWatchlistMediatorImpl.INSTANCE;
    private WatchlistEditContract.Presenter presenter;
    private CBWatchlistModifyTempLists tempLists = CBWatchlistModifyTempLists.getSharedInstance();
    /**
     * initialName is captured once in initViews; currentName then follows onWatchlistRenamed.
     * hasChanges compares the two.
     */
    private String initialName;
    private String currentName;

    private void showLoadingDialog() {
        // Dismissed only by hideSaveProgress.
        loadingDialog = new Dialog(activity, android.R.style.Theme_Panel);
        loadingDialog.show();
    }

    /**
     * Cancel is added with the second button type and OK with the first; onMessageButtonClicked
     * tells them apart by these types. The dismiss listener is set after show, routing the chosen
     * button back to this fragment.
     */
    private void showDeleteConfirmation(long watchlistId, String title, String body, FragmentManager manager) {
        String ok = getString(R.string.OK);
        String cancel = getString(R.string.common_button_cancel);

        messageDialog = CCCommonMessageDialog.newInstance();
        List<CBDisplayButton> buttons = new ArrayList<>();
        buttons.add(new CBDisplayButton(cancel, CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));
        buttons.add(new CBDisplayButton(ok, CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
        CBDisplayMessage dm = new CBDisplayMessage(title, body, false, buttons);
        messageDialog.setupWithOrientation(dm, 0, false);
        // Integer division: a 2000 px screen width gives 800 as the first size argument.
        if (defaultScreenMode) {
            messageDialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            messageDialog.setDialogSize(UiUtility.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        messageDialog.show(manager, "errorDialog");
        messageDialog.setDismissListener(this::onMessageButtonClicked);
    }

    /**
     * In defaultScreenMode this swaps the list for the embedded create container that
     * ensureCreateFragment filled. Otherwise it pushes a CBWatchlistCreateEditFragment with this
     * fragment as its target. showContentView undoes either path.
     */
    private void showCreateEditForm() {
        if (defaultScreenMode) {
            mListContainer.setVisibility(View.GONE);
            createContainer.setVisibility(View.VISIBLE);
        } else {
            CCBaseDialogFragment fragment = CBWatchlistCreateEditFragment.newInstance(createArguments());
            fragment.setTargetFragment(this, 0);
            NavigationHelperContract navigationHelper = this.navigationHelper;
            if (navigationHelper != null) {
                navigationHelper.showFragment(fragment);
            }
        }


    }

    /**
     * The positive button discards and closes; the negative button keeps editing.
     * setCancelable(false) makes the buttons the only way out.
     */
    private void showUnsavedChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getResources().getString(R.string.cb_watchlist_save_changes));
        builder.setPositiveButton(getResources().getString(R.string.cb_watchlist_discard_changes),  (d, which) -> onDiscardConfirmed(d, which));
        builder.setNegativeButton(getResources().getString(R.string.cb_watchlist_continue_editing), (d, which) -> onDiscardCancelled(d,which));

        Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    public void showDeleteProgress() {
        // The progress dialog of this fragment; hideDeleteProgress takes it away when the delete
        // has been answered.
        showProgressDialog();
    }

    /**
     * Shown when the save starts (the presenter's first call): the loading dialog, which
     * hideSaveProgress dismisses when the save has been answered.
     */
    @Override
    public void showSaveProgress() {
        showLoadingDialog();
    }

    private void dismissMessageDialog() {
        if(messageDialog!=null) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void trackDeleteFailure(String errorMessage) {
        // Writes into the shared static tracker; the message stays there until trackDeleteSuccess
        // clears it.
        trackingWebservice.setErrorMessage(errorMessage);
        trackingWebservice.setActionName("DeleteWebWatchlistFailure");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(trackingWebservice);
    }

    @Override
    public void hideSaveProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showInfoMessage() {
        String errString = getString(R.string.cb_watchlist_error_edit_empty_name);
        UiAlertUtility.showToastMessage(errString, true);
    }

    @Override
    public void trackDeleteSuccess() {
        // Clears any earlier failure text so that a success is not reported with a stale message.
        trackingWebservice.setErrorMessage("");
        trackingWebservice.setActionName("DeleteWebWatchlistSuccess");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(trackingWebservice);
    }

    /**
     * If navigationHelper is null nothing happens, and exportClicked stays set until the next
     * onActivityResult.
     */
    private void navigateToLogin() {
        NavigationHelperContract navigationHelper = this.navigationHelper;
        if (navigationHelper != null) {
            navigationHelper.popTo(requestCode);
        }
    }

    private void applyChangesAndClose() {
        // The mediator is reset before closeEditor clears the temp lists.
        watchlistMediator.reset();
        closeEditor();
    }

    /**
     * activity is set in onAttach, so this does nothing before the fragment is attached.
     */
    private void invalidateOptionsMenu() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Must run after initViews, because the non-default branch uses the recyclerView that
     * initViews creates. In defaultScreenMode the child CBWLItemEditDialog is kept in
     * mWatchllistEditFragment so requiresLogin can hand back presses to it first.
     */
    private void setupList() {
        if (defaultScreenMode) {
            Bundle arg = new Bundle();
            arg.putLong("WATCHLIST_ID", watchlistId);
            mWatchllistEditFragment = CBWLItemEditDialog.newInstance(arg);
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction trx = childFragmentManager.beginTransaction();
            trx.replace(R.id.cb_watchlist_viewpager_container, mWatchllistEditFragment);
            trx.commit();
        } else {
            ArrayList<CBWatchListItem> items = tempLists.getItems();
            CBWatchlistEditSmartPhoneAdapter watchlistEditAdapter = new CBWatchlistEditSmartPhoneAdapter(CBDraggableListCustomDataStore.Companion.obtainInstance(), items, activity, navigationHelper);
            recyclerView.setAdapter(watchlistEditAdapter);
            // Drag-and-drop reordering is attached only for unset ids; other lists get the adapter
            // without an ItemTouchHelper.
            if (CBWatchlistUtility.isUnset(watchlistId)) {
                ItemTouchHelper.Callback callback = new ItemTouchCallback(watchlistEditAdapter);
                ItemTouchHelper helper = new ItemTouchHelper(callback);
                helper.attachToRecyclerView(recyclerView);
            }
        }


    }

    private void closeEditor() {
        // Clearing first means that any screen sharing tempLists sees no pending edits once the
        // pop completes. The pop runs synchronously.
        tempLists.clear();
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Leaves the editor, keeping the pending edits.
     */
    private void dismissFragment() {
        // Unlike closeEditor, the pop is queued rather than run immediately.
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Both the embedded and the pushed create/edit fragment get their id and mode from here. The
     * mode depends only on whether the id is unset.
     */
    private Bundle createArguments() {
        Bundle arg = new Bundle();
        arg.putLong("WATCHLIST_ID", watchlistId);
        if (CBWatchlistUtility.isUnset(watchlistId)) {
            arg.putInt("watchlistMode", 4);
        } else {
            arg.putInt("watchlistMode", 1);
        }
        return arg;
    }

    private OnWatchlistChangeListener getChangeListener() {
        // Returns null when there is no callback fragment or it does not implement the listener;
        // notifyWatchlistChanged then notifies no one.
        if (getCallbackFragment() instanceof OnWatchlistChangeListener) {
            return (OnWatchlistChangeListener) getCallbackFragment();
        }
        return null;
    }

    @Override
    public void hideDeleteProgress() {
        hideProgressDialog();
    }

    @Override
    public void notifyWatchlistChanged() {
        OnWatchlistChangeListener listener = getChangeListener();

        if (listener != null) {
            listener.onWatchlistChanged();
        }
    }

    /**
     * Reverses showCreateEditForm: it shows the list container again in defaultScreenMode, and
     * otherwise navigates back from the pushed form.
     */
    private void showContentView() {
        if (defaultScreenMode) {
            createContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        } else {
            NavigationHelperContract navigationHelper = this.navigationHelper;
            if (navigationHelper != null) {
                navigationHelper.navigateBack();
            }
        }
    }

    @Override
    public void onWatchlistPositionChanged(int position) {
        showContentView();
    }

    /**
     * A rename alone counts as a change. For example, with initialName "Tech", renaming to "Tech2"
     * makes hasChanges true; renaming back to "Tech" makes it false again unless tempLists has
     * changes.
     */
    @Override
    public void onWatchlistRenamed(String name) {
        showContentView();
        nameTextView.setText(name);
        currentName = name;
    }

    @Override
    public void onWatchlistItemAdded(Long watchlistId, String symbol) {

    }

    @Override
    public void onWatchlistItemFlagChanged(Long watchlistId, boolean restored) {

    }

    @Override
    public void onWatchlistChanged() {

    }

    /**
     * Adds the child only when the container is empty, so a child the fragment manager already
     * restores is not added a second time.
     */
    private void ensureCreateFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.cb_watchlist_addwatchlist_container);
        if(fragment==null) {
            final CBWatchlistCreateEditFragment createEditFragment = CBWatchlistCreateEditFragment.newInstance(createArguments());
            CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(), R.id.cb_watchlist_addwatchlist_container, createEditFragment);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the flag so that a login started before recreation still opens the export form
        // afterwards.
        if (savedInstanceState != null) {
            exportClicked = savedInstanceState.getBoolean("isExportClicked");
        }
    }

    /**
     * The unset-id case shows export and hides delete, and clears the name's background. Other ids
     * show delete instead. For an id that is set while logged out, the name, the touch listener
     * and both click listeners are never set up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        mainLayout = view.findViewById(R.id.cb_watchlist_linear_layout_search_edit);
        mListContainer = view.findViewById(R.id.cb_watchlist_linear_layout_content_edit);
        createContainer = view.findViewById(R.id.cb_watchlist_addwatchlist_container);
        nameTextView = view.findViewById(R.id.cb_watchlist_search_edittext);
        CCTextView deleteText = view.findViewById(R.id.cb_watchlist_delete_watchlist_text);
        CCTextView exportText = view.findViewById(R.id.cb_watchlist_export_watchlist_text);
        if (!defaultScreenMode) {
            recyclerView = view.findViewById(R.id.cb_watchlist_recyclerview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }

        CoreUiUtility.tintDrawables(deleteText.getCompoundDrawables(), ContextCompat.getColor(activity, R.color.cc_generic_error_color));

        if (CBWatchlistUtility.isUnset(watchlistId)) {
            exportText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            nameTextView.setBackgroundDrawable(null);
        } else {
            exportText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
        }

        // a web watchlist can only be edited while logged in
        if (CBWatchlistUtility.isUnset(watchlistId) || CBLoginCredentials.isAuthenticated()) {
            // Assumes findWatchlist returns a watchlist for this id; the result is not checked for
            // null.
            String name = watchlistMediator.findWatchlist(watchlistId).getWatchListName();
            initialName = name;
            currentName = name;
            nameTextView.setText(name);
            if (defaultScreenMode) {
                ensureCreateFragment();
            }
            nameTextView.setOnTouchListener((v, event) -> onNameTouched(v, event));
            deleteText.setOnClickListener(v -> onDeleteWatchlistClicked(v));
            exportText.setOnClickListener(v -> onExportClicked(v));
        }


    }

    /**
     * The name comparison treats two nulls as equal. With initialName null and currentName "A",
     * the name counts as changed.
     */
    private boolean hasChanges() {
        return tempLists.hasChanges() ||
                !(initialName == null ? currentName == null : initialName.equals(currentName));
    }

    /**
     * Calls performClick so accessibility services see the touch. For unset ids it consumes the
     * event and never opens the form. For other ids it opens the form on ACTION_DOWN and returns
     * false, so the view keeps handling the touch.
     */
    private boolean onNameTouched(View view, MotionEvent motionEvent) {
        view.performClick();
        if(CBWatchlistUtility.isUnset(watchlistId)) {
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            showCreateEditForm();
        }
        return false;
    }

    @Override
    public void showEditForm() {
        // Handles the presenter's showEditForm by closing the editor, which also clears the temp
        // lists.
        closeEditor();
    }

    @Override
    public void hideKeyboard() {
        // Handles the presenter's hideKeyboard by showing the empty-name toast through
        // showInfoMessage.
        showInfoMessage();
    }

    @Override
    public void dismissView() {
        // Leaves without clearing tempLists, unlike closeEditor.
        dismissFragment();
    }

    /**
     * Called once the watchlist has been deleted.
     */
    @Override
    public void showDeleteSuccess() {
        trackDeleteSuccess();
    }

    /**
     * Called when the delete failed, with the server's code and message.
     */
    @Override
    public void showDeleteFailure(String name) {
        // Only tracks the failure; the name argument becomes the tracked error message.
        trackDeleteFailure(name);
    }

    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogOut() {
        // Posted to the UI thread because the dialog must be dismissed there, whichever thread
        // delivers the logout. Lists with a set id then leave through popBackStackToName.
        activity.runOnUiThread(() -> dismissMessageDialog());
        if (!CBWatchlistUtility.isUnset(watchlistId)) {
            CBFragmentUtils.popBackStackToName(getFragmentManager(), null);
        }
    }

    /**
     * Acts as this screen's back handling. The child CBWLItemEditDialog gets the first chance.
     * When not saving, this shows the discard dialog if there are changes, or closes the editor if
     * not, and returns true. While saving it returns false.
     */
    @Override
    public boolean requiresLogin() {
        if (mWatchllistEditFragment != null && mWatchllistEditFragment.handleBackPressed()) {
            return true;
        }
        if (!saving) {
            CCLogger.infoWithClass(null, "mWatchllistEditFragment", "onBackPressed");
            if (hasChanges()) {
                showUnsavedChangesDialog();
            } else {
                closeEditor();
            }
            return true;
        }
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.cb_watchlist_fragment_plus, container, false);
        // The presenter is attached even when the guard below fails. The guard runs initViews
        // before setupList because setupList needs the recyclerView that initViews creates.
        presenter.attachView(this);
        if (activity != null && isAdded()) {
            activity.setTitle(getString(R.string.cb_watchlist_edit_watchlist_selector));
            cacheKey = "mWatchllistEditFragment";
            initViews(fragmentView);
            setupList();
        }

        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws a ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields 0L. Without any arguments watchlistId stays null, and
            // createPresenter receives null.
            watchlistId = getArguments().getLong("WATCHLIST_ID", 0L);
        }
        // The presenter is created only once per instance, through the public createPresenter.
        if (presenter == null) {
            presenter = createPresenter(watchlistId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a result with request code 78 and RESULT_OK, while exportClicked is set,
        // opens the form and clears the flag. Any other result also clears the flag, so a later
        // unrelated login does not open the form.
        boolean authenticated = requestCode == this.requestCode && resultCode == Activity.RESULT_OK;
        if (authenticated) {
            if (exportClicked) {
                showCreateEditForm();
                exportClicked = false;
            }
        } else {
            exportClicked = false;
        }

        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.means_of_payment_menu, menu);
        MenuItem doneItem = menu.findItem(R.id.means_of_payment_done);
        // Visibility follows doneMenuVisible, which onEditStarted and onEditFinished toggle.
        if (doneMenuVisible) {
            doneItem.setVisible(true);
        } else {
            doneItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public CBWatchlistEditFragment() {
    }

    @Override
    public void onDestroy() {
        // Null checks cover a presenter that was never created. The view is detached in
        // onDestroyView and the presenter is finished here in onDestroy.
        if(presenter!=null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if(presenter!=null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.means_of_payment_done) {

            if (mainLayout != null) {
                CCKeyBoardStatus.hideKeyboard(mainLayout);
            }

            // local watchlist whose items were reordered by drag and drop
            boolean reorderOnly = CBWatchlistUtility.isUnset(watchlistId) &&
                    CBDraggableListCustomDataStore.Companion.obtainInstance().hasData();

            // An unset list with changes but no drag applies them through applyChangesAndClose. A
            // list with a set id shows a progress action view and asks the presenter to save
            // currentName, staying open until the presenter calls back. With nothing to save the
            // editor just closes. The tap is tracked in every case.
            if (hasChanges() || reorderOnly) {
                saving = true;
                item.setActionView(R.layout.cc_progress);
                if (reorderOnly) {
                    CoreServiceFactory.INSTANCE.getPreferenceStorage().putInt("watchlsitSortColumnName", 4);
                    watchlistMediator.notifyItemsChanged(CBDraggableListCustomDataStore.Companion.obtainInstance().getDataSet(), hasChanges());
                    closeEditor();
                } else {
                    if (CBWatchlistUtility.isUnset(watchlistId)) {
                        applyChangesAndClose();
                    } else {
                        item.expandActionView();
                        presenter.onSaveRequested(currentName);
                    }
                }
            } else {
                closeEditor();
            }


            trackingActions.setActionName("EditWatchlistDoneTouched");
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // This is paired with onResume, so bus events and auth callbacks are only subscribed while
        // the fragment is resumed.
        eventBus.unregisterSubscriber(this);
        removeAuthListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
        addAuthListener(this);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated.
        outState.putBoolean("isExportClicked", exportClicked);
    }

    @Override
    public void onEditPanelOpened() {
        // The edit-panel callbacks use mainLayout, which initViews sets, so they need the view to
        // have been created.
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEditStarted() {
        doneMenuVisible = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onEditPanelClosed() {
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditFinished() {
        doneMenuVisible = false;
        invalidateOptionsMenu();
    }

    /**
     * The presenter receives this watchlist id, the app configuration, the mediator singleton and
     * the IO and Main dispatchers. onCreate calls this only while presenter is null.
     */
    public WatchlistEditContract.Presenter createPresenter(Long watchlistId) {
        return new WatchlistEditPresenter(
                watchlistId,
                AppConfiguration.INSTANCE,
                CBWatchlistMediatorImpl.INSTANCE,
                Dispatchers.getIO(),
                Dispatchers.getMain());
    }
}
