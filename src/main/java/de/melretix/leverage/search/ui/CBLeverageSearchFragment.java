/*
 * Lets the user pick an underlying security, set a leverage value and a call or put exercise
 * right, then opens a result fragment built from these three inputs. On view creation it binds
 * views and listeners, registers on the event bus and requests the underlying list, whose event
 * stores the models the instant search needs before it can open. Choosing a security subscribes to
 * its quotes, and the subscriber's callbacks fill the name, price and percent views. The search
 * button proceeds only once a name has arrived and the progress bar is hidden. Pause drops the
 * event bus and quote subscriptions, and resume restores them.
 */
package de.melretix.leverage.search.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.leverage.search.model.CBLeverageSecuritySubscriber;
import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.leverage.impl.CBLeverageFacadeImpl;
import de.melretix.module.leverage.service.models.CBLeverageSecurity;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;
import de.melretix.module.leverage.service.models.event.CBUnderlyingEvent;
import de.melretix.module.leverage.service.models.request.UnderlyingRequest;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageValueChange;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CBLeverageSearchFragment extends CCBaseFragment
        implements CBLeverageInstantSearchFragment.OnItemClickListener,
        CBLeverageSecuritySubscriber.onLeverageBindListener, ICCTrackingScreenData {

    public static final String TAG = CBLeverageSearchFragment.class.getSimpleName();
    /**
     * One instance shared by all fragments of this class; trackLeverageChange overwrites its name
     * and value before every tracking call, so it only ever holds the latest change.
     */
    private static final TrackingAction trackingAction = new TrackingAction();
    private Button searchButton;
    /**
     * Stays CALL until the radio group reports a different checked button.
     */
    private MWExerciseRight exerciseRight = MWExerciseRight.CALL;
    private ImageView minusButton;
    private ImageView plusButton;
    private EditText leverageInput;
    private RelativeLayout instantSearchContainer;
    private RadioGroup exerciseRightGroup;
    private CCTextView nameText;
    private CCTextView priceText;
    private CCTextView percentText;
    private ProgressBar progressBar;
    /**
     * Synced with the input only when a plus or minus button is pressed or when
     * buildResultFragment re-reads the input.
     */
    private double leverageValue;
    private View rootView;
    private CCRelativeLayout contentLayout;
    /**
     * Set from an instant-search pick, then replaced by each quote update in showSecurity.
     */
    private CBMarketSecurity security;
    /**
     * Null until the CBUnderlyingEvent arrives; openInstantSearch does nothing while it is null or
     * empty.
     */
    private ArrayList<CBLeverageSecurityModel> leverageModels;
    private CBLeverageSecuritySubscriber securitySubscriber = CBLeverageSecuritySubscriber.getInstance();
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    /**
     * True between onPause and the next onResume, so onResume re-registers only after a real pause
     * and not right after createContentView has already registered.
     */
    private boolean paused;

    @Override
    @NotNull
    public String getScreenName() {
        return "LeverageSearchDialogue";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cb_leverage_search, container, false);
        contentLayout = rootView.findViewById(R.id.cb_marketdata_motherlayout);
        getActivity().setTitle(R.string.leverage_search);

        bindViews();
        initListeners();
        showDefaultPage();
        // A security kept from an earlier view of this fragment is reloaded; in default screen
        // mode the last leverage is written back into the input and the result is shown again at
        // once.
        if (security != null) {
            loadSecurityDetails(security.getSecurityCode(), security.getSecurityCodeType());
            if (defaultScreenMode) {
                UiUtility.setFormattedText(leverageInput, leverageValue,
                        0, 5);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.cb_leverage_stub,
                        buildResultFragment(),
                        CBLeverageResultFragment.TAG);
            }
        }
        // Registering before the underlying request ensures its response event is received.
        eventBus.registerSubscriber(this);
        paused = false;
        // The content progress bar stays up until the underlying list event or an
        // underlying-request error hides it.
        contentLayout.showProgressBar();
        CBLeverageFacadeImpl.getInstance()
                .getUnderlylingList(this);

        return rootView;
    }

    @Override
    public void onSecurityUpdated(CBMarketSecurity security) {
        showSecurity(security);
    }

    @Override
    public String getSection() {
        return "leveragesearch";
    }

    @Override
    public void onSecuritySelected(CBLeverageSecurity security) {
        // Only name, code and code type are known here; showSecurity replaces this object with the
        // fully quoted security later.
        this.security = new CBMarketSecurity();
        this.security.setSecurityName(security.getName());
        this.security.setSecurityCode(security.getSecurityId());
        this.security.setSecurityCodeType(security.getIdentifierType());
        loadSecurityDetails(security.getSecurityId(), security.getIdentifierType());
    }

    @Override
    public void onSecurityInitial(CBMarketSecurity security) {
        // A null initial quote shows a network error and returns before the progress bar is
        // hidden.
        if (security == null) {
            UiAlertUtility.showToastMessage(getString(R.string.network_error_populating_data),
                    false);
            return;
        }

        // An empty or "n.a." short name also shows the error, but the progress bar is still hidden
        // below.
        if (security.getShortName() == null || "".equals(security.getShortName())
                || "n.a.".equals(security.getShortName())) {
            UiAlertUtility.showToastMessage(getString(R.string.network_error_populating_data),
                    false);
        }

        CoreUiUtility.INSTANCE.hideViews(progressBar);
    }

    @Override
    public void onError() {
        CoreUiUtility.INSTANCE.hideViews(progressBar);
        // Falls back to the name stored by onSecuritySelected when the quote load fails.
        nameText.setText(security.getSecurityName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBUnderlyingEvent response) {
        contentLayout.hideProgressBar();
        // Keeping the list lets the instant search open and stops onResume from requesting it
        // again.
        leverageModels = response.getLeverageSecurityModels();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens in createContentView; onResume restores it after a pause.
        securitySubscriber.unsubscribe(this);
        eventBus.unregisterSubscriber(this);
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            eventBus.registerSubscriber(this);
            // Quotes are resubscribed only for a security with both code and code type, the same
            // check loadSecurityDetails makes.
            if (security != null && security.getSecurityCode() != null
                    && security.getSecurityCodeType() != null) {
                securitySubscriber.subscribe(security.getSecurityCode(),
                        security.getSecurityCodeType(), this);
            }
            // The list is requested again only if it never arrived before the pause.
            if (leverageModels == null) {
                contentLayout.showProgressBar();
                CBLeverageFacadeImpl.getInstance()
                        .getUnderlylingList(this);
            }
        }
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    private void bindViews() {
        searchButton = rootView.findViewById(R.id.cb_leverage_search);
        minusButton = rootView.findViewById(R.id.cb_leverage_minus);
        plusButton = rootView.findViewById(R.id.cb_leverage_plus);
        exerciseRightGroup = rootView.findViewById(R.id.cb_exercise_right);
        leverageInput = rootView.findViewById(R.id.cb_input_leverage);
        instantSearchContainer = rootView.findViewById(R.id.cb_leverage_instant_search_stub);

        nameText = rootView.findViewById(R.id.cb_instantsearchpriceact_nameprice);
        percentText = rootView.findViewById(R.id.cb_instantsearchpriceact_percent);
        priceText = rootView.findViewById(R.id.cb_instantsearchpriceact_price);
        progressBar = rootView.findViewById(R.id.cb_instantsearchact_progressbar);

        RadioButton callButton = rootView.findViewById(R.id.cb_exercise_right_button_call);
        RadioButton putButton = rootView.findViewById(R.id.cb_exercise_right_button_put);

        CoreUiUtility.INSTANCE
                .applyAppTypeface(callButton, putButton, leverageInput, searchButton);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        leverageInput.addTextChangedListener(new TextWatcher() {

            private String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the text before each edit so filterInput can roll back to it; the
                // rollback's own replace runs this watcher again with the restored text, which
                // then passes the filter.
                previousText = leverageInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterInput(s, previousText);
            }
        });
        // Both touch listeners return false, so the touch is not consumed and the views still get
        // their normal handling.
        instantSearchContainer.setOnTouchListener((v, me) -> {
            return openInstantSearch(me);
        });
        leverageInput.setOnTouchListener((v, e) -> {
            return focusLeverageInput();
        });
        minusButton.setOnClickListener((v) -> {
            decreaseLeverage();
        });
        plusButton.setOnClickListener((v) -> {
            increaseLeverage();
        });
        exerciseRightGroup.setOnCheckedChangeListener((group, checkedId) -> {
            updateExerciseRight(checkedId);
        });
        searchButton.setOnClickListener(view -> {
            showResults();
        });
    }

    /**
     * Validates both inputs and marks each failing one with an error state; both checks always
     * run, so both errors can show together.
     */
    private void showResults() {
        boolean valid = true;
        // A security counts as ready only when its quote load has finished, with the progress bar
        // not visible, and a name other than the not-available text or empty is shown.
        if (security != null && progressBar.getVisibility() != View.VISIBLE
                && !nameText.getText().toString().equals(getString(R.string.not_available))
                && !nameText.getText().toString().equals("")) {
            UiUtility.setErrorState(instantSearchContainer, false);
        } else {
            UiUtility.setErrorState(instantSearchContainer, true);
            valid = false;
        }
        // An empty input or a lone comma cannot be parsed as a leverage.
        if (leverageInput.getText().length() < 1 || leverageInput.getText().toString()
                .equals(",")) {
            UiUtility.setErrorState(leverageInput, true);
            valid = false;
        } else {
            UiUtility.setErrorState(leverageInput, false);
        }
        if (valid) {
            // In default screen mode the result replaces the child stub inside this fragment;
            // otherwise it replaces the main container and is added to the back stack so back
            // returns here.
            if (defaultScreenMode) {
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.cb_leverage_stub,
                        buildResultFragment(),
                        CBLeverageResultFragment.TAG);
            } else {
                CBFragmentUtils.replaceFragmentWithBackStack(getActivity().getSupportFragmentManager(),
                        R.id.main_container, buildResultFragment(),
                        CBLeverageResultFragment.TAG);
            }
        }
    }

    private void showDefaultPage() {
        if (defaultScreenMode) {
            CBLeverageDefaultPageFragment defaultFragment = new CBLeverageDefaultPageFragment();
            CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(), R.id.cb_leverage_stub,
                    defaultFragment);
        }
    }

    private void decreaseLeverage() {
        adjustLeverage("MINUS", 5);
        UiUtility.setErrorState(leverageInput, false);
        // leverageValue already holds the adjusted value, so the tracked value is the new one.
        trackLeverageChange("ChangeLeverageValueMinusTouched", String.valueOf(leverageValue));
    }

    private void increaseLeverage() {
        adjustLeverage("PLUS", 5);
        UiUtility.setErrorState(leverageInput, false);
        trackLeverageChange("ChangeLeverageValuePlusTouched", String.valueOf(leverageValue));
    }

    private void clampLeverageValue() {
        leverageValue = leverageValue < 0 ? 0 : leverageValue;
    }

    private void updateExerciseRight(int checkedId) {
        // The checked button is recognised by its label: only text equal to the call string gives
        // CALL, and any other button gives PUT.
        if (((RadioButton) rootView.findViewById(checkedId)).getText()
                .equals(getString(R.string.call))) {
            exerciseRight = MWExerciseRight.CALL;
        } else {
            exerciseRight = MWExerciseRight.PUT;
        }
    }

    private boolean openInstantSearch(MotionEvent me) {
        // Opens only on touch down and only once the underlying list has loaded with at least one
        // entry.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            if (leverageModels != null && leverageModels.size() > 0) {
                Bundle extras = new Bundle();
                // The whole list is passed as one serializable extra.
                extras.putSerializable("CBLeverageSecurityModel", leverageModels);
                CCBaseFragment instantSearchFragment = CBLeverageInstantSearchFragment
                        .newInstance(extras);
                // This fragment is the target, and it implements the instant search's item click
                // listener, through which a pick reaches onSecuritySelected.
                instantSearchFragment.setTargetFragment(this, 0);
                // The instant search covers the default-page stub in default mode, or this
                // fragment's whole content layout otherwise.
                int containerId = defaultScreenMode ? R.id.cb_leverage_default_stub
                        : R.id.cb_marketdata_motherlayout;

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerId, instantSearchFragment,
                                CBLeverageInstantSearchFragment.TAG)
                        .addToBackStack(null)
                        .commit();
                // The input cannot take focus while the instant search is shown; touching it again
                // restores focusability through focusLeverageInput.
                leverageInput.setFocusable(false);
            }
        }
        return false;
    }

    private boolean focusLeverageInput() {
        leverageInput.setFocusableInTouchMode(true);
        return false;
    }

    private void loadSecurityDetails(String securityCode, String securityCodeType) {
        if (securityCode != null && securityCodeType != null) {
            // An empty leverage input is prefilled with 20 when a security is loaded.
            if (CoreUiUtilityKt.getTextViewTrimmed(leverageInput).isEmpty()) {
                UiUtility.setFormattedText(leverageInput, 20, 0, 5);
            }
            // Dropping every earlier subscription means quote callbacks arrive only for the newly
            // chosen security.
            securitySubscriber.unsubscribeAll();
            UiUtility.setErrorState(instantSearchContainer, false);
            // Clearing the texts and showing the progress bar makes showResults reject the search
            // until the new quote arrives.
            UiUtility.clearTexts(percentText, nameText, priceText);
            CoreUiUtility.INSTANCE.showViews(progressBar);
            securitySubscriber.subscribe(securityCode, securityCodeType, this);
        }
    }

    private void showSecurity(CBMarketSecurity mwMarketSecurity) {
        security = mwMarketSecurity;
        String percent = FormatterUtils.formatTwoDecimalsOrBlank(mwMarketSecurity.getPerfPercent());
        // The percent view is written only when a value exists; otherwise it keeps the text
        // cleared in loadSecurityDetails.
        if (!FormatterUtils.isBlankOrNotAvailable(percent)) {
            CCColorUtil.INSTANCE.setSignedValueColoredAlt(percentText, percent, "%");
        }
        nameText.setText(mwMarketSecurity.getShortName());
        String formattedPrice = FormatterUtils.formatFourDecimals(mwMarketSecurity.getPrice());
        if (!FormatterUtils.isBlankOrNotAvailable(formattedPrice)) {
            priceText.setText(formattedPrice);
            // The currency suffix depends on security type and unit price and is left off when
            // empty.
            String currency = CBMarketDataUtils
                    .getFilteredCurrency(mwMarketSecurity.getSecurityType(),
                            mwMarketSecurity.getUnitPrice(), mwMarketSecurity.getCurrency());
            if (!currency.isEmpty()) {
                priceText.append(" " + currency);
            }
            // The separator appended depends on whether the quote is real time.
            priceText.appendSeparator(mwMarketSecurity.isRealTime());
        } else {
            priceText.setText("");
        }


    }

    private void trackLeverageChange(String action, String value) {
        TrackingAction trackingAction = CBLeverageSearchFragment.trackingAction;
        trackingAction.setActionName(action);
        trackingAction.setActionValue(value);
        CCTrackingAdapter.getOmnitureTracking().trackLeverageValueChange(trackingAction);
    }

    private void adjustLeverage(String action, int amount) {
        // Worked examples: input 12 with MINUS gives 12 - 5 = 7; input 3 with MINUS gives -2,
        // which clampLeverageValue lifts to 0.
        int diff = action.equals("MINUS") ? -amount : amount;

        // With an empty input, PLUS starts at 5 and MINUS at 0, since diff is 5 or -5.
        if (CoreUiUtilityKt.getTextViewTrimmed(leverageInput).isEmpty()) {
            if (diff > -1) {
                leverageValue = diff;
            } else {
                leverageValue = 0;
            }
        } else {
            // The typed text is the base, so the step applies to what the user entered and not
            // only to the last button result.
            leverageValue = UiUtility.parseDouble(leverageInput) + diff;
            clampLeverageValue();
        }
        UiUtility.setFormattedText(leverageInput, leverageValue, 0, 5);
    }

    public static CBLeverageSearchFragment newInstance(Bundle arguments) {
        CBLeverageSearchFragment fragment = new CBLeverageSearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    // Restores the previous text if the number has more than one comma or minus sign,
    // or a minus sign that is not at the start.
    private void filterInput(Editable editText, String preText) {

        // Only the text before the first space is checked, so anything after a space passes
        // unfiltered.
        String text = editText.toString();
        String word = text.split(" ")[0];
        int valLength = editText.length();
        if (valLength > 0) {
            int count = word.indexOf(',');
            int countMinus = word.indexOf('-');
            // indexOf differing from lastIndexOf means a second occurrence: "1,2,3" has commas at
            // 1 and 3 and is rolled back, "-5" passes, and "5-" has its minus at index 1, so
            // countMinus > 0 rolls it back.
            if (count != word.lastIndexOf(',') || countMinus != word.lastIndexOf('-')
                    || countMinus > 0) {
                editText.replace(0, valLength, preText);
            }

        }
    }

    private CBLeverageResultFragment buildResultFragment() {
        // The input is re-read here, so a typed value, not just the last button result, becomes
        // the gearing.
        leverageValue = UiUtility.parseDouble(leverageInput);
        CBLeverageResultFragment resultFragment = CBLeverageResultFragment.newInstance();
        resultFragment.setSecurity(security);
        resultFragment.setGearing(leverageValue);
        resultFragment.setExerciseRight(exerciseRight);

        return resultFragment;
    }

    /**
     * Both error handlers call this for failures of any request other than the underlying list.
     */
    public void handleServiceError() {
        hideProgressBar();
        CCLogger.error(TAG, "service error in Leverage search", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCServiceErrorEvent error) {
        // Errors from requests sent by other subscribers are ignored.
        if (!error.isSenderEqualTo(this)) {
            return;
        }
        // A failed underlying-list request only hides the content progress bar, leaving
        // leverageModels null so the instant search stays closed and onResume retries after a
        // pause.
        if (error.getReqObj() instanceof UnderlyingRequest) {
            contentLayout.hideProgressBar();
            return;
        }
        handleServiceError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSystemErrorEvent error) {
        if (!error.isSenderEqualTo(this)) {
            return;
        }
        // Handled the same way as service errors.
        if (error.getReqObj() instanceof UnderlyingRequest) {
            contentLayout.hideProgressBar();
            return;
        }
        handleServiceError();
    }

    /**
     * Tracking payload for leverage changes that reports the fragment's screen name; actionName
     * stays "UNKNOWN" until the first change is tracked.
     */
    private static class TrackingAction implements ICCTrackingActionDataForLeverageValueChange {

        private String actionName = "UNKNOWN";
        private String actionValue = "";

        @NotNull
        @Override
        public String getScreenName() {
            return "LeverageSearchDialogue";
        }

        @NotNull
        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        void setActionValue(String actionValue) {
            this.actionValue = actionValue;
        }

        @NotNull
        @Override
        public String getNewLeverageValue() {
            return actionValue;
        }
    }
}
