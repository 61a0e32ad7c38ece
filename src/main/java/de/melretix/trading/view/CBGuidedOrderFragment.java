/*
 * Runs a multi-step guided buy or sell order flow on top of CBTradingFragment, with one
 * ViewFlipper child per step and a sequence indicator above them. The field currentPage picks the
 * step: it indexes CBGuidedOrderIndicator for the step logic, ICCGuidedOrderTrackingConst for
 * tracking, the flipper children and the indicator. goToNextPage checks the current step's input
 * and moves forward, while requiresLogin moves one step back. Every step change calls
 * updateStepTitle, which requests CMS help text (and, for some order types, an image) for that
 * step. The replies come back through EventBus handlers that fill a text view or a WebView.
 * currentPage is saved in the instance state and restored in onActivityCreated.
 */
package de.melretix.trading.view;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.melretix.R;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.events.CBCmsGuidedOrderContent;
import de.melretix.core.eventbus.events.error.impl.CCCMSServiceError;
import de.melretix.core.eventbus.events.error.impl.CCCMSSystemError;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.databinding.CbGuidedorderAddMainLayoutBinding;
import de.melretix.databinding.CbOrderAddMergeLayoutPart1Binding;
import de.melretix.snapshot.ui.parser.CMSMarkupParser;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTrackingNameConst;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm;
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.widgets.CBCustomSeqIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The step index currentPage is shared by two enum arrays, the flipper and the indicator, so every
 * page change has to update all of them together. If the index goes past an enum's length,
 * values()[currentPage] throws ArrayIndexOutOfBoundsException.
 */
public class CBGuidedOrderFragment extends CBTradingFragment {

    private CCTextView depotText2;
    private CCTextView headerText;
    private CCTextView priceText;
    private LinearLayout summaryLayout;
    private LinearLayout pageLayout;
    private CbGuidedorderAddMainLayoutBinding binding;
    /**
     * Zero-based index of the visible step. It is stored under
     * SAVED_INSTANCE_CURRENT_SELECTED_PAGE and only changes in goToNextPage, requiresLogin and the
     * restore step.
     */
    private int currentPage;
    /**
     * Set from the length of the chosen header array in updateOrderOptions and zero until then.
     * Because the check currentPage < pageCount is 0 < 0 at that point, goToNextPage does nothing
     * before the options are loaded.
     */
    private int pageCount;
    private CBCustomSeqIndicator seqIndicator;
    /**
     * Last HTML received without a mime type. initViews2 writes it back into htmlTextView, so the
     * text survives when the view is rebuilt.
     */
    private String cmsContent = "";
    /**
     * One screen-data object reused for every screen track; trackScreen changes its name just
     * before each call.
     */
    private final TrackingActionBychangingDepotOrAccount trackingAction2 = new TrackingActionBychangingDepotOrAccount();
    /**
     * Last tracked name. showMarketVenueDialog and trackOrderChange pass it to super in place of
     * their own argument, and the close action overwrites it with the action name.
     */
    private String trackingName = "";

