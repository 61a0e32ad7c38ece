/*
 * Shows one month's income and expense in a CCAccountPerformanceView, in one of two modes chosen
 * by the "widget_type" argument. In mode 0 it reads the account from the sticky PfmAccountInfo
 * event and asks the accounts facade for the figures, which arrive later as a CBAccountInfoEvent.
 * In mode -1 it takes ready-made income and expense values from its arguments. It is subscribed to
 * the event bus only between a logged-in onResume and onPause, and each event handler drops events
 * sent for other fragments. Error events swap the chart for the message view, and a tap on the
 * root view can open the finance analysis tab.
 */
package de.melretix.accounts.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.model.CBTimeFrameModel;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.finance.ui.CBAccountsOverviewFragment;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.event.CBPfmSwitchedEvent;
import de.melretix.module.accounts.model.helper.CBTimeFrameCache;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverInquiryForMonthResponse;
import de.melretix.utils.CBParentFragment;
import de.melretix.widgets.CCAccountPerformanceView;

import java.math.BigDecimal;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This Fragment displays our cash turnover for a specific account on an overview screen.
 */

public final class CBAccountPerformanceFragment extends CCBaseFragment {

    /**
     * Also used as the back stack name when the finance screen replaces main_container.
     */
    public static final String FRAGMENT_TAG = CBAccountPerformanceFragment.class.getName();
    /**
     * Requests pass this fragment as sender, so the reply and error events can be matched with
     * isSenderEqualTo.
     */
    private final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    private View rootView;
    private String accountNo;
    /**
     * Only assigned when PFM is enabled or through updateAccount, so otherwise it keeps its
     * previous value, possibly null.
     */
    private String menigaId;
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private CCAccountPerformanceView performanceView;
    private TextView messageView;
    // 0: widget for a single account, -1: widget on the accounts overview
    private int widgetType = 0;
    /**
     * Gates updateAccount: while false, new ids are stored but no request is sent.
     */
    private boolean isResumed;
    /**
     * Set to false only in mode -1 when both values are zero, and that disables the tap handler.
     */
    private boolean hasData = true;

