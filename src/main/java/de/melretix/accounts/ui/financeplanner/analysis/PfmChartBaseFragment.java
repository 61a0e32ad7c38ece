/*
 * Base screen for the finance planner analysis charts. It keeps the selected time frame and the
 * expense/income type, and hands refreshes to subclass hooks. createContentView loads the cached
 * time frame, binds the title and attaches a presenter that is created once. It then asks the
 * presenter for categories. The presenter's callbacks end in onDataRefresh, fallback views or the
 * loading indicator. Time frame and category choices come back through onItemSelected2 or
 * onTimeFrameSelected, are written to the shared CBTimeFrameCache, and trigger onDataRefresh(true)
 * or onTypeChanged followed by onSelectionChanged. Subclasses must assign rootView4 before
 * createContentView runs, because bindTitleView searches it and it is returned as the content
 * view.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.CCMainFrontFragment;
import de.melretix.R;
import de.melretix.accounts.contract.PfmChartBaseContract;
import de.melretix.accounts.presenter.PfmChartBasePresenter;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.CBTimeFrameModel;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.FallbackHandle;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.CCAutoResizeTextView;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.generic.ui.CBDateFragment;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm;
import de.melretix.module.accounts.model.helper.CBTimeFrameCache;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.popup.CBCustomDialog;
import de.melretix.widgets.popup.CBNavigationPopup;
import de.melretix.widgets.popup.CBWidgetModel;
import de.melretix.widgets.popup.CCItemFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base fragment for the finance planner analysis charts with time frame and category type selection.
 */
