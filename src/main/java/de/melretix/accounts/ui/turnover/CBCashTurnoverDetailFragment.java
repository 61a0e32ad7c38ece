/*
 * Shows one cash turnover in a modal window and lets the user edit its tags, flag and category and
 * see its direct-debit details. onCreate reads the turnover and account from the arguments, and
 * onCreateView binds the views and fills them from that parcelled turnover. Each onResume
 * registers on the event bus and asks the facade for the turnover details and the tag list; the
 * answers come back as events on the main thread, filtered by sender, and refresh the IBAN, BIC,
 * mandate and creditor fields and the tag suggestions. Category changes go to the callback
 * fragment at once, while tag and flag changes are compared with the original turnover and
 * reported in closeWindow. The saving flag blocks closing while a category-uncertainty clear
 * request is pending.
 */
package de.melretix.accounts.ui.turnover;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;

import de.melretix.accounts.ui.financeplanner.analysis.PfmCategoryChooserFragment;
import de.melretix.accounts.ui.financeplanner.utils.CBAssetsUtils;
import de.melretix.accounts.ui.turnover.listeners.CBTransactionTagsUpdateListener;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateCategoryListener;
import de.melretix.authentication.AccountsInfoCache;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.mapper.MWAccountToAccountBmMapper;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.accounts.model.helper.PfmSubCategory;
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword;
import de.melretix.module.accounts.model.webservice.request.cashturnover.MWCashTurnoverDetailInqRequest;
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest;
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverDetailInqResponse;
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse;
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagsInqResponse;
import de.melretix.module.login.model.service.response.MWAccount;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.CBUIAnimationUtils;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CBTokenizedTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Overlay screen that shows the details of a single turnover. It contains method for controls
 * availability and logic
 */

