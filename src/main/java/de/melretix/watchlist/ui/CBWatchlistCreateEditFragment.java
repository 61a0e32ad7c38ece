/*
 * Shows a modal window where the user types a watchlist name and then renames, creates or exports
 * a watchlist, depending on an integer mode read from the fragment arguments. onCreate reads the
 * mode and builds the presenter; onCreateView inflates the layout, binds the views, attaches this
 * fragment to the presenter and calls initForm to fill in titles and register the text watcher.
 * Typing updates watchlistName and toggles the confirm button; onClick hands the name to the
 * presenter or to a listener. The presenter answers through the contract's show callbacks, which
 * pass results to a listener found through the callback or parent fragment. Taps and webservice
 * outcomes go to tracking through two shared static holder objects.
 */
package de.melretix.watchlist.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import de.melretix.R;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.coreui.ActivityFragments;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.utils.UiUtility;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.contract.WatchlistCreateEditContract;
import de.melretix.watchlist.presenter.WatchlistCreateEditPresenter;
import de.melretix.watchlist.ui.listeners.OnDepotWatchListExportListener;
import de.melretix.watchlist.ui.listeners.OnWatchlistChangeListener;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Modal window to create, rename or export a watchlist.
 * Modes: 1 = edit, 2 = create, 4 = export as web watchlist, 5 = export of a depot.
 */