    public static CBGuidedOrderFragment newInstance(Bundle arguments) {
        CBGuidedOrderFragment fragment = new CBGuidedOrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isOrderModeHidden() {
        return true;
    }

    /**
     * Clears both text views so text from the previous step is not shown while the next step's CMS
     * reply is pending.
     */
    private void clearTexts() {
        binding.primaryTextView.setText("");
        binding.htmlTextView.setText("");
    }

    /**
     * Sends this fragment as the sender, so the reply reaches
     * onEventMainThread(CBCmsGuidedOrderContent), and failures reach the two error handlers, which
     * check isSenderEqualTo(this).
     */
    private void loadGuidedInfo(String keyIdentifier) {
        clearTexts();
        CCCmsContentTypeDescriptor descriptor = new CCCmsContentTypeDescriptor(
                0,
                "trading_guided_info",
                false, defaultScreenMode,
                keyIdentifier,
                isBuyOrder()
        );
        CCCmsContentFacadeImpl.Companion.getInstance().dispatchCmsContent(descriptor, this);
    }

    /**
     * Uses the same key as the info request plus an "_image" argument. The content handler tells
     * the two kinds of reply apart only by whether the bundle carries cms_mime_type.
     */
    private void loadGuidedImage(String keyIdentifier) {
        CCCmsContentTypeDescriptor descriptor = new CCCmsContentTypeDescriptor(
                "trading_guided_info",
                false, defaultScreenMode,
                keyIdentifier,
                isBuyOrder(),
                "_image"
        );
        CCCmsContentFacadeImpl.Companion.getInstance().dispatchCmsContent(descriptor, this);
    }

    /**
     * Caches views from the merge layout and sets the WebView background to fully transparent
     * (0x00000000) so it shows the screen behind it. It must run after binding is inflated.
     */
    private void initViews2() {
        CbOrderAddMergeLayoutPart1Binding mergeLayoutPart1Binding = getMergeLayoutBinding();
        pageLayout = mergeLayoutPart1Binding.pageLayout;
        summaryLayout = mergeLayoutPart1Binding.summaryLayout;
        depotText2 = mergeLayoutPart1Binding.depotText;
        headerText = mergeLayoutPart1Binding.headerText;
        priceText = mergeLayoutPart1Binding.priceText;
        if (binding.webView != null) {
            binding.webView.setBackgroundColor(0x00000000);
        }
        binding.htmlTextView.setMovementMethod(CCCustomLinkMovementMethod.getInstance());
        binding.htmlTextView.setHtml(cmsContent, false);
    }

    private void onNextClick(View v) {
        goToNextPage();
    }

    /**
     * Maps the current step to a CMS key and always ends by requesting the info text. On the
     * ORDER_TYPE step, ids 1 to 5 also set the "_image" appendix. For example, id 1 gives
     * "trading_guided_order_type_limit", which shows optionalLayout and requests the image too,
     * but only in defaultScreenMode. An unknown id or step only logs a warning, and the info
     * request still goes out with the empty key.
     */
    private void updateStepTitle() {
        String cmdKey = "";
        String cmdAppendix = "";

        switch (CCTradingModuleConst.CBGuidedOrderIndicator.values()[currentPage]) {
            case MARKET_SELECTION:
                cmdKey = "trading_guided_market_selection";
                break;
            case STUCK:
                cmdKey = "trading_guided_stuck_selection";
                break;
            case DEPOT:
                cmdKey = "trading_guided_depot_selection";
                break;
            case KONTO:
                cmdKey = "trading_guided_konto_selection";
                break;
            case DATE:
                cmdKey = "trading_guided_date";
                break;
            case ORDER_TYPE:
                switch (orderTypeDetails.getOrderTypeId()) {
                    case 0:
                        cmdKey = "trading_guided_order_type_market";
                        break;
                    case 1:
                        cmdKey = "trading_guided_order_type_limit";
                        cmdAppendix = "_image";
                        break;
                    case 2:
                        cmdKey = "trading_guided_order_type_stop_buy";
                        cmdAppendix = "_image";
                        break;
                    case 3:
                        cmdKey = "trading_guided_order_type_stop_loss";
                        cmdAppendix = "_image";
                        break;
                    case 4:
                        cmdKey = "trading_guided_order_type_trailing_stop";
                        cmdAppendix = "_image";
                        break;
                    case 5:
                        cmdKey = "trading_guided_order_type_oco";
                        cmdAppendix = "_image";
                        break;
                    default:
                        CCLogger.warn(TAG, "Unmanaged OrderAdditionalType :" + orderTypeDetails.getOrderTypeId());
                        break;
                }
                break;
            default:
                CCLogger.warn(TAG, "Unmanaged GuidedOrderIndicator :" + CCTradingModuleConst.CBGuidedOrderIndicator.values()[currentPage].name());
                break;
        }

        // With no appendix the image area is hidden. With an appendix but defaultScreenMode false,
        // optionalLayout is neither shown nor hidden here.
        if (cmdAppendix.isEmpty()) {
            CoreUiUtility.INSTANCE.hideViews(binding.optionalLayout);
        } else {
            if (defaultScreenMode) {
                CoreUiUtility.INSTANCE.showViews(binding.optionalLayout);
                loadGuidedImage(cmdKey);
            }
        }
        loadGuidedInfo(cmdKey);
    }

    /**
     * Checks the current step, then moves one page forward. If a check fails it returns before
     * currentPage changes, so the user stays on the same step. The submit button and pageLayout
     * are hidden up front, and only the MARKET_SELECTION and ORDER_TYPE cases show submit again.
     */
    private void goToNextPage() {
        boolean showCommission = false;
        CCTradingModuleConst.CBGuidedOrderIndicator indicator = CCTradingModuleConst.CBGuidedOrderIndicator.values()[currentPage];
        submitButton.setVisibility(View.GONE);
        CoreUiUtility.INSTANCE.hideViews(pageLayout);

        if (currentPage < pageCount) {
            switch (indicator) {
                case MARKET_SELECTION:
                    // This is the same condition under which updateOrderOptions picks the shorter
                    // guided_order_headers_wo_comission array, so both places must change
                    // together.
                    final boolean isSecurityDepot = isSecurityDepot();
                    showCommission = isTradingViaComdirect() || isSecurityDepot;
                    if (showCommission) {
                        showSubmitButton();
                    }
                    break;
                case STUCK:
                    if (!isQuantityValid()) {
                        return;
                    }
                    break;
                case ORDER_TYPE:
                    if (!isInputValid()) {
                        return;
                    } else {
                        showSubmitButton();
                    }
                    break;
            }

            // Incremented before the tracking lookup and updateStepTitle, so both use the new step
            // rather than the one being left.
            currentPage++;

            //Track info screens
            trackingName = ICCTrackingNameConst.ICCGuidedOrderTrackingConst.values()[currentPage].getValue();
            trackScreen(trackingName);

            // Forward animations are set before showNext so the flip slides right-to-left;
            // requiresLogin sets the mirrored ones before showPrevious.
            updateStepTitle();
            setForwardAnimations();
            seqIndicator.next();
            binding.viewFlipper.showNext();
            // pageLayout stays hidden on every step after the first; requiresLogin shows it again
            // only on return to page 0.
            CoreUiUtility.INSTANCE.hideViews(pageLayout);

            // Both scroll views go back to the top, so each new step starts at its top.
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.pageScroll(View.FOCUS_UP);
            binding.secondScrollView.fullScroll(View.FOCUS_UP);
            binding.secondScrollView.pageScroll(View.FOCUS_UP);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTitleText(TextView view, String stepTitle) {
        if (isBuyOrder()) {
            view.setText(getResources().getString(R.string.trading_order_add_action_buy) + " (" + stepTitle + ")");
        } else {
            view.setText(getResources().getString(R.string.trading_order_add_action_sell) + " (" + stepTitle + ")");
        }
    }

    @Override
    public void updateNextOrderVisibility() {
        // intentionally empty
    }

    @Override
    protected void updateOrderOptions() {
        super.updateOrderOptions();

        final boolean isSecurityDepot = isSecurityDepot();

        final String[] pageDescription;
        if(!isTradingViaComdirect() && !isSecurityDepot) {
            pageDescription = getResources().getStringArray(R.array.guided_order_headers_all);
        } else {
            pageDescription = getResources().getStringArray(R.array.guided_order_headers_wo_comission);
        }
        pageCount = pageDescription.length;
        seqIndicator.setViews(pageDescription);
        setTitleText(headerText, exchangeCode);
        if (currentPage + 1 == pageCount) {
            showSubmitButton();
        }
        CoreUiUtility.INSTANCE.showViews(seqIndicator);
    }

    /**
     * Mirror of setForwardAnimations (slide in from the left, out to the right), used for backward
     * navigation.
     */
    private void setBackAnimations() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.cb_slide_in_left);
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.cb_slide_out_right);
        binding.contentView.setAnimation(fadeInAnimation);
        binding.viewFlipper.setInAnimation(slideIn);
        binding.viewFlipper.setOutAnimation(slideOut);
    }