    /**
     * create a new Fragment of this type, attach arguments and return it
     *
     * @param arguments content objects for the fragment
     * @return new fragment instance
     */
    public static CBAccountPerformanceFragment newInstance(Bundle arguments) {
        CBAccountPerformanceFragment cbAccountPerformanceFragment = new CBAccountPerformanceFragment();
        cbAccountPerformanceFragment.setArguments(arguments);
        return cbAccountPerformanceFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Not attached here because the caller receives the view as the return value.
        rootView = inflater.inflate(R.layout.fragment_cb_accounts_performance, container, false);

        final Fragment mParentFragment = getParentFragment();
        // The default background is applied only under these two parent types; other parents keep
        // the layout's own background.
        if (mParentFragment instanceof CBParentFragment || mParentFragment instanceof CBAccountsOverviewFragment) {
            rootView.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cc_default_background, null));
        }

        if (getArguments() != null) {
            // A missing argument or missing key gives 0, the single-account mode.
            widgetType = getArguments().getInt("widget_type", 0);
        }

        bindViews();

        return rootView;
    }

    private void bindViews() {
        performanceView = (CCAccountPerformanceView) rootView.findViewById(R.id.cb_accounts_header_view_performance);
        messageView = (TextView) rootView.findViewById(R.id.cb_accounts_error_message);

        // Overview mode hides the chart titles and places the chart below the date label, which
        // shows the current month's title.
        if (widgetType == -1) {
            rootView.findViewById(R.id.cb_accounts_cashOverviewChart_titlesContainer).setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.cb_accounts_header_view_performance).getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.cb_accounts_widgetDate);

            rootView.findViewById(R.id.cb_accounts_header_view_performance).setLayoutParams(params);

            final String elementTitle = String.format(getString(R.string.cb_accounts_account_performance_title), getCurrentMonthTitle());
            ((TextView) rootView.findViewById(R.id.cb_accounts_widgetDate)).setText(elementTitle);

        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing while the error message is visible or when the overview widget
                // has no figures.
                if ((messageView.getVisibility() == View.VISIBLE) || !hasData) {
                    return;
                }
                if (widgetType == 0 && CBAccountsModuleConst.sCashTurnoverClassicMode) {
                    return;
                }
                if (CCConfigBase.isWmApp()) {
                    return;
                }

                // Stores a CBTimeFrameModel(0) in the shared cache first, then replaces
                // main_container with the finance screen on its analysis tab, so Back returns
                // here.
                final CBTimeFrameModel timeFrameModel = new CBTimeFrameModel(0);
                CBTimeFrameCache.Companion.getInstance().saveFPlanChartTimeFrame(timeFrameModel);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                        CBFinanceMainFragment.createInstance()
                                .selectTab("ID_ANALYSIS")
                ).addToBackStack(FRAGMENT_TAG).commit();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out the fragment neither subscribes nor loads, and the chart stays as
        // inflated.
        if (!isLoggedIn()) {
            return;
        }
        // Subscribing before any request ensures the fragment is registered by the time the reply
        // event arrives.
        eventBus.registerSubscriber(this);
        isResumed = true;
        if (widgetType == 0) {
            loadAccountPerformance();
        } else if (widgetType == -1) {

            new CBTimeFrameModel(0);
            // Same layout as the reply handler uses: index 0 holds the expense as an absolute
            // value and index 1 the income, for example an expense of -350.2 becomes 350.2.
            final double[] data = new double[2];
            Bundle b = getArguments();

            if (b != null) {
                data[1] = b.getDouble("current_month_income");
                data[0] = Math.abs(b.getDouble("current_month_expense"));
            }

            showChart();
            // The chart is still shown with zero values; only the tap action is disabled.
            if (data[1] == 0 && data[0] == 0) {
                hasData = false;
            }
            performanceView.setAllValues(data);
        }
    }

    private String getCurrentMonthTitle() {
        // Calendar.MONTH is zero-based, so it indexes the month array directly: a MONTH of 2 picks
        // months[2], the third entry.
        Calendar gmtCalendar = CCDateFormatter.INSTANCE.getGmtCalendar();
        int month = gmtCalendar.get(Calendar.MONTH);
        int year = gmtCalendar.get(Calendar.YEAR);
        final String[] months = getResources()
              .getStringArray(R.array.cb_finance_plan_month);

        return (months[month] + " " + year);
    }

    @Override
    public void onPause() {
        // Cleared before unsubscribing, so an updateAccount call from now on only stores the ids.
        isResumed = false;
        eventBus.unregisterSubscriber(this);
        super.onPause();
    }

    private void loadAccountPerformance() {
        // Without a sticky PfmAccountInfo, the values from an earlier load or updateAccount stay
        // in place.
        final PfmAccountInfo pfmAccountInfo = (PfmAccountInfo) eventBus.getStickyEvent(PfmAccountInfo.class);
        if (pfmAccountInfo != null) {
            accountNo = pfmAccountInfo.getAccountNo();
            if (CBConfigHelper.getInstance().isPfmEnabled()) {
                menigaId = PfmIbanMenigaCache.getInstance().getMenigaId(pfmAccountInfo.getIban());
            }
        }
        // With no account number, no request is made and the view keeps whatever it showed before.
        if (accountNo != null) {
            accountsFacade.getAccountPerformance(accountNo, menigaId, this);
        }
    }

    /**
     * Always stores the ids, but sends a request only while resumed; a later mode-0 onResume
     * reloads, but the sticky event overrides these ids when present.
     */
    public void updateAccount(String accountNumber, String menigaAccountId) {
        accountNo = accountNumber;
        menigaId = menigaAccountId;
        if (isResumed) {
            accountsFacade.getAccountPerformance(accountNo, menigaId, this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBAccountInfoEvent event) {
        // Replies for other requesters are ignored.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        // Switches to the chart before the response is checked, so a response of another type or
        // with missing amounts still hides the error message.
        showChart();
        if (event.getResponse() instanceof MWCashTurnoverInquiryForMonthResponse) {
            final MWCashTurnoverInquiryForMonthResponse response =
                    (MWCashTurnoverInquiryForMonthResponse) event.getResponse();
            final BigDecimal expense = response.getExpeseforMonth();
            final BigDecimal income = response.getIncomeforMonth();
            // If either amount is null, the chart keeps its previous values.
            if (expense != null && income != null) {
                performanceView
                        .setAllValues(new double[]{Math.abs(expense.doubleValue()), Math.abs(income.doubleValue())});
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBPfmSwitchedEvent event) {
        // Reloads with the stored ids, so menigaId is not looked up again from the IBAN cache
        // here.
        if (widgetType == 0 && accountNo != null) {
            updateAccount(accountNo, menigaId);
        }
    }

    private void showErrorState() {
        // INVISIBLE rather than GONE keeps the header's space, so the layout does not shift when
        // showChart restores it.
        if (widgetType == 0) {
            rootView.findViewById(R.id.cb_accounts_cashOverviewChart_titlesContainer).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.cb_accounts_widgetDate).setVisibility(View.INVISIBLE);
        }

        performanceView.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
    }

    private void showChart() {
        if (widgetType == 0) {
            rootView.findViewById(R.id.cb_accounts_cashOverviewChart_titlesContainer).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.cb_accounts_widgetDate).setVisibility(View.VISIBLE);
        }

        performanceView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   Error helper
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(CCServiceErrorEvent errorEvent) {
        // A service error only swaps the chart for the message view, with no toast.
        if (!errorEvent.isSenderEqualTo(this)) {
            return;
        }
        showErrorState();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(CCSystemErrorEvent errorEvent) {
        if (!errorEvent.isSenderEqualTo(this)) {
            return;
        }
        showErrorState();

        // A system error also shows a toast, but only when a non-null message can be resolved from
        // the event.
        final String message = CoreUiUtility.INSTANCE
                .getErrorMessage(errorEvent.getErrorMessage(), getContext());
        if (message != null) {
            UiAlertUtility.showToastMessage(message, false);
        }
    }
}