public class CBWatchlistCreateEditFragment extends CCModalWindowFragment implements TextWatcher,
		View.OnClickListener, AuthenticationListener, WatchlistCreateEditContract.View {

	/**
	 * Both holders are static and shared by every instance; each track call overwrites their
	 * fields just before sending them.
	 */
	private static final TrackingActions TRACKING_ACTIONS = new TrackingActions();
	private static final TrackingWebservice TRACKING_WEBSERVICE = new TrackingWebservice();

	/**
	 * Set once in onCreate from the "watchlistMode" argument; a value other than 1, 2, 4 or 5
	 * matches no case in the switches below.
	 */
	private int mode;
	/**
	 * Holds the trimmed text from the name field after each edit; in edit mode it starts as the
	 * stored name, untrimmed.
	 */
	private String watchlistName;
	/**
	 * Read from the arguments in initForm and replaced by the id that the presenter reports after
	 * a save, load or export.
	 */
	private Long watchlistId;
	/**
	 * Stays null outside mode 5.
	 */
	private String depotNumber;

	// Views
	private ImageView cancelButton;
	private ImageView confirmButton;
	private CCTextView titleView;
	private CCClearableEditText nameEditText;
	private CCTextView subtitleView;
	private View extraView1;
	private View extraView2;
	private View extraView3;

	/**
	 * Created in onCreate, so it already exists when onCreateView attaches this view and initForm
	 * queries it.
	 */
	private WatchlistCreateEditContract.Presenter presenter;

	/**
	 * Dims and blocks both buttons while a request runs, so neither confirm nor cancel fires again
	 * until enableConfirmButton restores them.
	 */
	private void disableConfirmButton() {
		confirmButton.setClickable(false);
		confirmButton.setAlpha(0.3F);
		cancelButton.setClickable(false);
		cancelButton.setAlpha(0.3F);
	}

	/**
	 * Called when edit mode opens and when the presenter reports an error.
	 */
	private void enableConfirmButton() {
		confirmButton.setClickable(true);
		confirmButton.setAlpha(1.0F);
		cancelButton.setClickable(true);
		cancelButton.setAlpha(1.0F);
	}

	/**
	 * Returns null unless the callback fragment implements the depot export listener; used only
	 * for depot export results.
	 */
	private OnDepotWatchListExportListener getDepotExportListener() {
		if (getCallbackFragment() != null
				&& getCallbackFragment() instanceof OnDepotWatchListExportListener) {
			return (OnDepotWatchListExportListener) getCallbackFragment();
		}
		return null;
	}

	/**
	 * Resolves the listener in up to two hops: the callback or parent fragment, then, in mode 4
	 * only, that fragment's own callback fragment; the result is null when the final candidate
	 * does not implement the listener.
	 */
	private OnWatchlistChangeListener getWatchlistChangeListener() {
		Fragment callbackFragment = getCallbackFragment();
		// fall back to the parent fragment when no callback fragment is set
		if (callbackFragment == null) {
			callbackFragment = getParentFragment();
		}
		// in export mode the listener is the callback of the hosting fragment
		if (mode == 4 &&
				callbackFragment != null &&
				callbackFragment instanceof ActivityFragments.Fragmentable) {

			// A Fragmentable that is neither a CCBaseDialogFragment nor a CCBaseFragment stays as
			// the candidate.
			if (callbackFragment instanceof CCBaseDialogFragment) {
				callbackFragment = ((CCBaseDialogFragment) callbackFragment).getCallbackFragment();
			} else if (callbackFragment instanceof CCBaseFragment) {
				callbackFragment = ((CCBaseFragment) callbackFragment).getCallbackFragment();
			}
		}

		// instanceof is false for null, so a missing fragment also yields null.
		if (callbackFragment instanceof OnWatchlistChangeListener) {
			return (OnWatchlistChangeListener) callbackFragment;
		}
		return null;
	}

	/**
	 * Runs only on a tablet. If the first view is found, the other two are assumed to
	 * exist as well.
	 */
	private void hideExtraViews() {
		if (CCConfigBase.isTablet()) {
			if (extraView1 != null) {
				extraView1.setVisibility(View.GONE);
				extraView2.setVisibility(View.GONE);
				extraView3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a new instance of this fragment with the given arguments.
	 *
	 * @param args A bundle of all arguments
	 * @return An instance of the created fragment
	 */
	public static CBWatchlistCreateEditFragment newInstance(Bundle args) {
		// The bundle supplies "watchlistMode", "WATCHLIST_ID" and, for mode 5, "DEPOT_NUMBER",
		// which onCreate, initForm and onCreateView read later.
		CBWatchlistCreateEditFragment fragment = new CBWatchlistCreateEditFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Both text setters do nothing when the inflated layout lacks the view.
	 */
	private void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}

	}

	private void setSubtitleText(String subtitle) {
		if (subtitleView != null) {
			subtitleView.setText(subtitle);
		}
	}

	/**
	 * When the id is set and the user is not logged in, no case runs and the text watcher is never
	 * added, so the confirm button stays dim and unclickable.
	 */
	private void initForm() {

		// Bundle.getLong gives 0 for a missing key; the value is boxed into the Long field.
		watchlistId = getArguments().getLong("WATCHLIST_ID");

		if ((CBWatchlistUtility.isUnset(watchlistId) || CBLoginCredentials.isAuthenticated())) {

			switch (mode) {
				case 1: // edit
					// The text watcher is added only after this switch, so this setText does not
					// run afterTextChanged; the button is therefore enabled explicitly below.
					watchlistName = presenter.findWatchlistById(watchlistId).getWatchListName();
					nameEditText.setText(watchlistName);
					nameEditText.setSelection(watchlistName.length());
					nameEditText.requestFocus();

					setTitleText(getResources().getString(2131887043));
					setSubtitleText(getResources().getString(2131887045));

					enableConfirmButton();
					hideExtraViews();
					break;

				case 2: // create
					// Clickability only is set here; onCreateView already dimmed the button, and
					// afterTextChanged enables it once a non-blank name is typed.
					confirmButton.setClickable(false);

					setTitleText(getResources().getString(2131887861));
					setSubtitleText(getResources().getString(2131887863));

					if (CCConfigBase.isTablet()) {
						ActionBar actionBar = getActionBar();
						if (null != actionBar) {
							actionBar.setDisplayHomeAsUpEnabled(true);
						}
					}
					break;

				case 4: // export as web watchlist
				case 5: // depot export
					confirmButton.setClickable(false);

					setTitleText(getResources().getString(2131887080));
					setSubtitleText(getResources().getString(2131887863));
					hideExtraViews();
					break;
			}

			nameEditText.addTextChangedListener(this);
			CoreUiUtility.INSTANCE.applyAppTypeface(nameEditText);
		}
	}

	/**
	 * Overwrites the shared holder's action name, then sends it as a touch event.
	 */
	private void trackAction(String actionName) {
		TrackingActions trackingActions = TRACKING_ACTIONS;
		trackingActions.setActionName(actionName);
		CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
	}

	private void trackWebserviceEvent(String actionName) {
		// Sends an empty detail.
		trackWebserviceEventWithDetail("", actionName);
	}

	private void trackWebserviceEventWithDetail(String detail, String actionName) {
		TrackingWebservice trackingWebservice = TRACKING_WEBSERVICE;
		trackingWebservice.setDetail(detail);
		trackingWebservice.setActionName(actionName);
		CCTrackingAdapter.getOmnitureTracking().trackWebservice(trackingWebservice);
	}

	@Override
	public void showExportResult(WatchlistExportResponseBm responseBm) {
		// Forwards the new id, the name from the field and the partial-execution flag to the depot
		// export listener, if one is found.
		watchlistId = responseBm.getWatchlistId();
		OnDepotWatchListExportListener onDepotWatchListExportListener = getDepotExportListener();
		if (onDepotWatchListExportListener != null) {
			onDepotWatchListExportListener.onDepotWatchListExport(responseBm.getWatchlistId(),
					watchlistName, responseBm.isPartiallyExecuted());
		}
	}

	@Override
	public void showError(@NotNull ErrorResponseBm errorResponseBm) {
		// Depot export failures are not tracked. Otherwise mode 2 maps to the create event, mode 4
		// to the export event and anything else to the edit event; the detail joins error code and
		// message with a space. Buttons are re-enabled in every mode.
		if (mode != 5) {
			String errorCode = errorResponseBm.getErrorCode() + " " + errorResponseBm.getErrorMessage();
			String event = (mode == 2) ? "CreateWebWatchlistFailure" :
					(mode == 4) ? "ExportAsWebWatchlistFailure" : "EditWebWatchlistFailure";
			trackWebserviceEventWithDetail(errorCode, event);
		}
		enableConfirmButton();
	}

	@Override
	public void showSavedWatchlist(Long watchlistId) {
		this.watchlistId = watchlistId;
		OnWatchlistChangeListener onWatchlistChangeListener = getWatchlistChangeListener();
		if (onWatchlistChangeListener != null) {
			// The create success event is tracked only when a listener was found.
			onWatchlistChangeListener.onWatchlistItemAdded(this.watchlistId, watchlistName);
			trackWebserviceEvent("CreateWebWatchlistSuccess");
		}
	}

	// TextWatcher implementations
	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes whitespace-only input count as empty: "  " becomes "" and keeps the
		// button dim, while " Tech " becomes "Tech" and enables it.
		watchlistName = nameEditText.getText().toString().trim();
		if (watchlistName.length() > 0) {
			confirmButton.setAlpha(1.0F);
			confirmButton.setClickable(true);
		} else {
			confirmButton.setAlpha(0.3F);
			confirmButton.setClickable(false);
		}
	}

	@Override
	public void showSavedMessage() {
		UiAlertUtility.showToastMessage(getResources().getString(2131887082), true);
	}

	@Override
	public void showMessageAndClose() {
		// Only modes 4 and 2 show a completion toast; every mode closes the window.
		if (mode == 4) {
			String completed = getResources().getString(2131887081);
			UiAlertUtility.showToastMessage(completed, true);
		}

		if (mode == 2) {
			String completed = getResources().getString(2131887862);
			UiAlertUtility.showToastMessage(completed, true);
		}
		closeWindow();
	}

	@Override
	public void showWatchlistLoaded(long watchlistId) {
		this.watchlistId = watchlistId;
		OnWatchlistChangeListener onWatchlistChangeListener = getWatchlistChangeListener();
		if (onWatchlistChangeListener != null) {
			// A loaded watchlist is always reported with the flag false.
			onWatchlistChangeListener.onWatchlistItemFlagChanged(watchlistId, false);
		}
	}

	@Override
	public void showWatchlistExported(WatchlistExportResponseBm responseBm) {
		watchlistId = responseBm.getWatchlistId();
		OnWatchlistChangeListener onWatchlistChangeListener = getWatchlistChangeListener();
		if (onWatchlistChangeListener != null) {
			// The flag passed is whether the export ran only partially.
			onWatchlistChangeListener.onWatchlistItemFlagChanged(responseBm.getWatchlistId(),
					responseBm.isPartiallyExecuted());
		}
	}

	@Override
	public void onClick(View v) {

		// Resolved on every click, so it follows the current callback or parent fragment.
		OnWatchlistChangeListener onWatchlistChangeListener = getWatchlistChangeListener();

		if (v.equals(confirmButton)) {
			switch (mode) {

				// Renaming calls no presenter and shows no progress; only the listener receives
				// the name.
				case 1:
					if (onWatchlistChangeListener != null) {
						onWatchlistChangeListener.onWatchlistRenamed(watchlistName);
					}
					trackAction("EditWebWatchlistTouched");
					break;

				case 2:
				case 4:
				case 5:
					// The progress dialog and disabled buttons come first; showError re-enables
					// the buttons after a failure.
					showDialogInChildManager();
					// Disable confirmation
					disableConfirmButton();
					switch (mode) {
						case 2:
							presenter.onNameEntered(watchlistName);
							trackAction("CreateWebWatchlistCreateTouched");
							break;
						case 4:
							// With the toggle on, mode 4 goes through onNameChanged and no tap is
							// tracked; with it off, exportWatchlist runs and the tap is tracked.
							// Mode 5 tracks nothing.
							if (AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.WEMO_WATCHLIST_SERVICE)) {
								presenter.onNameChanged(watchlistName);
							} else {
								presenter.exportWatchlist(watchlistName);
								trackAction("ExportAsWebWatchlistCreateTouched");
							}
							break;
						case 5:
							presenter.exportDepotWatchlist(watchlistName, depotNumber);
							break;
					}
					break;
			}
		} else if (v.equals(cancelButton)) {
			switch (mode) {
				case 2:
				case 4:
				case 5:
					// The keyboard is hidden in modes 2, 4 and 5 only; cancel does not close the
					// window here.
					CCKeyBoardStatus.hideKeyboard(nameEditText);
					break;
			}
			// The listener receives the mode value itself.
			if (onWatchlistChangeListener != null) {
				onWatchlistChangeListener.onWatchlistPositionChanged(mode);
			}
			if (mode == 2) {
				trackAction("CreateWebWatchlistCanceledTouched");
			} else if (mode == 1) {
				trackAction("EditWebWatchlistCanceledTouched");
			} else if (mode == 4) {
				trackAction("ExportAsWebWatchlistCanceledTouched");
			}
		}
	}

	// override the fragment events
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Bundle.getInt gives 0 for a missing key, which matches no mode.
		mode = arguments.getInt("watchlistMode");
		setScreenMode(false);

		// The presenter receives the mediator singleton plus the IO and Main coroutine
		// dispatchers.
		presenter = new WatchlistCreateEditPresenter(CBWatchlistMediatorImpl.INSTANCE, Dispatchers.getIO(), Dispatchers.getMain());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Sizing and dimming are applied only to depot export on a tablet.
		if (mode == 5 && CCConfigBase.isTablet()) {
			Window window = dialog.getWindow();
			// setLayout takes width then height, so width is 42% of the screen width and height
			// is three quarters of the screen height. Multiplying before dividing limits integer
			// truncation; for example, a 2000 px width gives 840 px and a 1200 px height gives 900
			// px.
			window.setLayout(UiUtility.getScreenWidth() * 42 / 100, UiUtility.getScreenHeight() * 3 / 4);
			// FLAG_DIM_BEHIND lets dimAmount apply: 0.5 darkens the content behind by half, alpha
			// 1 keeps the dialog opaque, and the window is centered.
			window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = 1.0f;
			params.dimAmount = 0.5f;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View contentView;

		// Mode 5 inflates its own layout; every other mode shares the second one.
		if (mode == 5) {
			// The depot number is read only in mode 5, where exportDepotWatchlist needs it.
			depotNumber = getArguments().getString("DEPOT_NUMBER");
			contentView = inflater.inflate(2131558706, container, false);
		} else {
			contentView = inflater.inflate(2131558705, container, false);
		}

		// initialize layout elements
		confirmButton = contentView.findViewById(2131363852);
		// The confirm button starts dimmed; initForm and afterTextChanged decide when it becomes
		// usable.
		confirmButton.setAlpha(0.3f);
		confirmButton.setOnClickListener(this);

		cancelButton = contentView.findViewById(2131362245);
		cancelButton.setOnClickListener(this);

		titleView = contentView.findViewById(R.id.title);
		nameEditText = contentView.findViewById(2131365155);
		subtitleView = contentView.findViewById(2131365123);
		extraView1 = contentView.findViewById(2131362094);
		extraView2 = contentView.findViewById(2131363599);
		extraView3 = contentView.findViewById(2131363600);

		// Attaching must precede initForm, because edit mode calls presenter.findWatchlistById
		// there.
		presenter.attachView(this);
		initForm();

		return contentView;
	}

	@Override
	public void onDestroy() {
		if (presenter != null) {
			// Releases the presenter before the superclass tears down the fragment.
			presenter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (presenter != null) {
			// Pairs with attachView in onCreateView, so a recreated view attaches again.
			presenter.detachView();
		}
		super.onDestroyView();
	}

	@Override
	public void onLogIn() {

	}

	@Override
	public void onLogOut() {
		// runOnUiThread runs closeWindow at once on the main thread and posts it otherwise, so the
		// window always closes on the main thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeWindow();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with addSecuredListener in onResume, so this fragment is registered only while
		// resumed.
		removeSecuredListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		addSecuredListener(this);

		// The keyboard is hidden for edit and web export and shown for create, depot export and
		// any other mode.
		if (mode == 1 || mode == 4) {
			CCKeyBoardStatus.hideKeyboard(nameEditText);
		} else {
			CCKeyBoardStatus.showKeyboard(nameEditText);
		}
	}

	@Override
	public void setActivityIndicator(boolean active) {
		// Uses the same progress dialog that onClick shows before a request.
		if (active) {
			showDialogInChildManager();
		} else {
			hideProgressDialog();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private static final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {

		/**
		 * Stays "UNKNOWN" until trackAction sets a name.
		 */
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

	private static final class TrackingWebservice implements ICCTrackingActionDataForWebservice {

		/**
		 * Empty unless an error detail was set; getServiceName reports it.
		 */
		private String detail = "";
		private String actionName = "UNKNOWN";

		@Override
		public String getScreenName() {
			return "Watchlist";
		}

		@Override
		public String getActionName() {
			return actionName;
		}

		/**
		 * Returns the detail, so an error's code and message are sent in the service-name field.
		 */
		@Override
		public String getServiceName() {
			return detail;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}
	}
}