    @Override
    public boolean requiresLogin() {
        if (currentPage > 0) {
            clearTexts();
            setBackAnimations();
            seqIndicator.previous();
            binding.viewFlipper.showPrevious();
            currentPage--;
            if (currentPage == 0) {
                CoreUiUtility.INSTANCE.showViews(pageLayout);
            }
            updateStepTitle();

            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.pageScroll(View.FOCUS_UP);
            binding.secondScrollView.fullScroll(View.FOCUS_UP);
            binding.secondScrollView.pageScroll(View.FOCUS_UP);

            // Puts the next button back in place of submit, undoing showSubmitButton from the
            // later step.
            if (this.currentPage < pageCount) {
                showNextButton();
            }
        } else if (this.getClass().equals(CBGuidedOrderFragment.class)) {
            openTradingView();
        } else {
            return super.requiresLogin();
        }
        return true;
    }

    /**
     * The loading button serves as the next button, and the two buttons are shown one at a time.
     */
    private void showNextButton() {
        CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
        coreUiUtility.showViews(binding.loadingButton);
        coreUiUtility.hideViews(submitButton);
    }

    /**
     * Also resets the submit label to the place-order text each time it is shown.
     */
    private void showSubmitButton() {
        CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
        coreUiUtility.hideViews(binding.loadingButton);
        coreUiUtility.showViews(submitButton);
        submitButton.setText(R.string.trading_order_action_place);
    }