public class CBCashTurnoverDetailFragment
        extends CCModalWindowFragment
        implements
        AuthenticationListener,
        ICCTrackingScreenData,
        ICashTurnoverUpdateCategoryListener,
        CBTransactionTagsUpdateListener,
        CBDirectDebitReturnDetails
        .DirectDebitConfirmListener {
    /**
     * Shared facade for all server requests. Each call passes this fragment as sender, so the
     * event handlers can drop results that belong to other screens.
     */
    protected final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion
            .getInstance();
    /**
     * Subscribers are registered only between onResume and onPause, so no response is handled
     * while the fragment is paused.
     */
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private ScrollView scrollView;
    /**
     * Assigned in bindViews. categoryNameCompact is looked up only on tablets, and every use of it
     * is guarded by CCConfigBase.isTablet().
     */
    private TextView transactionDate, valueDate, bookingType, ibanView, ibanLabel, bicLabel,
            sepaPurposeView, bicView, categoryNameCompact, accountLabel, endToEndText,
            endToEndLabel,
            receiverName, amountView, categoryToggle, tagsToggle, categoryName, ownerView;
    private View keywordPanel;
    private LinearLayout categoryPanel, tagsPanel, ibanRow, bicRow;
    private ImageView categoryIcon, categoryIconSecondary, categoryPickerIcon, splitIndicator, flagIcon, tagsIndicator, uncertainIcon;
    private TextView keywordToggle;
    private CBTokenizedTextView tagsView, suggestionsView;
    private EditText tagInput;
    private View errorAnchor;
    /**
     * Set by showCategory from a facade lookup. It stays null until a category id has been shown,
     * and updateCategoryIcon does nothing while it is null.
     */
    private PfmSubCategory category;
    /**
     * currentColor tints the category name and icons. categoryColor comes from the argument
     * account info and takes its place when the screen was opened from analysis.
     */
    private int currentColor, categoryColor;
    /**
     * saving is true while an uncertainty-clear request is outstanding. The error and success
     * handlers reset it, and closeWindow returns early while it is set.
     */
    private boolean fromAnalysis,saving;

    /**
     * Copied from accountInfo in onCreate and shown in the account label by bindDetails.
     */
    private String accountNo;

    private String accountOwner;

    /**
     * When null, bindDetails replaces it with "DEFAULT" before looking up the display name.
     */
    private String accountType;

    private CCRelativeLayout contentLayout;

    private CCTextView returnButton;

    private CCTextView mandateLabel, mandateValue, creditorLabel, creditorValue;

    /**
     * Full keyword list from the latest tags response, handed to the all-tags screen.
     */
    private ArrayList<PfmTransactionKeyword> tags;

    /**
     * Either the account passed in the arguments or, when opened from analysis, the account found
     * by resolveAccountInfo.
     */
    private PfmAccountInfo accountInfo;

    /**
     * Tag names from the latest tags response. updateSuggestions draws its suggestions from this
     * list.
     */
    private ArrayList<String> tagNames;

    /**
     * Parcelled turnover from the arguments. The detail response writes the reference, mandate and
     * creditor into it, and its tag array is the "before" state that closeWindow compares against.
     */
    private CBCashTurnoverDetails turnover;

    /**
     * Factory method
     */
    public static CBCashTurnoverDetailFragment newInstance(Bundle arguments) {
        // The bundle must hold the keys read in onCreate and onCreateView, including
        // "extended_area", whose value is compared with equals.
        CBCashTurnoverDetailFragment fragment = new CBCashTurnoverDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PfmAccountInfo tempAccountInfo;
        // The argument account is always read, because its category colour is used even when
        // fromAnalysis replaces the account itself.
        tempAccountInfo = getArguments().getParcelable("SelectedClientInfoAccount");
        turnover = getArguments().getParcelable("SELECTED_CASH_TURNOVER_DETAIL");
        fromAnalysis = getArguments().getBoolean("IS_FROM_ANALYSIS", false);
        if (!fromAnalysis) {
            accountInfo = tempAccountInfo;
        } else {
            // From analysis, the account is matched by IBAN against the cached accounts. onCreate
            // then reads its number, owner and type.
            accountInfo = resolveAccountInfo();
        }
        categoryColor = tempAccountInfo.getCategoryColor();
        accountNo = accountInfo.getAccountNo();
        accountOwner = accountInfo.getOwnerName();
        accountType = accountInfo.getAccountTypeDescription();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an authenticated login the bare layout is returned unbound. onResume then calls
        // onLogOut, which navigates back.
        View view = inflater.inflate(2131558483, container, false);
        if(!CBLoginCredentials.isAuthenticated()){
            return view;
        }
        TextView headerTitle = (TextView) view.findViewById(2131364983);
        headerTitle.setText(getString(2131886560));
        // bindViews assigns the fields that bindAmount uses, so it must run first. It also runs
        // bindDetails, so the argument data shows before any server response arrives.
        bindViews(view);
        bindAmount();
        contentLayout = (CCRelativeLayout) view;
        // Empty view given to the content layout; the layout uses it together with its loading
        // state.
        contentLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(2131558627, null,
                false));
        errorAnchor = view.findViewById(2131362423);
        if (getDialog() != null) {
            // Adjusts the soft-input mode of the dialog window so the keyboard opened for tag
            // entry fits with the content.
            CCKeyBoardStatus.adjustSoftInput(getDialog().getWindow());
        }
        // An "extended_area" value of "keyword" opens the keyword panel at once. The argument must
        // be present, because equals is called on it directly.
        if (getArguments().getString("extended_area").equals("keyword")) {
            showPanel(keywordPanel);
            // Scrolls to the bottom after one second so the newly opened keyword panel comes into
            // view.
            scrollView.postDelayed(this::scrollToBottom, 1000);
        }
        return view;
    }

    /**
     * A parent category id, when present, overrides the category's own id. For example, id 12 with
     * parent 3 shows the icon for 3. The value -1 marks both "no id" and "no icon", and in either
     * case the icons are left unchanged. The icons use currentColor, so showCategory must have run
     * first.
     */
    private void updateCategoryIcon() {
        if (category != null) {
            int categoryId = -1, categoryIconId = -1;
            if (category.getCategoryID() != null) {
                categoryId = category.getCategoryID().intValue();
            }
            if (category.getParentCategoryID() != null) {
                categoryId = category.getParentCategoryID().intValue();
            }
            if (categoryId != -1) {
                categoryIconId = CBAssetsUtils.getIconResId(categoryId);
                if (categoryIconId != -1) {
                    categoryIcon.setImageResource(categoryIconId);
                    categoryIconSecondary.setImageResource(categoryIconId);
                    categoryIcon.setColorFilter(currentColor);
                    categoryIconSecondary.setColorFilter(currentColor);
                }
            }
        }
    }

    /**
     * Passes the turnover's stored category id as the old id, next to the new one. Nothing happens
     * unless the callback fragment implements ICashTurnoverUpdateListener, and the turnover's own
     * category id is not changed here.
     */
    private void notifyCategoryChanged(final Integer newCategoryId, Boolean automatic) {
        if (getCallbackFragment() instanceof ICashTurnoverUpdateListener) {
            ICashTurnoverUpdateListener callback = (ICashTurnoverUpdateListener)
                    getCallbackFragment();
            callback.updateCategory(turnover.getTransactionId(), turnover.getCategorieID(),
                    newCategoryId, automatic);
        }
    }

    /**
     * Ignores errors from other senders. Otherwise it unblocks the UI and clears saving. A failed
     * uncertainty clear restores the icon and shows a toast, a failed detail request is silent,
     * and any other failure shows the error anchor and the system error.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSystemErrorEvent event) {
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        contentLayout.setUserInteractionEnable(true);
        contentLayout.hideLoading();
        saving = false;
        if (event.getReqObj() instanceof MWPfmTransactionCategoryUncertaintyClearRequest) {
            uncertainIcon.setImageResource(2131231202);
            UiAlertUtility.showToastMessage(
                    getResources().getString(2131887978),
                    false);
            return;
        } else if (event.getReqObj() instanceof MWCashTurnoverDetailInqRequest) {
            return;
        }
        contentLayout.show(errorAnchor);
        showSystemError(event);
    }

    /**
     * Same handling as the system error above, except that showSystemError is not called.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCServiceErrorEvent event) {
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        contentLayout.setUserInteractionEnable(true);
        contentLayout.hideLoading();
        saving = false;
        if (event.getReqObj() instanceof MWPfmTransactionCategoryUncertaintyClearRequest) {
            uncertainIcon.setImageResource(2131231202);
            UiAlertUtility.showToastMessage(
                    getResources().getString(2131887978),
                    false);
            return;
        } else if (event.getReqObj() instanceof MWCashTurnoverDetailInqRequest) {
            return;
        }
        contentLayout.show(errorAnchor);
    }

    /**
     * Handles three response types: uncertainty cleared, the tag list, and the turnover details.
     * saving is reset for all of them.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBAccountInfoEvent event) {
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        saving = false;
        Object response = event.getResponse();
        if (response instanceof MWPfmTransactionCategoryUncertaintyClearResponse) {
            CCLogger.infoWithClass(null, "CBFPlanTransactionCategory", "UncertaintyClearResponse");
            contentLayout.setUserInteractionEnable(true);
            contentLayout.hideLoading();
            // Reports new category id 0 with the automatic flag false, then hides the uncertainty
            // icon.
            notifyCategoryChanged(0, false);
            uncertainIcon.setVisibility(View.GONE);
        } else if (response instanceof MWPfmTransactionTagsInqResponse) {
            MWPfmTransactionTagsInqResponse transactions = (MWPfmTransactionTagsInqResponse)
                    response;
            // Keeps both lists: the names feed the suggestions, and the keyword objects go to the
            // all-tags screen.
            tagNames = transactions.getTagNames();
            tags = transactions.getTags();
            updateSuggestions();
        } else if (response instanceof MWCashTurnoverDetailInqResponse) {
            contentLayout.hideLoading();
            MWCashTurnoverDetailInqResponse inqResponse = (MWCashTurnoverDetailInqResponse)
                    response;
            String endToRef = inqResponse.getEndToEndReference();
            // Writes the server values into the parcelled turnover, so the return-details screen
            // and bindDetails see them.
            turnover.setReferenceText(endToRef);
            turnover.setMandateReference(inqResponse.getMandateId());
            turnover.setCreditorsId(inqResponse.getIdentificationOpponent());
            endToEndText.setText(endToRef);
            // The strings parse to 0 and 8, which are View.VISIBLE and View.GONE. The return
            // button appears only for reversible direct debits.
            String directDebit = turnover.isDirectDebitReversiable() ? "0" : "8";
            returnButton.setVisibility(Integer.parseInt(directDebit));
            // Mandate and creditor rows are each shown only when their value is non-empty, and
            // otherwise removed from the layout.
            mandateLabel.setVisibility(StringUtils.isNotEmpty(turnover
                    .getMandateReference()) ? View.VISIBLE : View.GONE);
            mandateValue.setVisibility(StringUtils.isNotEmpty(turnover
                    .getMandateReference()) ? View.VISIBLE : View.GONE);
            mandateValue.setText(turnover.getMandateReference());
            creditorLabel.setVisibility(StringUtils.isNotEmpty(turnover
                    .getCreditorsId()) ? View.VISIBLE : View.GONE);
            creditorValue.setVisibility(StringUtils.isNotEmpty(turnover
                    .getCreditorsId()) ? View.VISIBLE : View.GONE);
            creditorValue.setText(turnover.getCreditorsId());
            int visibility = View.VISIBLE;
            // IBAN and BIC are shown only when both are non-empty. For example, an IBAN with an
            // empty BIC hides both.
            if (!StringUtils.isNotEmpty(inqResponse.getIbanOpponent()) || !StringUtils
                    .isNotEmpty(inqResponse.getBicOpponent())) {
                visibility = View.GONE;
            }
            // Splits the IBAN into groups of four characters for display.
            ibanView.setText(FormatterUtils.groupIntoChunks(inqResponse.getIbanOpponent(), 4));
            bicView.setText(inqResponse.getBicOpponent());
            ibanLabel.setVisibility(visibility);
            bicLabel.setVisibility(visibility);
            bicView.setVisibility(visibility);
            ibanView.setVisibility(visibility);
            // The surrounding IBAN and BIC rows are bound only for tablet layouts.
            if (CCConfigBase.isTablet()) {
                bicRow.setVisibility(visibility);
                ibanRow.setVisibility(visibility);
            }
            // Rebinds the details with the updated turnover and sets the click listeners again.
            bindDetails();
        }
    }

    /**
     * Fills the detail fields from the turnover. The indicators are only ever set VISIBLE here and
     * never hidden, so repeated calls leave them shown.
     */
    private void bindDetails() {
        transactionDate.setText(turnover.getTransactionDate());
        valueDate.setText(turnover.getValueDate());
        bookingType.setText(turnover.getBookingTypeText());
        sepaPurposeView.setText(turnover.getSepaPurpose());
        ownerView.setText(accountOwner);
        // Builds the account label from the type name and the number. For example, account "123"
        // gives "<type name> (123)", and a null number leaves only a trailing space after the
        // name.
        String ac = accountNo == null ? "" : "(" + accountNo + ")";
        if (accountType == null) {
            accountType = "DEFAULT";
        }
        String actType = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(accountType);
        accountLabel.setText(String.format("%s %s", actType, ac));
        CoreUiUtility.INSTANCE.showViews(endToEndLabel);
        CoreUiUtility.INSTANCE.showViews(endToEndText);
        // The split indicator also appears when the amount differs from the original amount, not
        // only for split children.
        if (turnover.isSplitChild() || !turnover.isAmountAndOriginalAmtEqual()) {
            splitIndicator.setVisibility(View.VISIBLE);
        }
        if (turnover.isFlagged()) {
            flagIcon.setVisibility(View.VISIBLE);
            flagIcon.setSelected(true);
        }
        if (turnover.getTags() != null && turnover.getTags().length > 0) {
            tagsIndicator.setVisibility(View.VISIBLE);
        }
        bookingType.setText(turnover.getBookingTypeText());
        if (turnover.getCategorieID() != null) {
            showCategory(turnover.getCategorieID());
        }
        // Shown only while the category is uncertain and the user has not confirmed it. It is
        // tinted with the colour that showCategory just set.
        if (turnover.isCategoryUncertain() && !turnover.isUserConfirmedUncertainty()) {
            uncertainIcon.setVisibility(View.VISIBLE);
            uncertainIcon.setColorFilter(currentColor);
        }
        categoryPickerIcon.setOnClickListener(this::openCategoryChooser);
        categoryName.setOnClickListener(this::openCategoryChooserFromName);
        updateCategoryIcon();
        // Replaces the tokens in the tag view with the turnover's tags.
        if ((turnover.getTags() != null ? turnover.getTags().length : 0) > 0) {
            String[] str = turnover.getTags();
            tagsView.setTokens(str, false);
        }
        Drawable leftDrawable = UiUtility.tintDrawable(ContextCompat.getDrawable(getContext(), 2131231152),
                ContextCompat.getColor(getContext(), 2131100647));
        Drawable rightDrawable = UiUtility.tintDrawable(ContextCompat.getDrawable(getContext(), 2131231128),
                ContextCompat.getColor(getContext(), 2131100647));
        returnButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable,
                null);
        // Padding in pixels between the button text and its two tinted drawables.
        returnButton.setCompoundDrawablePadding(15);
        returnButton.setOnClickListener(this::openReturnDetails);
    }

    /**
     * A "-" sign indicator is put in front of the formatted amount. A null amount shows "n.a." and
     * skips the currency.
     */
    private void bindAmount() {
        receiverName.setText(turnover.getReceiverName());
        if (turnover.getAmount() != null) {
            String formattedValue = formatAmount(turnover.getDebitCredit(), turnover.getAmount());
            CCColorUtil.INSTANCE.setAmountWithIndicator(amountView, formattedValue,
                    turnover.getCurrency());
        } else {
            amountView.setText("n.a.");
        }
    }

    /**
     * Copies the tag names, removes those already shown as tokens (case-sensitive) and offers at
     * most the first three. For example, names [a,b,c,d,e] with token [b] give a, c, d. Nothing
     * happens before the tag response has arrived.
     */
    private void updateSuggestions() {
        if (tagNames != null) {
            List<String> suggestions = Lists.newArrayList(tagNames);
            suggestions.removeAll(Arrays.asList(tagsView.getTokenizedStrings()));
            int count = Math.min(suggestions.size(), 3);
            List<String> candidates = suggestions.subList(0, count);
            suggestionsView.setTokens(candidates.toArray(new String[count]),
                    false);
        }
    }

    /**
     * Expands the given panel. If another panel is open, it is collapsed first and its toggle
     * arrow is reset; the caller sets the arrow of the new panel.
     */
    private void showPanel(View panel) {
        View current = getVisiblePanel();
        if (current == null) {
            CBUIAnimationUtils.expand(panel);
        } else if (current == keywordPanel) {
            CCKeyBoardStatus.hideKeyboard(tagInput);
            CBUIAnimationUtils.collapseThenExpand(keywordPanel, panel);
            keywordToggle.setCompoundDrawablesWithIntrinsicBounds(2131231100, 0,
                    0, 0);
        } else if (current == tagsPanel) {
            CBUIAnimationUtils.collapseThenExpand(tagsPanel, panel);
            // The collapsed-row category icon is hidden while the category panel is open, so it is
            // shown again when that panel closes.
            categoryIcon.setVisibility(View.VISIBLE);
            if (CCConfigBase.isTablet()) {
                categoryNameCompact.setVisibility(View.VISIBLE);
            }
            tagsToggle.setCompoundDrawablesWithIntrinsicBounds(2131231100, 0, 0
                    , 0);
        } else if (current == categoryPanel) {
            CBUIAnimationUtils.collapseThenExpand(categoryPanel, panel);
            categoryIcon.setVisibility(View.GONE);
            if (CCConfigBase.isTablet()) {
                categoryNameCompact.setVisibility(View.GONE);
            }
            categoryToggle.setCompoundDrawablesWithIntrinsicBounds(2131231100, 0
                    , 0, 0);
        }
    }

    /**
     * Case-insensitive membership test. For example, "Food" matches "food". An empty array gives
     * false.
     */
    private static boolean containsIgnoreCase(String[] existingTags, String tag) {
        for (String existingTag : existingTags) {
            if (existingTag.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the keyword, category and tags panels in that order and returns the first visible
     * one, or null when all are hidden.
     */
    private View getVisiblePanel() {
        View[] views = new View[]{keywordPanel, categoryPanel, tagsPanel};
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Only a "-" indicator is prefixed. Any other indicator or null gives the unsigned value. For
     * example, "-" with 12.5 gives "-" followed by the two-decimal text.
     */
    private static String formatAmount(String signIndicator, Double amount) {
        if (signIndicator != null && signIndicator.equalsIgnoreCase("-")) {
            return signIndicator + FormatterUtils.formatTwoDecimalsOrBlank(amount);
        } else {
            return FormatterUtils.formatTwoDecimalsOrBlank(amount);
        }
    }

    /**
     * Looks up the subcategory in the facade. Outside analysis its colour is used, and black when
     * it has none; from analysis the argument colour always wins.
     */
    private void showCategory(int categoryId) {
        category = accountsFacade.getSubcategory(categoryId);
        if (fromAnalysis) {
            currentColor = categoryColor;
        } else {
            currentColor = category.getColorCode() == null ? Color.BLACK : category.getColorCode();
        }
        categoryName.setText(category.getCategoryName());
        categoryName.setTextColor(currentColor);
        categoryPickerIcon.setColorFilter(currentColor);
        if (CCConfigBase.isTablet()) {
            categoryNameCompact.setText(category.getCategoryName());
            categoryNameCompact.setTextColor(currentColor);
        }
    }

    /**
     * Binds the views and wires every listener. It ends with bindDetails, so all fields must be
     * assigned before that call.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(2131362385);
        ImageView closeButton = view.findViewById(2131363299);
        closeButton.setOnClickListener(this::onCloseClicked);
        keywordPanel = view.findViewById(2131364600);
        keywordToggle = view.findViewById(2131364601);
        receiverName = view.findViewById(2131362386);
        amountView = view.findViewById(2131362374);
        transactionDate = view.findViewById(2131362379);
        valueDate = view.findViewById(2131362389);
        bookingType = view.findViewById(2131362380);
        ibanView = view.findViewById(2131362377);
        ibanLabel = view.findViewById(2131362378);
        sepaPurposeView = view.findViewById(2131362381);
        bicView = view.findViewById(2131362375);
        bicLabel = view.findViewById(2131362376);
        ownerView = view.findViewById(2131362372);
        accountLabel = view.findViewById(2131362373);
        endToEndText = view.findViewById(2131362383);
        endToEndLabel = view.findViewById(2131362384);
        categoryToggle = view.findViewById(2131362154);
        categoryPanel = view.findViewById(2131362155);
        returnButton = view.findViewById(2131362734);
        tagsToggle = view.findViewById(2131361905);
        tagsPanel = view.findViewById(2131361872);
        categoryIcon = view.findViewById(2131362412);
        categoryIconSecondary = view.findViewById(2131362410);
        categoryName = view.findViewById(2131362408);
        uncertainIcon = view.findViewById(2131365015);
        categoryPickerIcon = view.findViewById(2131362411);
        mandateLabel = view.findViewById(2131363651);
        mandateValue = view.findViewById(2131363650);
        creditorLabel = view.findViewById(2131362597);
        creditorValue = view.findViewById(2131362596);
        ibanRow = view.findViewById(2131363281);
        bicRow = view.findViewById(2131363282);
        tagsView = view.findViewById(2131364630);
        // After a token click in the tag view, the suggestions are recomputed against the current
        // tokens.
        tagsView.setTokenListener(new CBTokenizedTextView.ICBTokenListener() {
            @Override
            public void onTokenClicked(String token) {
                updateSuggestions();
            }
        });
        suggestionsView = view.findViewById(2131364629);
        CCTextView allTags = view.findViewById(2131365043);
        // A clicked suggestion becomes a tag token. Recomputing then drops it from the suggestions
        // and can bring in the next name.
        suggestionsView.setTokenListener(new CBTokenizedTextView.ICBTokenListener() {
            @Override
            public void onTokenClicked(String token) {
                tagsView.addToken(token, false);
                updateSuggestions();
            }
        });
        allTags.setOnClickListener(this::openAllTags);
        if (CCConfigBase.isTablet()) {
            categoryNameCompact = view.findViewById(2131362409);
        }
        splitIndicator = view.findViewById(2131364475);
        flagIcon = view.findViewById(2131364485);
        tagsIndicator = view.findViewById(2131364599);
        tagInput = view.findViewById(2131364854);
        CoreUiUtility.INSTANCE.applyAppTypeface(tagInput);
        keywordToggle.setOnClickListener(this::toggleKeywordPanel);
        categoryToggle.setOnClickListener(this::toggleCategoryPanel);
        View.OnClickListener tagsListener = this::toggleTagsPanel;
        view.findViewById(2131362407).setOnClickListener(tagsListener);
        // Flips only the local selected state. The change reaches the server through closeWindow,
        // which compares it with turnover.isFlagged.
        flagIcon.setOnClickListener(CBCashTurnoverDetailFragment:: toggleFlag);
        // Starts the server request that clears the category uncertainty.
        uncertainIcon.setOnClickListener(this::markUncertaintyClear);
        // Listeners
        View addTagButton;
        addTagButton = view.findViewById(2131362210);
        addTagButton.setOnClickListener(this::onAddTagClicked);
        tagInput.setOnEditorActionListener(this::onEditorAction);
        bindDetails();
    }

    /**
     * True when the local flag state differs from the turnover's stored flag.
     */
    private boolean isFlagChanged() {
        return flagIcon.isSelected() != turnover.isFlagged();
    }

    /**
     * Opens the category chooser with the turnover and its suggested category ids. The chosen
     * category comes back through onCategorySelected.
     */
    private void openCategoryChooser(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_CASH_TURNOVER_DETAIL", turnover);
        PfmCategoryChooserFragment fragment = PfmCategoryChooserFragment.newInstance(bundle);
        fragment.setCategoryListener(this);
        fragment.setSuggestedCategories(CCUtils.INSTANCE.toIntArray(
                turnover.getSuggestedCategories()));
        if (null != navigationHelper) {
            navigationHelper.replaceFragment(fragment);
        }
    }

    /**
     * Same as openCategoryChooser, bound to a tap on the category name.
     */
    private void openCategoryChooserFromName(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_CASH_TURNOVER_DETAIL", turnover);
        PfmCategoryChooserFragment fragment = PfmCategoryChooserFragment.newInstance(bundle);
        fragment.setCategoryListener(this);
        fragment.setSuggestedCategories(CCUtils.INSTANCE.toIntArray(
                turnover.getSuggestedCategories()));
        if (null != navigationHelper) {
            navigationHelper.replaceFragment(fragment);
        }
    }

    /**
     * Opens the direct-debit return screen with the turnover and account, and sets this fragment
     * as its target. This class implements that screen's confirm listener.
     */
    private void openReturnDetails(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_CASH_TURNOVER_DETAIL", turnover);
        bundle.putParcelable("SelectedClientInfoAccount", accountInfo);
        CBDirectDebitReturnDetails returnDetails = CBDirectDebitReturnDetails.newInstance(bundle);
        returnDetails.setNavigation(true);
        returnDetails.setTargetFragment(this, 0);
        if (null != navigationHelper) {
            navigationHelper.replaceFragment(returnDetails);
        }
    }


    private void onCloseClicked(View view) {
        closeWindow();
    }

    /**
     * Hands the last loaded keyword list to the all-tags screen and sets this fragment as target.
     * Renames and deletions come back through onKeywordsRenamed and onKeywordsDeleted.
     */
    private void openAllTags(View view) {
        CCBaseDialogFragment tagsFragment = (PfmViewAllTagsFragment) new PfmViewAllTagsFragment()
                .withTags(tags).setNavigation(true);
        tagsFragment.setTargetFragment(this,0);
        if (null != navigationHelper) {
            navigationHelper.replaceFragment(tagsFragment);
        }
    }

    /**
     * The toggle's tag records the requested state. Collapsing also hides the keyboard of the tag
     * input, and the arrow drawable follows the new state.
     */
    private void toggleKeywordPanel(View toggle) {
        int indicator;
        if (keywordPanel.getVisibility() == View.VISIBLE) {
            toggle.setTag(View.GONE);
            CBUIAnimationUtils.collapse(keywordPanel);
            CCKeyBoardStatus.hideKeyboard(tagInput);
            indicator = 2131231100;
        } else {
            showPanel(keywordPanel);
            toggle.setTag(View.VISIBLE);
            indicator = 2131231155;
        }
        keywordToggle.setCompoundDrawablesWithIntrinsicBounds(indicator, 0, 0, 0);
    }

    /**
     * Same open/close logic as the keyword toggle, applied to the category panel.
     */
    private void toggleCategoryPanel(View categoryToggle) {
        int indicator;
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            categoryToggle.setTag(View.GONE);
            CBUIAnimationUtils.collapse(categoryPanel);
            indicator = 2131231100;
        } else {
            showPanel(categoryPanel);
            categoryToggle.setTag(View.VISIBLE);
            indicator = 2131231155;
        }
        this.categoryToggle.setCompoundDrawablesWithIntrinsicBounds(indicator, 0, 0, 0);
    }

    /**
     * Closing the tags panel brings back the collapsed category icon, and on tablets the compact
     * category name as well.
     */
    private void toggleTagsPanel(View tagsToggle) {
        int indicator;
        if (tagsPanel.getVisibility() == View.VISIBLE) {
            CBUIAnimationUtils.collapse(tagsPanel);
            tagsToggle.setTag(View.GONE);
            categoryIcon.setVisibility(View.VISIBLE);
            if (CCConfigBase.isTablet()) {
                categoryNameCompact.setVisibility(View.VISIBLE);
            }
            indicator = 2131231100;
        } else {
            showPanel(tagsPanel);
            tagsToggle.setTag(View.VISIBLE);
            indicator = 2131231155;
        }
        this.tagsToggle.setCompoundDrawablesWithIntrinsicBounds(indicator, 0, 0, 0);
    }

    /**
     * Static, because it touches only the clicked view's selected state.
     */
    private static void toggleFlag(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * Shows the pending icon and sets saving before sending the request. The transaction id must
     * parse as a long, or parseLong throws NumberFormatException. Without an id the toast is shown
     * and the icon and flag are restored at once.
     */
    private void markUncertaintyClear(View view) {
        CCTrackingAdapter.getOmnitureTracking().trackCustomEvent(getScreenName());
        uncertainIcon.setImageResource(2131231203);
        saving = true;
        if (turnover.getTransactionId() != null) {
            long categoryUpdate = Long.parseLong(turnover.getTransactionId());
            accountsFacade.categoryUncertaintyClear(categoryUpdate, this);
        } else {
            UiAlertUtility.showToastMessage(getResources().getString(2131887978), false);
            uncertainIcon.setImageResource(2131231202);
            saving = false;
            return;
        }
        // Interaction stays blocked until one of the event handlers re-enables it.
        contentLayout.setUserInteractionEnable(false);
        contentLayout.setLoadingViews();

    }

    private void onAddTagClicked(View button) {
        addTagFromInput();
    }

    /**
     * Adds the tag on search or done actions, or on an Enter key-down. It returns false, so the
     * editor's default handling still runs.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The key event is null when the action comes from an IME action button
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            addTagFromInput();
        }
        return false;
    }

    /**
     * Trims the input. Empty text or a case-insensitive duplicate is ignored and the input is
     * kept; otherwise the input is cleared and the tag added.
     */
    private void addTagFromInput() {
        String tag = tagInput.getText().toString().trim();
        if (!tag.isEmpty() && !containsIgnoreCase(tagsView.getTokenizedStrings(), tag)) {
            tagInput.setText("");
            tagsView.addToken(tag, false);
        }
    }

    private void scrollToBottom() {
        // Scrolls to the bottom coordinate of the scroll view itself.
        scrollView.smoothScrollTo(0, scrollView.getBottom());
    }

    private void navigateBack() {
        if (null == navigationHelper) {
            return;
        }
        navigationHelper.navigateBack();
    }

    /**
     * The result arrives as a MWPfmTransactionTagsInqResponse event and refreshes tagNames, tags
     * and the suggestions.
     */
    private void loadTransactionTags() {
        accountsFacade.getTransactionTags(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        // Screen name for tracking, also sent as the custom event when the uncertainty is cleared.
        return "MeineFinanzen:Account:Turnoverdetails";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSection() {
        return "MeineFinanzen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onKeywordsDeleted(ArrayList<PfmTransactionKeyword> updatedTags) {
        // Removes the first token matching each deleted keyword name exactly, then reloads the tag
        // list so the suggestions stay current.
        List<String> tokens = new ArrayList<>(Arrays.asList(tagsView.getTokenizedStrings()));
        for(PfmTransactionKeyword keyword : updatedTags){
            tokens.remove(keyword.getKeywordName());
        }
        tagsView.setTokens(tokens.toArray(new String[tokens.size()]), false);
        loadTransactionTags();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLogIn() {
        //Not implemented
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLogOut() {
        // Posts navigateBack to the UI thread, so this can be called from any thread.
        if (null == navigationHelper) {
            return;
        }
        navigationHelper.runOnUiThread(this::navigateBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        // Undoes each registration made in onResume, so no events or secured callbacks reach a
        // paused fragment.
        super.onPause();
        eventBus.unregisterSubscriber(this);
        removeSecuredListener(this);
        setSuppressed(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a login the screen leaves at once and sends no request.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addSecuredListener(this);
        setSuppressed(true);
        eventBus.registerSubscriber(this);
        // Each resume shows the loading state and fetches the details and tags again. The detail
        // response hides the loading state.
        contentLayout.setLoadingViews();
        accountsFacade.getCashTurnoverDetails(accountNo, turnover.getTurnoverBackendId(), this);
        loadTransactionTags();
        // Screen tracking is skipped when fragment actions are enabled.
        if (!isFragmentActionEnabled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }


    @Override
    public void onKeywordsRenamed(ArrayList<PfmTransactionKeyword> updatedTags) {
        // Replaces the first token equal to each old keyword name with the new name. Tokens
        // without a match are left unchanged, and the tag list is reloaded afterwards.
        List<String> tokens = new ArrayList<>(Arrays.asList(tagsView.getTokenizedStrings()));
        for(PfmTransactionKeyword updatedKeyword : updatedTags  ){
            String oldName = updatedKeyword.getOldKeywordName();
            if (tokens.contains(oldName)) {
                int index = tokens.indexOf(oldName);
                tokens.set(index, updatedKeyword.getKeywordName());
            }
        }
        tagsView.setTokens(tokens.toArray(new String[tokens.size()]), false);
        loadTransactionTags();
    }

    @Override
    public void onCategorySelected(Integer categoryId, String categoryName) {
        // A manually chosen category ends the uncertainty. The change is reported with automatic
        // set to true.
        uncertainIcon.setVisibility(View.GONE);
        showCategory(categoryId);
        updateCategoryIcon();
        notifyCategoryChanged(categoryId, true);
    }

    @Override
    public void closeWindow() {
        // While an uncertainty request is pending, closing is ignored. Otherwise tags and flag are
        // reported only when the callback fragment is an ICashTurnoverUpdateListener, the turnover
        // has an id, and something changed. For example, [a] changed to [a,b] is reported with a
        // null category id.
        if(saving){
            return;
        }
        if (getCallbackFragment() instanceof ICashTurnoverUpdateListener) {
            if (turnover.getTransactionId() != null) {
                String[] before = turnover.getTags();
                String[] after = tagsView.getTokenizedStrings();
                if (!Arrays.equals(before, after) || isFlagChanged()) {
                    ICashTurnoverUpdateListener callback = (ICashTurnoverUpdateListener)
                            getCallbackFragment();
                    callback.updateTransaction(Long.parseLong(turnover.getTransactionId()),
                            null, after, flagIcon.isSelected());
                }
            }
        }
        super.closeWindow();
    }

    @Override
    public void onDirectDebitConfirmed(@Nullable String path) {
        // Closes first, then sends the returned path as a note. The note is sent even when
        // closeWindow returns early because a request is pending.
        closeWindow();
        if (getCallbackFragment() instanceof ICashTurnoverUpdateListener) {
            ICashTurnoverUpdateListener callback = (ICashTurnoverUpdateListener)
                    getCallbackFragment();
            callback.updateNote(path);
        }
    }

    /**
     * Maps the turnover's account number to an IBAN through the cache and returns the first cached
     * account with that IBAN. Returns null when none matches.
     */
    public PfmAccountInfo resolveAccountInfo() {
        String payoutIban = PfmIbanMenigaCache.getInstance().getIban(turnover.getAccountNumber());
        for (MWAccount account : AccountsInfoCache.INSTANCE.getAccounts()) {
            if (account.getIban() != null && account.getIban().equals(payoutIban)) {
                return new PfmAccountInfo(new MWAccountToAccountBmMapper().transform(account));
            }
        }
        return null;
    }

    /**
     * Receives the changes made on this screen.
     */
    public interface ICashTurnoverUpdateListener {
        /**
         * Sends the final tags and flag. The category id is null when called from closeWindow.
         */
        void updateTransaction(Long transactionId, Integer categoryId, String[] tags,
                Boolean flagged);

        /**
         * Sends the old and new category ids for the transaction.
         */
        void updateCategory(String transactionId, Integer oldCategoryId, Integer newCategoryId,
                boolean userSelected);

        /**
         * Receives the path from a confirmed direct-debit return.
         */
        void updateNote(String value);
    }
}