public class PfmChartBaseFragment extends CCBaseFragment implements
        CBNavigationPopup.OnPopUpItemListener, OnPopUpItemListener, CBDateFragment.DateChangeListener,
        AuthenticationListener, PfmChartBaseContract.View {

    /**
     * Widget type of the time frame selection; any other widget type in onItemSelected2 is handled
     * as a category type change.
     */
    private final String WIDGET_TYPE = "dateType";

    /**
     * Host for the loading, hiding and fallback views; it must be set before setActivityIndicator
     * or showFallbackViews runs.
     */
    protected CCFrameLayout contentFrame;
    protected View rootView4;
    protected CCAutoResizeTextView titleView;
    /**
     * Current period, read from the cache and written back to it after every selection.
     */
    protected CBTimeFrameModel timeFrame;
    /**
     * Category type shown. updateTitle treats 0 as expense and 1 as income.
     */
    protected int selectedType = 0;

    private CCCustomDialog timeFrameDialog;
    private CBCustomDialog widgetDialog;

    private CCTextView timeFrameText;
    /**
     * Numeric id of the chosen period, -1 until loadTimeFrame runs; id 11 opens the date picker
     * instead of building a model.
     */
    private int timeFrameId = -1;
    /**
     * Days picked in the date picker, passed back to it as the preselection; it stays null until
     * onTimeFrameSelected has run.
     */
    private int[] preSelectedDate;

    /**
     * Starts at -2, so a first selection of type 0 or 1 counts as a change and fires the hooks.
     */
    private int lastSelectedType = -2;
    private PfmChartBasePresenter presenter;

    /**
     * Process-wide cache instance, so the chosen chart period outlives this fragment.
     */
    private CBTimeFrameCache timeFrameCache = CBTimeFrameCache.Companion.getInstance();

    /**
     * constructor
     */
    public PfmChartBaseFragment() {
        // An empty bundle is attached up front so setChartType and setHorizontalTabHeight can
        // write into getArguments() without a null check.
        Bundle args = new Bundle();
        setArguments(args);
    }

    /**
     * dismiss time frame and widget dialogs
     */
    private void dismissDialogs() {
        // Each dialog is null-checked because either one may never have been shown.
        if (widgetDialog != null) {
            widgetDialog.dismiss();
        }

        if (timeFrameDialog != null) {
            timeFrameDialog.dismiss();
        }

    }

    @Override
    public void showChart() {
        // Passes false here, while user selections call onDataRefresh(true), so subclasses can
        // tell the two apart.
        onDataRefresh(false);
    }

    /**
     * Returns arguments bundle for the date picker
     *
     * @return
     */
    private Bundle buildDateBundle() {
        Bundle bundle = new Bundle();
        // May put a null array when no custom range has been chosen yet.
        bundle.putIntArray("PRE_SELECTED_DATE", preSelectedDate);
        bundle.putInt("TYPE", 1);
        return bundle;
    }

    /**
     * Returns arguments bundle for the time frame dialog
     *
     * @return
     */
    private Bundle buildWidgetBundle() {
        // The current timeFrameId goes in as a string, so id 3 becomes "3".
        WidgetModel timeFrameWidget = CCItemFactory.createResourceWidget3(
                getActivity(), "" + timeFrameId, null);

        Bundle bundle = new Bundle();
        bundle.putSerializable("widget", timeFrameWidget);

        return bundle;
    }

    /**
     * navigate to mainfront screen
     */
    private void navigateToMainFront() {
        if (getActivity() != null) {
            CCMainFrontFragment frag = CCMainFrontFragment.
                    createWithArguments(null);

            CBFragmentUtils.replaceFragmentByClassName(
                    getActivity().getSupportFragmentManager(), R.id.main_container, frag);
        }
    }

    /**
     * Replaces the top fragment in the dialog
     *
     * @param frag
     * @param tag
     */
    private void replaceDialogFragment(Fragment frag, int tag) {
        // Both dialogs are shown under the tag "dialog", so this needs one of them to be attached;
        // otherwise findFragmentByTag returns null and the chain throws.
        FragmentManager fragmentManager = getChildFragmentManager()
                .findFragmentByTag("dialog").getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Every current child of the dialog is removed in the same transaction, so only frag is
        // left; addToBackStack lets Back undo the swap.
        for (Fragment item : fragments) {
            if (item != null) {
                ft.remove(item);
            }
        }

        ft.replace(tag, frag).addToBackStack(null).commit();

    }

    /**
     * load time frame
     */
    private void loadTimeFrame() {
        // The cached model is dereferenced directly, so it must not be null.
        timeFrame = timeFrameCache.getFPlanChartTimeFrame();
        timeFrameId = timeFrame.getTimeFrame();
    }

    /**
     * Shows the time frame dialog
     *
     * @param bundle
     */
    protected void showTimeFrameDialog(Bundle bundle) {
        // A second tap while the dialog is visible or still owns a Dialog is ignored, which keeps
        // two dialogs from sharing the "dialog" tag.
        if ((timeFrameDialog != null) && (timeFrameDialog.isVisible() || timeFrameDialog.getDialog() != null)) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        // Create and show the dialog.
        timeFrameDialog = CCCustomDialog.newInstance(bundle);
        timeFrameDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        timeFrameDialog.setItemListener(this);
        timeFrameDialog.show(fm, "dialog");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        // The time frame is loaded before the presenter starts. bindTitleView depends on rootView4
        // being set already.
        loadTimeFrame();
        bindTitleView();

        // The presenter is kept across view recreation and is only re-attached each time.
        if (presenter == null) {
            AppExecutors executors = AppExecutors.INSTANCE;
            presenter = new PfmChartBasePresenter(
                    AccountsServiceFactory.getPfmFacade(),
                    AppConfiguration.INSTANCE,
                    executors.getBackgroundExecutor(),
                    executors.getUiExecutor()
            );
        }

        presenter.attachView(this);
        // The view is attached first so the presenter has a target when categories arrive.
        presenter.loadCategories();

        return rootView4;
    }

    @Override
    public void hideChart() {
        // Show fallback views
        showFallbackViews();
    }

    @Override
    public void onTimeFrameSelected(CBTimeFrameModel timeFrameModel) {
        // Date picker callback: it closes the dialogs, keeps the selected days as the next
        // preselection, then saves and refreshes. timeFrameText is only created in
        // onCreateOptionsMenu, so the menu must exist by then.
        dismissDialogs();
        this.timeFrame = timeFrameModel;
        timeFrameText.setText(timeFrame.getLabel());
        preSelectedDate = timeFrameModel.getSelectedDays();
        timeFrameCache.saveFPlanChartTimeFrame(this.timeFrame);
        onDataRefresh(true);
    }

    @Override
    public void onItemSelected2(CCSelectedItems selectedItems) {
        if (WIDGET_TYPE.equals(selectedItems.getWidgetType())) {
            // parseInt throws NumberFormatException if the identifier is not numeric.
            timeFrameId = Integer.parseInt(selectedItems.getIdentifiers());
            // Id 11 keeps the dialog open and swaps the date picker into the container of the
            // previous view; the result arrives later through onTimeFrameSelected.
            if (timeFrameId == 11) {
                // Navigate to a screen to select date
                Bundle bundle = buildDateBundle();
                CBDateFragment fragment = CBDateFragment.newInstance(bundle);
                fragment.setDateChangeListener(this);
                replaceDialogFragment(fragment, selectedItems.getPreviousViewId());
            } else {
                dismissDialogs();
                // For any other id the model is built from the id alone, and its label replaces
                // the action bar text.
                timeFrame = new CBTimeFrameModel(timeFrameId);

                timeFrameText.setText(timeFrame.getLabel());
                timeFrameCache.saveFPlanChartTimeFrame(this.timeFrame);
                // refresh screen content for newly selected data
                onDataRefresh(true);
            }
        } else {
            // Dialogs close before the equality check, so picking the current type again still
            // closes the popup but fires no hooks. With current 1, choosing 1 returns here;
            // choosing 0 sets lastSelectedType to 0 and calls onTypeChanged, then
            // onSelectionChanged.
            selectedType = Integer.parseInt(selectedItems.getIdentifiers());
            dismissDialogs();
            if (selectedType == lastSelectedType) {
                return;
            }
            lastSelectedType = selectedType;
            onTypeChanged();
            onSelectionChanged();

        }

    }

    // Show empty views for charts
    @Override
    public void showFallbackViews(View... selectedView) {

        // emptyLayoutId is inherited, and -1 means no layout was set, so the chart error layout is
        // the default.
        if (emptyLayoutId == -1) {
            emptyLayoutId = R.layout.pfm_chart_error;
        }

        // A fresh empty view is inflated on every call. Nothing happens unless contentFrame
        // implements FallbackHandle.
        if (contentFrame instanceof FallbackHandle) {
            FallbackHandle fallbackHandle = (FallbackHandle) contentFrame;
            View view = LayoutInflater.from(getActivity()).inflate(emptyLayoutId, null, false);
            fallbackHandle.setEmptyView(view);
            fallbackHandle.show(selectedView);
        }

    }

    /**
     * Called on data refresh
     *
     * @param refresh
     */
    protected void onDataRefresh(boolean refresh) {
    }

    /**
     * Update title view
     */
    protected void updateTitle() {
        // Types other than 0 and 1 leave the text unchanged, but the calendar icon is still set.
        if (selectedType == 0) {
            titleView.setText(getString(R.string.pfm_analyse_month_for_title) + " " +
                    getString(R.string.pfm_analyse_expense));
        } else if (selectedType == 1) {
            titleView.setText(getString(R.string.pfm_analyse_month_for_title) + " " +
                    getString(R.string.pfm_analyse_income));
        }

        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.template_headline_icon_calendar, 0);
    }

    /**
     * Creates the arguments bundle for the category type widget.
     *
     * @param bmHashMap data holder.
     * @return arguments bundle.
     */
    protected Bundle buildCategoryWidgetBundle(
            HashMap<Integer, PfmEAndICategoryDetailsBm> bmHashMap) {
        // One row per map entry, in HashMap iteration order. Key 0 gets the expense title and any
        // other key the income title.
        CBWidgetModel categoryTypeWidgetModel = new CBWidgetModel();

        Set<Map.Entry<Integer, PfmEAndICategoryDetailsBm>> categories = bmHashMap.entrySet();
        Iterator<Map.Entry<Integer, PfmEAndICategoryDetailsBm>> iterator = categories.iterator();

        while (iterator.hasNext()) {
            CCRowItem categoryTypeRow = new CCRowItem();
            Map.Entry<Integer, PfmEAndICategoryDetailsBm> dataBmEntry = iterator.next();
            Integer categoryTypeId = dataBmEntry.getKey();
            PfmEAndICategoryDetailsBm value = dataBmEntry.getValue();
            if (categoryTypeId == 0) {
                categoryTypeRow.setTitle(getResources().getString(R.string.pfm_analyse_expense));
            } else {
                categoryTypeRow.setTitle(getResources().getString(R.string.pfm_analyse_income));
            }

            BigDecimal amount;

            if (value == null) {
                // A missing detail still produces a row, showing a formatted zero amount.
                amount = new BigDecimal(0);
            } else {
                amount = value.getTransactionAmount();
            }

            categoryTypeRow.setRightText(CCColorUtil.INSTANCE
                    .formatDecimalWithCurrency(amount,
                            getResources().getString(R.string.trading_currency_euro)));


            categoryTypeRow.setItemDismissClickEnabled(true);
            // The row keeps its type id as text, so key 1 becomes "1".
            categoryTypeRow.setSortfield("" + categoryTypeId);

            categoryTypeWidgetModel.getRowList().add(categoryTypeRow);
        }

        // The current type is passed as a string, so 1 becomes "1".
        categoryTypeWidgetModel.setIdentifiers("" + selectedType);
        categoryTypeWidgetModel.setResid(79);

        Bundle args = new Bundle();
        args.putSerializable("widget", categoryTypeWidgetModel);


        return args;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu may be built before createContentView has loaded the period.
        if (timeFrame == null) {
            loadTimeFrame();
        }

        inflater.inflate(R.menu.actionbar_menu_analysisfragment, menu);

        // The label view is created here, and both selection callbacks write to it afterwards.
        timeFrameText = UiUtility.createCenteredTextView(getActivity());
        timeFrameText.setText(timeFrame.getLabel());

        menu.add(Menu.NONE, R.id.menu_timeframe_text, 2, "time_frame_text")
                .setActionView(timeFrameText)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Tapping the label opens the time frame dialog. The menu_timeframe item opens a widget
        // dialog with the same bundle.
        timeFrameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = buildWidgetBundle();
                showTimeFrameDialog(bundle);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onLogOut() {
        // navigateToMainFront runs through runOnUiThread whichever thread calls onLogOut, and it
        // skips the navigation when no activity is attached.
        runOnUiThread(this::navigateToMainFront);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to the superclass; unknown ids are only logged.
        switch (item.getItemId()) {
            case R.id.menu_timeframe:
                showWidgetDialog(buildWidgetBundle());
                break;

            case R.id.menu_info:
                CBParaInfoFragment infoFragment = CBParaInfoFragment.newInstance();
                infoFragment.setInfoType(1);
                // The info screen is shown only when a navigation helper is present.
                if (navigationHelper != null) {
                    navigationHelper.showFragment(infoFragment);
                }
                break;

            default:
                CCLogger.warnWithThrowable("PfmChartBaseFragment", "Unknown menu item " + item.getItemId(), null);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open dialogs are dismissed on every pause; they only reopen on a new tap.
        dismissDialogs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // log out and navigate to main front screen, if not authenticated
        if (!CBLoginCredentials.isAuthenticated()) {
            // An unauthenticated resume leaves for the main front screen. Otherwise the auth
            // listener is registered and the empty view is shown.
            onLogOut();
        } else {
            addAuthListener(this);

            setEmptyViewShown(true);

        }


    }

    /**
     * Initializes elements in the content layout
     */
    protected void bindTitleView() {
        titleView = (CCAutoResizeTextView) rootView4.findViewById(R.id.header_title);
    }

    /**
     * Called when the selected category type changes
     */
    protected void onSelectionChanged() {
    }

    @Override
    public void setActivityIndicator(boolean turnOn) {
        if (turnOn) {
            contentFrame.setLoadingViews();
        } else {
            contentFrame.hideLoading();
        }
    }

    /**
     * Called when the the data type for display is changed
     */
    protected void onTypeChanged() {
    }

    /**
     * Set chart type
     *
     * @param chartType
     */
    public void setChartType(int chartType) {
        // Writes into the bundle created in the constructor.
        getArguments().putInt("CHART_TYPE", chartType);
    }

    /**
     * Set height of horizontal tab
     *
     * @param height
     */
    public void setHorizontalTabHeight(int height) {
        getArguments().putInt("HORIZONTAL_TAB_HEIGHT", height);
    }

    /**
     * Shows the widget dialog
     *
     * @param bundle
     */
    protected void showWidgetDialog(Bundle bundle) {
        // Same guard as showTimeFrameDialog; both dialogs use the "dialog" tag that
        // replaceDialogFragment looks up.
        if ((widgetDialog != null) && (widgetDialog.isVisible() || widgetDialog.getDialog() != null)) {
            return;
        }

        FragmentManager fragMgr = getChildFragmentManager();
        // Create and show the dialog.
        widgetDialog = CBCustomDialog.newInstance(bundle);
        widgetDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        widgetDialog.setPopUpItemListener(this);
        widgetDialog.show(fragMgr, "dialog");
    }
}
