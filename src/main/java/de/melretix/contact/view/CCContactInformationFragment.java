/*
 * Runs a contact screen with four parts: a form (gender, first name, last name, email, message)
 * sent through the contact facade, a hotline call dialog with CALL_PHONE permission handling, a
 * website link, and a secure-chat entry whose availability the presenter checks and reports back
 * through the view contract. createContentView binds the views, onViewCreated attaches the
 * presenter, and onResume registers on the event bus, loads user data when logged in, starts the
 * chat check and replays deferred permission results; onPause undoes the registration and the
 * check. Facade results arrive as event bus events, and login and logout callbacks reload or reset
 * the form. The shared state is needsUserInfo, dialogShowing and the pending permission pair,
 * which carry state between these callbacks.
 */
package de.melretix.contact.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.melretix.capture.view.CBCashTransferScannerActivity;
import de.melretix.contact.contract.ContactInformationContract;
import de.melretix.contact.presenter.ContactInformationPresenter;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.network.CBRequestMessage;
import de.melretix.core.session.timer.CoroutineCountdownTimer;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CBKeyboardEvent;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.NavBarVisibilityHandler;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.permissions.PermissionsHelper;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.module.contact.CBContactFacade;
import de.melretix.module.contact.impl.CBContactFacadeImpl;
import de.melretix.module.contact.model.CBContactModuleConst;
import de.melretix.module.contact.model.events.CBContactEvent;
import de.melretix.module.contact.model.request.MWRSPCreateWebsiteDocumentRequest;
import de.melretix.module.contact.model.request.MWUserInfoInqRequest;
import de.melretix.module.contact.model.response.MWRSPCreateWebsiteDocumentResponse;
import de.melretix.module.contact.model.response.MWUserInfoInqResponse;
import de.melretix.module.digitalexp.securechat.factory.DigitalExpServicesFactory;
import de.melretix.securechat.SecureChatHandler;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CBCustomErrorInputLayout;
import de.melretix.widgets.CCFrameLayout;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Each interface is one inbound channel: login and logout, keyboard show and hide, screen tracking
 * data, permission results, and the presenter's chat view callbacks.
 */