    private void setForwardAnimations() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.cb_slide_out_left);
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.cb_slide_in_right);
        binding.viewFlipper.setInAnimation(slideIn);
        binding.viewFlipper.setOutAnimation(slideOut);
        binding.contentView.setAnimation(fadeInAnimation);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CbGuidedorderAddMainLayoutBinding.inflate(inflater, container, false);
        this.container = binding.getRoot();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        OrderType orderType = getArguments().getParcelable("Type");
        tradingInfo = new CCTradingInfo(orderType);

        CbOrderAddMergeLayoutPart1Binding part1Binding = CbOrderAddMergeLayoutPart1Binding.bind(binding.getRoot());
        bindSecurityIcon(part1Binding);
        bindInfoText(part1Binding);
        bindViews(binding);
        initLimitsLayout(binding.limitsLayout);
        initDateLayout(binding.dateLayout);
        initOrderInputs();
        initViews2();
        seqIndicator = (CBCustomSeqIndicator) indicatorView;
        seqIndicator.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cb_seq_progress_back_bg));
        seqIndicator.setSeqNoColor(ContextCompat.getColor(getContext(), R.color.cb_theme_primary_color));
        seqIndicator.setSeqTittleColor(ContextCompat.getColor(getContext(), R.color.white));
        if (!isBuyOrder()) {
            getActivity().setTitle(getResources().getString(R.string.trading_order_add_action_sell_wkn));
            submitButton.setBackgroundResource(R.drawable.cb_button_background);
        } else {
            getActivity().setTitle(getResources().getString(R.string.trading_order_add_action_buy_wkn));
        }

        CoreUiUtility.INSTANCE.hideViews(infoIcon);
        CoreUiUtility.INSTANCE.showViews(pageLayout);
        CoreUiUtility.INSTANCE.showViews(summaryLayout);
        setNextClickListener();
        return this.container;
    }

    private void setNextClickListener() {
        // The loading button drives forward navigation; submitButton is handled by the superclass.
        binding.loadingButton.setOnClickListener(view -> onNextClick(view));
    }

    @Override
    public void showDepot(@NotNull DepotInfoBm depotInfoBm) {
        super.showDepot(depotInfoBm);
        if (buyingPowerCurrency != null) {
            depotText2.setText(FormatterUtils.formatTwoDecimals(buyingPower) + " " + buyingPowerCurrency);
        } else {
            depotText2.setText(FormatterUtils.formatTwoDecimals(buyingPower) + " " + getResources().getString(R.string.trading_currency_euro));
        }
    }

    @Override
    public void showFeeDetails() {
        super.showFeeDetails();
        priceText.setText(depotNumber);
    }

    @Override
    public void showDisclaimer() {
        // intentionally empty
    }

    @Override
    protected void showMarketVenueDialog(String cmdKey) {
        super.showMarketVenueDialog(trackingName);
    }

    @Override
    public void onOrderTypeSelected(CCOrderTypeDetails orderType) {
        // Runs updateStepTitle again so the ORDER_TYPE help text and image match the newly chosen
        // type.
        super.onOrderTypeSelected(orderType);
        updateStepTitle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("SAVED_INSTANCE_CURRENT_SELECTED_PAGE", 0);
        }
        if (dataReady) {
            updateOrderOptions();
        }

        trackingName = ICCTrackingNameConst.ICCGuidedOrderTrackingConst.values()[currentPage].getValue();
        trackScreen(trackingName);
        seqIndicator.updateIndicators(currentPage);
        binding.viewFlipper.setDisplayedChild(currentPage);
        updateStepTitle();

        if (currentPage != 0) {
            CoreUiUtility.INSTANCE.hideViews(pageLayout);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the icon of the first menu item is replaced; inflating menu items is left to
        // elsewhere.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.cb_action_close));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBCmsGuidedOrderContent event) {
        final BaseBundle bundle = event.getBundle();
        if (bundle != null) {
            String mimeType = bundle.getString("cms_mime_type");
            if (mimeType == null) {
                cmsContent = bundle.getString("cms_content");
                binding.htmlTextView.setHtml(cmsContent, false);
                binding.primaryTextView.setVisibility(View.GONE);
                binding.htmlTextView.setVisibility(View.VISIBLE);
            } else {
                String data = bundle.getString("cms_content");
                CCLogger.verboseTagged(TAG, "cmsData :::: " + data);
                CMSMarkupParser parser = new CMSMarkupParser(data);
                String imageSrc = parser.getImageSrc();
                if (!imageSrc.trim().isEmpty()) {
                    data = parser.getFullWidthImageHtml();
                }
                binding.webView.setInitialScale(100);
                binding.webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_close) {
            // Track GuidedOrderCloseTouched
            trackingName = "GuidedOrderCloseTouched";
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
                /**
                 * @return tracking name of the current step of the guided order flow
                 */
                @NotNull
                @Override
                public String getScreenName() {
                    return ICCTrackingNameConst.ICCGuidedOrderTrackingConst.values()[currentPage].getValue();
                }

                /**
                 * @return the current tracking name
                 */
                @NotNull
                @Override
                public String getActionName() {
                    return trackingName;
                }
            });
            openTradingView();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onActivityCreated reads back.
        outState.putInt("SAVED_INSTANCE_CURRENT_SELECTED_PAGE", currentPage);
    }

    /**
     * Saves the order state into this fragment's arguments, then replaces this fragment with a
     * plain CBTradingFragment built from a copy of those arguments without the instance id.
     * Pending refresh is set on it, and it goes into container_view under TRADING_VIEW_TAG.
     */
    private void openTradingView() {
        clearFocus();
        saveState(getArguments());
        CBTradingFragment nextFragment = CBTradingFragment.newInstance(
                CBFragmentUtils.copyBundleWithoutInstanceId(getArguments()));
        nextFragment.setPendingRefresh(true);
        CBFragmentUtils.replaceFragmentWithTag(getFragmentManager(), R.id.container_view,
                nextFragment,
                "TRADING_VIEW_TAG");
    }

    /**
     * Changes the shared screen-data object before each call, so every tracked screen carries the
     * name passed here.
     */
    private void trackScreen(String trackingName) {
        trackingAction2.setScreenName(trackingName);
        CCTrackingAdapter.getOmnitureTracking().trackScreen(trackingAction2);
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Depends only on buy or sell. trackingAction2 also reports it as the section for each
        // step screen.
        return isBuyOrder() ? "New:Ordermaske:Gef\u00fchrteOrderEingabeKauf" : "New:Ordermaske:Gef\u00fchrteOrderEingabeVerkauf";
    }

    @Override
    protected void trackOrderChange(String orderType) {
        super.trackOrderChange(this.trackingName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSSystemError event) {
        if (event.isSenderEqualTo(this)) {
            showErrorMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSServiceError event) {
        if (event.isSenderEqualTo(this)) {
            showErrorMessage();
        }
    }

    /**
     * Replaces the help text with the general error text and hides the image area, so no content
     * from an earlier step stays visible.
     */
    private void showErrorMessage() {
        binding.primaryTextView.setText(getString(R.string.trading_general_error_text));
        binding.primaryTextView.setVisibility(View.VISIBLE);
        binding.htmlTextView.setVisibility(View.GONE);
        CoreUiUtility.INSTANCE.hideViews(binding.optionalLayout);
    }

    /**
     * Screen data that reports the last name set through setScreenName, or "UNKNOWN" before the
     * first call. The section is always taken from the outer fragment's buy or sell screen name.
     */
    private final class TrackingActionBychangingDepotOrAccount implements ICCTrackingScreenData {

        private String screenName = "UNKNOWN";

        void setScreenName(String str) {
            this.screenName = str;
        }

        @NotNull
        @Override
        public String getScreenName() {
            return screenName;
        }

        @Override
        public String getSection() {
            return CBGuidedOrderFragment.this.getScreenName();
        }
    }
}