public class CCContactInformationFragment extends CCBaseFragment implements AuthenticationListener, CBKeyboardEvent.KeyboardListener,
        ICCTrackingScreenData, PermissionsHelper.PermissionsCallback,
        ContactInformationContract.View {

  /**
   * Requests pass this fragment as their sender, so their results come back as event bus events
   * that the error handlers match against it.
   */
  private final CBContactFacade contactFacade = CBContactFacadeImpl.Companion.getInstance();

  /**
   * Registered in onResume and unregistered in onPause, so facade events reach the handlers only
   * while the fragment is resumed.
   */
  private final CCEventBus eventBus =
          CCEventBusWrapperImpl.Companion.getInstance();

  private EditText firstNameInput;

  private EditText lastNameInput;

  private EditText emailInput;

  private EditText messageInput;

  private RadioGroup genderGroup;

  private RadioButton femaleButton;

  private RadioButton maleButton;

  /**
   * Looked up again on every submit from the checked radio id; its tag, set in initViews, is the
   * gender value sent with the mail request.
   */
  private RadioButton selectedGenderButton;

  private TextView websiteLink;

  private CCTextView callInfoLink;

  private CCTextView helpLink;

  private CBCustomErrorInputLayout firstNameLayout;

  private CBCustomErrorInputLayout lastNameLayout;

  private CBCustomErrorInputLayout messageLayout;

  private CBCustomErrorInputLayout emailLayout;

  /**
   * Hex colour without the '#', set in onCreate and used for the first half of the help link text;
   * secondaryColor colours the second half.
   */
  private String accentColor;

  private String secondaryColor;

  /**
   * Loaded in onCreate, before any view exists; it is shown as the hotline text, appears in the
   * call dialog after the country code, and is dialled by callPhone without its first character.
   */
  private String phoneNumber;

  /**
   * Holds the same object as rootView, cast so the loading state of the whole screen can be
   * toggled.
   */
  private CCFrameLayout loadingFrame;

  private View formLayout;

  private View errorLayout;

  private CCLoadingViewButton submitButton;

  /**
   * True while a permission dialog is open; showPermissionRationale skips new dialogs while it is
   * set, and both the back press and the dialog buttons clear it.
   */
  private boolean dialogShowing = false;

  // Permission results received while the instance state is being saved; handled in onResume()
  // (0 = denied, 1 = granted)
  private String[] pendingPermissions;

  /**
   * Stays -1 when nothing is pending; it is set together with pendingPermissions and reset to -1
   * once onResume has replayed the result.
   */
  private int pendingPermissionAction = -1;

  private PermissionsHelper permissionsHelper;

  private CBKeyboardEvent keyboardEvent;

  private ProgressBar progressBar;

  private TextView chatButton;

  /**
   * Stays true until a user info response has filled the form; createContentView and logout set it
   * back to true, and onResume fetches user data only when the user is logged in and it is still
   * true.
   */
  private boolean needsUserInfo = true;

  private CCHtmlTextView chatInfoText;

  /**
   * Created only when null in onViewCreated, so one presenter outlives view recreation: it is
   * detached in onDestroyView and attached again to the new view.
   */
  private ContactInformationContract.Presenter presenter = null;

  private View rootView;

  /**
   * Holds -1 when no radio button is checked, which validateForm reports as a gender error.
   */
  private int selectedGenderId;

  private void hideChatProgressBar() {
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Looks the chat views up again on each call, which also assigns chatInfoText, chatButton and
   * progressBar for the presenter callbacks. Outside the WM app the chat block is shown with its
   * spinner running until availability text or an error arrives; in the WM app the block and
   * spinner are hidden.
   */
  private void refreshChatVisibility() {
    chatInfoText = rootView.findViewById(R.id.chat_info_text);
    TextView chatInfoHeader = rootView.findViewById(R.id.chat_info_header);
    chatButton = rootView.findViewById(R.id.contact_information_start_chat_button);
    progressBar = rootView.findViewById(R.id.contact_information_form_progress);

    if (!CCConfigBase.isWmApp()) {
      chatInfoText.setVisibility(View.VISIBLE);
      chatInfoHeader.setVisibility(View.VISIBLE);
      chatButton.setVisibility(View.VISIBLE); // invisible for WM App
      showProgressBar();
      chatButton.setOnClickListener(this::onChatButtonClick);
    } else {
      chatInfoText.setVisibility(View.GONE);
      chatInfoHeader.setVisibility(View.GONE);
      chatButton.setVisibility(View.GONE);
      hideChatProgressBar();
    }
  }

  /**
   * Needs rootView to be inflated and phoneNumber to be loaded, which onCreate does before
   * createContentView; every view field used later is assigned here.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    loadingFrame = (CCFrameLayout) rootView;
    errorLayout = rootView.findViewById(R.id.contact_information_error_layout);
    firstNameInput = rootView.findViewById(R.id.contact_information_first_name);
    lastNameInput = rootView.findViewById(R.id.contact_information_last_name);
    emailInput = rootView.findViewById(R.id.contact_information_email);
    messageInput = rootView.findViewById(R.id.contact_information_message);

    // Must run after rootView is set, since it looks up the chat views and shows the spinner.
    refreshChatVisibility();

    // Lets the multi-line message field scroll its own text inside the surrounding ScrollView.
    messageInput.setOnTouchListener(CCContactInformationFragment::handleFormTouch);
    genderGroup = rootView.findViewById(R.id.contact_information_radio_gender_container);
    maleButton = rootView.findViewById(R.id.male_button);
    // The tags hold the gender values that onSubmitClicked sends, so the request never depends on
    // the buttons' visible labels.
    maleButton.setTag(CBContactModuleConst.INSTANCE.getGENDER_MALE());
    femaleButton = rootView.findViewById(R.id.female_button);
    femaleButton.setTag(CBContactModuleConst.INSTANCE.getGENDER_FEMALE());
    submitButton = rootView.findViewById(R.id.contact_information_submit_button);
    formLayout = rootView.findViewById(R.id.contact_information_form_layout);

    helpLink = rootView.findViewById(R.id.contact_information_help_link);
    callInfoLink = rootView.findViewById(R.id.additional_hotline_call);
    TextView additionalHotline = rootView.findViewById(R.id.additional_hotline_call);
    // The hotline text is the configured number; clicks on this view open the call dialog, wired
    // in createContentView.
    additionalHotline.setText(phoneNumber);
    firstNameLayout = rootView.findViewById(R.id.contact_information_first_name_layout);
    lastNameLayout = rootView.findViewById(R.id.contact_information_last_name_layout);
    messageLayout = rootView.findViewById(R.id.contact_information_message_layout);
    emailLayout = rootView.findViewById(R.id.contact_information_email_layout);
    websiteLink = rootView.findViewById(R.id.contact_information_website_button);

    CoreUiUtility.INSTANCE.applyAppTypeface(firstNameInput, lastNameInput, emailInput, messageInput,
            maleButton, femaleButton);

    TextView callTimeText = rootView.findViewById(R.id.additional_hotline_time);

    String hotlineServiceTimes = CBConfigHelper.getInstance().getHotlineServiceTimes();

    callTimeText.setText(hotlineServiceTimes);
  }

  private void onChatButtonClick(View view) {
    startChat();
  }

  /**
   * While a finger is down, the parent is asked not to intercept touches so the field itself
   * scrolls; on the last finger up, a cancel or a secondary finger up, interception is allowed
   * again. Masking the action drops the pointer index bits, so ACTION_POINTER_UP matches whichever
   * finger lifted. Returning false leaves normal handling to the EditText.
   */
  private static boolean handleFormTouch(View view, MotionEvent event) {
    view.getParent().requestDisallowInterceptTouchEvent(true);

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_UP:
        view.getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return false;
  }

  /**
   * The chat check stopped by startSecureChat starts again once the chat dialog closes.
   */
  private void onChatDialogDismissed(DialogInterface dialogInterface) {
    presenter.startChatCheck();
  }

  private void onHelpClicked(View view) {
    // The help link does nothing when the inherited navigation helper is null.
    if (this.navigationHelper != null) {
      navigationHelper.onStart();
    }
  }

  /**
   * Tracking runs on every tap, valid or not. With no gender checked the id is -1 and validateForm
   * fails, so the button lookup that returns null for that id is never dereferenced. On success
   * the keyboard hides, the button shows its spinner until an event handler stops it or the
   * confirmation screen opens, and only the email is trimmed.
   */
  private void onSubmitClicked(View view) {
    selectedGenderId = genderGroup.getCheckedRadioButtonId();
    selectedGenderButton = rootView.findViewById(selectedGenderId);
    if (validateForm()) {
      CCKeyBoardStatus.hideKeyboard(rootView);
      submitButton.startLoading();
      contactFacade.sendMailRequest(firstNameInput.getText().toString(), lastNameInput.getText().toString(),
              selectedGenderButton.getTag().toString(), emailInput.getText().toString().trim(),
              getResources().getString(R.string.contact_anrede_topic), messageInput.getText().toString(),
              this);
    }
    trackTouchAction("AbsendenTouched");
  }

  /**
   * The second button type is the OK button and only closes the dialog; the first type is the call
   * button, which dials at once when CALL_PHONE is granted and otherwise requests it, so the call
   * then happens in onPermissionsGranted.
   */
  private void onCallDialogButton(CCCommonMessageDialog dialog, int buttonType) {
    if (buttonType == CBDisplayButton.Companion.getTypeSecond()) {
      dialog.dismiss();
    } else if (buttonType == CBDisplayButton.Companion.getTypeFirst()) {
      dialog.dismiss();
      if (permissionsHelper.hasPermissions(Manifest.permission.CALL_PHONE)) {
        callPhone();
      } else {
        permissionsHelper.requestPermissions(Manifest.permission.CALL_PHONE);
      }
    }
  }

  /**
   * Builds a two-button dialog whose body is the country code, a dash and the configured number;
   * the dismiss listener receives the type of the pressed button.
   */
  private void showCallDialog(View view) {
    final CCCommonMessageDialog callDialog = CCCommonMessageDialog.newInstance();

    List<CBDisplayButton> okErrorMessage = new ArrayList<>();
    okErrorMessage.add(new CBDisplayButton(getResources().getString(R.string.common_ok_button),
            CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));
    okErrorMessage.add(new CBDisplayButton(getResources().getString(R.string.cm_dialog_error_call),
            CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));

    callDialog.setupWithOrientation(
            new CBDisplayMessage(getResources().getString(R.string.cm_dialog_error_header),
                    CBContactModuleConst.INSTANCE.getCOUNTRY_CODE() + " - " + phoneNumber, false, okErrorMessage),
            0,
            false);

    if (CCConfigBase.isTablet()) {
      // On a tablet, the dialog is two fifths of the screen width, e.g. 2000 px gives
      // 800. Multiplying before dividing avoids truncating 2/5 to 0.
      callDialog.setDialogSize(
              UiUtility.getScreenWidth() * 2 / 5,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      callDialog.setDialogSize(
              UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    callDialog.show(getChildFragmentManager(), "errorDialog");
    callDialog.setDismissListener(
            dialogType -> onCallDialogButton(callDialog, dialogType));
  }

  private void onWebsiteClicked(View view) {
    openWebsite();
  }

  /**
   * Does nothing unless the host activity implements NavBarVisibilityHandler.
   */
  private void hideNavBar() {
    if (getActivity() instanceof NavBarVisibilityHandler) {
      ((NavBarVisibilityHandler) getActivity()).setNavBarVisible(false);
    }
  }

  /**
   * Hides the form and the error layout behind the loading views; the user info response shows the
   * form again in the contact event handler.
   */
  private void showLoggedInForm() {
    clearErrors();
    CoreUiUtility.INSTANCE.hideViews(formLayout);
    CoreUiUtility.INSTANCE.hideViews(errorLayout);
    loadingFrame.setLoadingViews();
  }

  /**
   * Clears the errors, the name, email and gender fields and leaves the message text as typed.
   */
  private void resetForm() {
    clearErrors();
    firstNameInput.setText("");
    lastNameInput.setText("");
    emailInput.setText("");
    genderGroup.clearCheck();
    // we should request the user info again on the next login
    needsUserInfo = true;
    // always show form
    CoreUiUtility.INSTANCE.showViews(formLayout);
  }

  private void onPermissionDialogDismissed(CCCommonMessageDialog dialog) {
    dialogShowing = false;
    dialog.dismiss();
  }

  /**
   * With shouldRequest the call button asks the system for the permission again; otherwise it
   * opens this app's details page in system settings, since Android shows no rationale there,
   * which is typically the case after the user chose not to be asked again.
   */
  private void onPermissionDialogButton(CCCommonMessageDialog dialog, boolean shouldRequest, String permission,
                                        int buttonType) {
    if (buttonType == CBDisplayButton.Companion.getTypeSecond()) {
      dialog.dismiss();
      dialogShowing = false;
    } else if (buttonType == CBDisplayButton.Companion.getTypeFirst()) {
      dialog.dismiss();
      dialogShowing = false;
      if (shouldRequest) {
        permissionsHelper.requestPermissions(permission);
      } else {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
      }
    }
  }

  /**
   * ACTION_CALL dials without user confirmation and needs CALL_PHONE granted. The number's first
   * character is replaced by the country code, so a number "0301234" becomes "tel:" + country code
   * + "301234"; phoneNumber must therefore have at least one character.
   */
  private void callPhone() {
    Intent intentCall = new Intent(Intent.ACTION_CALL,
            Uri.parse("tel:" + CBContactModuleConst.INSTANCE.getCOUNTRY_CODE() + phoneNumber.substring(1)));
    startActivity(intentCall);
  }


  /**
   * Opens the chat with a dismiss callback that restarts the availability check, which is stopped
   * while the chat is open.
   */
  private void startSecureChat() {
    SecureChatHandler.INSTANCE.maximize(this::onChatDialogDismissed, false);

    // Stop checking for chat availability
    presenter.stopChatCheck();
  }

  public static CCContactInformationFragment newInstance(Bundle bundle) {
    CCContactInformationFragment fragment = new CCContactInformationFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void openWebsite() {
    // Opens the browser only for a non-empty configured contact form URL.
    String contactFormUrl = CBConfigHelper.getInstance().getContactFormUrl();

    if (!contactFormUrl.isEmpty()) {
      CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(), contactFormUrl);
    }
  }

  /**
   * Puts the same generic error text on each layout; validateForm calls it before the length
   * checks that decide which layouts are in error.
   */
  private void showFieldErrors(CBCustomErrorInputLayout... errorViews) {
    for (CBCustomErrorInputLayout errorView : errorViews) {
      errorView.setErrorText(getResources().getString(R.string.common_form_field_error));
    }
  }

  private void showProgressBar() {
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Sets dialogShowing before showing, so a second call from showPermissionRationale in the same
   * pass is skipped. The back press and the button callback both clear the flag.
   */
  private void showPermissionDialog(String permission, CBDisplayMessage permissionDialogMessage, boolean shouldRequest) {
    dialogShowing = true;
    final CCCommonMessageDialog permissionDialog = CCCommonMessageDialog.newInstance();
    permissionDialog.setupWithOrientation(permissionDialogMessage, 0, false);
    if (CCConfigBase.isTablet()) {
      permissionDialog.setDialogSize(
              UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      permissionDialog.setDialogSize(
              UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    permissionDialog.show(getChildFragmentManager(), "errorDialog");
    permissionDialog.setOnBackPressedListener(
            () -> onPermissionDialogDismissed(permissionDialog));

    permissionDialog.setDismissListener(
            dialogType -> onPermissionDialogButton(permissionDialog, shouldRequest, permission, dialogType));
  }

  /**
   * Pairs this screen's name with the given action name in one tracking event.
   */
  private void trackTouchAction(final String actionName) {
    CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(
            new ICCTrackingActionDataForTouchedOrPressed() {
              @Override
              public String getScreenName() {
                return CCContactInformationFragment.this.getScreenName();
              }

              @Override
              public String getActionName() {
                return actionName;
              }
            });
  }

  /**
   * Each check runs even after one fails, so all invalid fields are flagged at once. Gender fails
   * when the checked id is -1; each text layout fails its minimum length of 1, so only an empty
   * field is rejected by length.
   */
  private boolean validateForm() {
    boolean isValid = true;

    clearErrors();

    if (UiUtility.setErrorState(genderGroup, genderGroup.getCheckedRadioButtonId() == -1)) {
      isValid = false;
    }

    showFieldErrors(firstNameLayout, lastNameLayout, emailLayout, messageLayout);

    if (!UiUtility.checkLayoutMinLength(firstNameLayout, 1)) {
      isValid = false;
    }

    if (!UiUtility.checkLayoutMinLength(lastNameLayout, 1)) {
      isValid = false;

    }

    if (!UiUtility.checkLayoutMinLength(emailLayout, 1)) {
      isValid = false;

    }

    if (!UiUtility.checkLayoutMinLength(messageLayout, 1)) {
      isValid = false;
    }
    return isValid;
  }

  /**
   * The salutation is compared case-insensitively with the male button's label; any other value,
   * including null (equalsIgnoreCase returns false for null), checks the female button.
   */
  private void fillUserData(MWUserInfoInqResponse response) {
    firstNameInput.setText(response.getFirstname());
    lastNameInput.setText(response.getSurname());
    emailInput.setText(response.getEmail());
    if (maleButton.getText().toString().equalsIgnoreCase(response.getSalutation())) {
      maleButton.setChecked(true);
    } else {
      femaleButton.setChecked(true);
    }
  }

  private void clearErrors() {
    UiUtility.setErrorState(genderGroup, false);
    firstNameLayout.setErrorState(false);
    lastNameLayout.setErrorState(false);
    messageLayout.setErrorState(false);
    emailLayout.setErrorState(false);
  }

  /**
   * For each permission, shouldShowRequestPermissionRationale chooses between a retry dialog with
   * a call button and a settings dialog with a settings button. Since showPermissionDialog sets
   * dialogShowing at once, only the first permission in one pass gets a dialog, e.g. two denied
   * permissions give one dialog.
   */
  private void showPermissionRationale(String[] missingPermissions) {
    for (String permission : missingPermissions) {
      boolean shouldRequest = shouldShowRequestPermissionRationale(permission);

      List<CBDisplayButton> buttons = new ArrayList<>();
      buttons.add(new CBDisplayButton(getString(R.string.common_ok_button), CBDisplayButtonAction.IGNORE,
              CBDisplayButton.Companion.getTypeSecond()));

      if (shouldRequest) {
        buttons.add(new CBDisplayButton(getString(R.string.cm_dialog_error_call),
                CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
      } else {
        buttons.add(new CBDisplayButton(getString(R.string.cm_dialog_permissions_settings), CBDisplayButtonAction.IGNORE,
                CBDisplayButton.Companion.getTypeFirst()));
      }

      CBDisplayMessage permissionDialogMessage;

      if (shouldRequest) {
        permissionDialogMessage = new CBDisplayMessage(getString(R.string.cm_dialog_permission_header),
                getString(R.string.cm_dialog_permission_body), false, buttons);
      } else {
        permissionDialogMessage = new CBDisplayMessage(getString(R.string.cm_dialog_permission_settings_header),
                getString(R.string.cm_dialog_permission_settings_body), false, buttons);
      }
      if (!dialogShowing) {
        showPermissionDialog(permission, permissionDialogMessage, shouldRequest);
      }

    }
  }

  /**
   * A logged-out user is first sent to login with request code 1001, and onActivityResult opens
   * the chat only on RESULT_OK; without a navigation helper the tap does nothing.
   */
  private void startChat() {
    trackTouchAction("ChatStartenTouched");
    if (!CBLoginCredentials.isAuthenticated()) {
      if (getNavigationHelper() != null) {
        startActivityForResult(getNavigationHelper().getLoginIntent(), 1001);
      }
    } else {
      startSecureChat();
    }
  }

  @Override
  public void onKeyboardHidden() {
    // Posts to the main thread 50 ms later, so hideNavBar runs on the UI thread whichever thread
    // reports the hidden keyboard.
    new Handler(Looper.getMainLooper()).postDelayed(this::hideNavBar, 50);
  }

  @Override
  public String getScreenName() {
    return "New:Mehr:Kontakt";
  }

  @Override
  public void onPermissionsDenied(String[] permissions) {
    // Defer handling to onResume() while the instance state is being saved
    if (savingInstanceState) {
      // The value 0 marks a denial, replayed in onResume through showPermissionRationale.
      pendingPermissionAction = 0;
      pendingPermissions = permissions;
      return;
    }
    showPermissionRationale(permissions);
  }

  @Override
  public void onKeyboardShown() {
    if (getActivity() instanceof NavBarVisibilityHandler) {
      ((NavBarVisibilityHandler) getActivity()).setNavBarVisible(true);
    }
  }

  /**
   * createContentView creates permissionsHelper first, because the call and permission dialogs use
   * it. The support string is split on commas and its first two parts are coloured, e.g. "A,B"
   * gives "A" in the accent colour and "B" in the secondary colour, so the string needs at least
   * one comma. Logged-out users see the form at once; for logged-in users it appears after the
   * user info response.
   */
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_contact_information, container, false);
    permissionsHelper = new PermissionsHelper(this, this);

    getActivity().setTitle(getActivity().getResources().getString(R.string.common_contact));
    initViews();
    String[] helpText = getResources().getString(R.string.contact_info_support).split(",");
    CCColorUtil.INSTANCE.setTwoColoredValues(helpLink, helpText[0], accentColor, helpText[1], secondaryColor);

    needsUserInfo = true;

    ScrollView scrollView = rootView.findViewById(R.id.contact_information_scroll_view);
    // A ScrollView has a single direct child; the keyboard listener watches it.
    View scrollAnchor = scrollView.getChildAt(0);
    keyboardEvent = new CBKeyboardEvent(getActivity(), scrollAnchor, this);

    helpLink.setOnClickListener(this::onHelpClicked);
    if (!CBLoginCredentials.isAuthenticated()) {
      CoreUiUtility.INSTANCE.showViews(formLayout);
    }
    submitButton.setOnClickListener(this::onSubmitClicked);
    callInfoLink.setOnClickListener(this::showCallDialog);
    websiteLink.setOnClickListener(this::onWebsiteClicked);

    return rootView;
  }

  @Override
  public String getSection() {
    return "Kontakt";
  }

  @Override
  public void showChatLoading() {
    refreshChatVisibility();
  }

  /**
   * Only CALL_PHONE is requested in this class, so a grant leads straight to the call, or to the
   * pending value 1 while the state is being saved.
   */
  @Override
  public void onPermissionsGranted(String[] permissions) {
    // Defer handling to onResume() while the instance state is being saved
    if (savingInstanceState) {
      pendingPermissions = permissions;
      pendingPermissionAction = 1;
    } else {
      callPhone();
    }
  }

  @Override
  public void showChatNotBusinessLine() {
    refreshChatVisibility();
  }

  /**
   * Replaces the spinner with the availability text, rendered as HTML.
   */
  @Override
  public void showChatAvailabilityText(@NotNull String text) {
    hideChatProgressBar();
    chatInfoText.setHtmlWithoutWhitespaces(text);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 1001 matches the login request made in startChat; a cancelled login leaves the chat closed.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      startSecureChat();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Without this call onPrepareOptionsMenu is not invoked for this fragment.
    this.setHasOptionsMenu(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Colours are kept as hex strings without the '#', the form the help link colouring takes.
    accentColor = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(),
            R.color.colorAccent)).replace("#", "");

    secondaryColor = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(),
            R.color.ccmPrimary)).replace("#", "");
    phoneNumber = getResources().getString(R.string.common_contact_info_number);

    // register for broadcasting logout event
    addAuthListener(this);
    // Paired with setEmptyViewShown(false) in onDestroy, just as the auth listener is paired with
    // its removal, so login and logout reach the fragment for its whole life, not just while its
    // view exists.
    setEmptyViewShown(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unsubscribe from broadcasting logout event
    removeAuthListener(this);
    setEmptyViewShown(false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only the view is dropped; the presenter object is kept and attached again in onViewCreated.
    presenter.detachView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CCSystemErrorEvent event) {
    // only consume events sent by this class
    if (!event.isSenderEqualTo(this)) {
      return;
    }
    // A failed user info load hides the loading views and shows the error layout; a failed submit
    // only stops the button spinner.
    if (event.getReqObj() instanceof MWUserInfoInqRequest) {
      loadingFrame.hideLoading();
      CoreUiUtility.INSTANCE.showViews(errorLayout);
    } else if (event.getReqObj() instanceof MWRSPCreateWebsiteDocumentRequest) {
      submitButton.stopLoading();
    }
    // show toast for system error
    String errorMessage = CoreUiUtility.INSTANCE.getErrorMessage(event.getErrorMessage(), getContext());
    if (errorMessage != null) {
      UiAlertUtility.showToastMessage(errorMessage, false);
    }
  }

  @Override
  public void onLogIn() {
    // The loading state is set on the UI thread while the user info request starts here, and its
    // response arrives as a contact event.
    runOnUiThread(this::showLoggedInForm);
    contactFacade.getUserInfo(this);
  }

  @Override
  public void onLogOut() {
    runOnUiThread(this::resetForm);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Mirrors onResume: event delivery, the chat check and keyboard listening all stop until the
    // next resume.
    eventBus.unregisterSubscriber(this);
    presenter.stopChatCheck();
    keyboardEvent.stopListening();
  }

  @Override
  public void onPrepareOptionsMenu(final Menu menu) {
    super.onPrepareOptionsMenu(menu);

    Activity activity = getActivity();
    // Inside the cash transfer scanner activity the chat and info menu items are hidden.
    if (activity instanceof CBCashTransferScannerActivity) {
      menu.findItem(R.id.chat).setVisible(false);
      menu.findItem(R.id.info).setVisible(false);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The helper maps the results to onPermissionsGranted or onPermissionsDenied.
    permissionsHelper.handleRequestResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registration comes before the user info request, so the response event finds this fragment
    // subscribed.
    eventBus.registerSubscriber(this);
    // User data is fetched only for a logged-in user whose form is not yet filled; otherwise the
    // error layout is shown.
    if (CBLoginCredentials.isAuthenticated() && needsUserInfo) {
      loadingFrame.setLoadingViews();
      clearErrors();
      contactFacade.getUserInfo(this);
    } else {
      CoreUiUtility.INSTANCE.showViews(errorLayout);
    }
    presenter.startChatCheck();
    // handle permission results deferred while the instance state was being saved
    if (pendingPermissionAction == 1) {
      callPhone();
      pendingPermissions = null;
      pendingPermissionAction = -1;
    } else if (pendingPermissionAction == 0) {
      showPermissionRationale(pendingPermissions);
      pendingPermissions = null;
      pendingPermissionAction = -1;
    }
    // The screen is tracked on resume unless the resume comes from a handled back navigation.
    if(!isBackHandled()) {
      CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
    }

    keyboardEvent.startListening();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The availability check gets a 120000 ms (two minute) countdown timer on the default
    // coroutine dispatcher, plus background and UI executors for its work and its view callbacks.
    if (presenter == null) {
      presenter = new ContactInformationPresenter(
              DigitalExpServicesFactory.INSTANCE.getSecureChatFacade(),
              CoreServiceFactory.INSTANCE.getCmsContentService(),
              new CoroutineCountdownTimer("de.melretix.chatAvailabilityCheck",
                      120000L, Dispatchers.getDefault()), CCConfigBase.isTablet(),
              AppConfiguration.INSTANCE.getBusinessLine(),
              AppExecutors.getBackgroundExecutor(),
              AppExecutors.getUiExecutor());
    }
    presenter.attachView(this);
  }

  @Override
  public void showAvailabilityTextError() {
    hideChatProgressBar();
  }

  @Override
  public void showChatUnavailable() {
    chatButton.setEnabled(false);
  }

  @Override
  public void showChatAvailable() {
    chatButton.setEnabled(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CCServiceErrorEvent event) {

    // only consume events sent by this class
    if (!event.isSenderEqualTo(this)) {
      return;
    }
    // Same routing as for system errors, but the service error message is shown as it arrives,
    // without mapping.
    if (event.getReqObj() instanceof MWUserInfoInqRequest) {
      loadingFrame.hideLoading();
      CoreUiUtility.INSTANCE.showViews(errorLayout);
    } else if (event.getReqObj() instanceof MWRSPCreateWebsiteDocumentRequest) {
      submitButton.stopLoading();
    }

    // show toast for service error
    if (event.getErrorMessage() != null) {
      UiAlertUtility.showToastMessage(event.getErrorMessage(), false);
    }
  }

  /**
   * Unlike the error handlers, this one does not filter by sender. The request must be a
   * CBRequestMessage, or the cast throws. A null response to the document request counts as
   * success: loading ends, the error layout shows and a success toast appears; a null response to
   * any other request stops the submit spinner and opens an error dialog. A user info response
   * fills the form and clears needsUserInfo; a document response shows the nav bar and opens the
   * confirmation fragment when a navigation helper exists.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CBContactEvent event) {
    Object response = event.getResponse();
    CBRequestMessage request = (CBRequestMessage) event.getRequest();
    if (response == null) {
      if (request.getRequestObject() instanceof MWRSPCreateWebsiteDocumentRequest) {
        loadingFrame.hideLoading();
        CoreUiUtility.INSTANCE.showViews(errorLayout);
        UiAlertUtility.showToast(R.string.contact_information_success_message);
      } else {
        submitButton.stopLoading();
        // Show error message
        UiAlertUtility.showErrorDialog(getString(R.string.common_error), getFragmentManager());
      }
    } else if (response instanceof MWUserInfoInqResponse) {
      fillUserData((MWUserInfoInqResponse) response);
      needsUserInfo = false;
      CoreUiUtility.INSTANCE.showViews(formLayout);
      loadingFrame.hideLoading();
      CoreUiUtility.INSTANCE.showViews(errorLayout);
    } else if (response instanceof MWRSPCreateWebsiteDocumentResponse) {
      if (this.navigationHelper != null) {
        this.navigationHelper.showNavBar();
        this.navigationHelper.addFragment(CCContactConfirmationFragment.newInstance(null));
      }
    }
  }
}
