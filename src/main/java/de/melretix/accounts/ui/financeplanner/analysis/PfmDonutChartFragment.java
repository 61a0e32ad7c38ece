/*
 * Shows categorized amounts for the account chart (type 4) or the securities chart (type 3) as a
 * donut chart with a matching category list, and lets the user drill down through up to three
 * levels. The data arrives through the view callback showCategoryDetails, which stores the
 * per-type category map and calls onSelectionChanged to rebuild the drill-down stack. Each stack
 * entry describes one level, and only the top entry is drawn. refreshChart reads that top entry
 * and hands off to the top-level, second-level, leaf or empty renderer. Clicks on chart slices or
 * list rows push new levels, and back navigation through requiresLogin pops them. When
 * onCategorySelected sets reloadPending, the next rebuild restores the previous path from
 * selectedCategoryId and selectedSubCategoryId instead of starting again at the root.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.DataAdapter;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DonutSeries;
import com.shinobicontrols.charts.DonutSeriesStyle;
import com.shinobicontrols.charts.PieDonutSeries;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SimpleDataAdapter;

import de.melretix.core.CCConfigBase;
import de.melretix.accounts.contract.PfmChartsContract;
import de.melretix.accounts.presenter.PfmChartsPresenter;
import de.melretix.accounts.ui.financeplanner.utils.CBAssetsUtils;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateCategoryListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.CCAutoResizeTextView;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.module.accounts.PfmColorMap;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmCategoriesPerSection;
import de.melretix.module.accounts.model.helper.PfmCategory;
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CBAnimatedRingLayerView;
import de.melretix.widgets.CCExpandedListView;
import de.melretix.widgets.CCFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and as the cash turnover category listener. All drill-down state
 * lives in dataStack, categoryDetailsMap, reloadPending and the two selected id fields.
 */
public class PfmDonutChartFragment extends PfmChartBaseFragment implements ICashTurnoverUpdateCategoryListener, PfmChartsContract.View {

    private ShinobiChart chart;
    private ChartView chartView;
    private CBAnimatedRingLayerView ringView;
    private DonutSeries donutSeries;
    private ListView categoryList;
    private View chartContainer;
    private View listContainer;
    private CCAutoResizeTextView centerText;
    private ImageView iconView;
    private View turnoverContainer;
    /**
     * Drill-down stack: index 0 is the root level and the last entry is the level on screen.
     * getCurrentChartData reads the top, clicks push onto it, and requiresLogin pops from it.
     */
    private List<PfmDonutChartData> dataStack;
    /**
     * Keyed by selectedType and read with get(selectedType) before every toUiModel and
     * getCategories call. It must be set by showCategoryDetails before refreshChart,
     * onCategoryClicked or buildDrillDownData runs.
     */
    private HashMap<Integer, PfmEAndICategoryDetailsBm> categoryDetailsMap;
    /**
     * Set by onCategorySelected. It makes onSelectionChanged restore the drill-down path, stops
     * showLeafChart from replacing the turnover widget, and lets refreshChart set leaf data again.
     * It is cleared at the end of every refreshChart and in showEmptyState.
     */
    private boolean reloadPending = false;
    /**
     * 4 selects the account chart and 3 the securities chart, as tested by isAccountChart and
     * isSecuritiesChart.
     */
    private int chartType;
    private PfmChartsContract.Presenter presenter;
    private String accessedFrom;
    /**
     * -1 means nothing has been selected yet. Both ids are written by the push methods and read by
     * buildDrillDownData to find the same path again after a reload.
     */
    private int selectedCategoryId = -1;
    private int selectedSubCategoryId = -1;
    private View loadingView;
    private View emptyStateView;

    /**
     * No arguments are set, so createContentView falls back to chartType 4.
     */
    public static PfmDonutChartFragment newInstance() {
        return new PfmDonutChartFragment();
    }

    /**
     * Empties the stack in place. onSelectionChanged then either adds a fresh root entry or swaps
     * in a rebuilt list.
     */
    private void clearChartData() {
        if (dataStack != null) {
            dataStack.clear();
        }
    }

    @Override
    public void showEmptyState() {
        hideProgressDialog();
        emptyStateView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Clearing the flag keeps a later onSelectionChanged from attempting a drill-down restore.
        reloadPending = false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and rootView4 both refer to the same inflated layout.
        rootView = rootView4 = inflater.inflate(R.layout.fragment_financeplanner_chart, container, false);
        contentFrame = rootView.findViewById(R.id.pfm_contentFrame);

        Bundle cbCashTurnoverWidgetArgs = getArguments();
        // Missing or empty arguments select the account chart. Otherwise CHART_TYPE is read, and
        // getInt returns 0 when that key is absent, a value that matches neither isAccountChart
        // nor isSecuritiesChart.
        if( cbCashTurnoverWidgetArgs == null || cbCashTurnoverWidgetArgs.isEmpty()) {
                chartType = 4;
        } else {
            chartType = getArguments().getInt("CHART_TYPE");
            accessedFrom = cbCashTurnoverWidgetArgs.getString("ACCESSED_FROM", "");
        }
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean requiresLogin() {
        // Serves as back navigation: with more than one level the top one is popped and true is
        // returned. An empty stack does not pass this check, so back navigation leaves the screen.
        if(dataStack != null && dataStack.size() > 1) {
            hideTurnoverContainer();
            setChartInteractionEnabled(true);
            resetChart();
            popChartData();
            refreshChart(false);
            return true;
        }
        return false;
    }

    @Override
    public void showCategoryDetails(@NotNull HashMap<Integer, PfmEAndICategoryDetailsBm> categoriesEAndIDetails) {
        hideProgressDialog();
        // The map is stored through an unchecked cast. onSelectionChanged then rebuilds the stack
        // against the new data.
        categoryDetailsMap = (HashMap<Integer, PfmEAndICategoryDetailsBm>) CCUtils.INSTANCE.cast(categoriesEAndIDetails);
        onSelectionChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only selectedType survives recreation. The drill-down stack and the selected ids are not
        // saved.
        outState.putInt("selectedCategoryType", selectedType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored after the base class has run, overriding any value it set.
            selectedType = savedInstanceState.getInt("selectedCategoryType");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // donutSeries must exist before bindTitleView adds it to the chart, so it is built here,
        // before the view.
        createDonutSeries();
        configureDonutStyle();
        configureSelectedStyle();
        dataStack = new ArrayList<>();
        // The null check keeps an existing presenter. A new one is wired to the account services,
        // the finance planner facade and the background and UI executors.
        if(presenter == null ) {
            presenter = new PfmChartsPresenter(AccountsServiceFactory.getAccountServices(),
                    AccountsServiceFactory.getPfmFacade(), AppConfiguration.INSTANCE,  AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chartView is assigned only in bindTitleView, so these lifecycle forwards guard against a
        // view that was never bound.
        if(chartView != null) {
            chartView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(chartView != null) {
            chartView.onPause();
        }
        // Unregisters this fragment as an auth listener and hides the empty view while paused.
        this.removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(chartView != null) {
            chartView.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached once the views exist and detached before they are torn down, so the presenter's
        // view reference matches the view lifetime.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected void bindTitleView() {
        super.bindTitleView();

        categoryList = (ListView) rootView.findViewById(R.id.fragment_financeplanner_chart_list);
        chartView = rootView.findViewById(R.id.fragment_financeplanner_chart_view);
        chart = chartView.getShinobiChart();
        loadingView = rootView.findViewById(R.id.fragment_financeplanner_chart_loading_view);
        emptyStateView = rootView.findViewById(R.id.fragment_financeplanner_chart_empty_state);
        turnoverContainer = rootView.findViewById(R.id.fragment_financeplanner_cashturnoverwidget);
        centerText = (CCAutoResizeTextView) rootView.findViewById(R.id.fragment_financeplanner_chart_center_text);
        iconView = (ImageView) rootView.findViewById(R.id.fragment_financeplanner_chart_icon);
        ringView = (CBAnimatedRingLayerView) rootView.findViewById(R.id.fragment_financeplanner_canvas_chart);
        chartContainer = rootView.findViewById(R.id.fragment_financeplanner_chartcontainer);
        listContainer = rootView.findViewById(R.id.fragment_financeplanner_chartlistcontainer);

        if(CCConfigBase.isTablet()) {
            // Integer math multiplies before dividing. For example, a header offset of 800 gives
            // 800*7/8 = 700 px, and an offset of 100 gives 700/8 = 87.
            chartContainer.getLayoutParams().height = UiUtility.getHeaderOffset() * 7/8;
        }

        ((CCExpandedListView)categoryList).setEnableExpansion(true);
        applyChartTheme(chart);
        chart.addSeries(donutSeries);
        chart.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {
            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                // No use
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int dataIndex) {
                // Points with an empty label are the placeholder slice added by showEmptyChart, so
                // tapping an empty chart does nothing.
                if (series.getDataAdapter().get(dataIndex).getX().equals("")) {
                    return;
                }
                // refreshChart adds one point per category in list order, so the point index is
                // also the category index.
                PfmDonutChartFragment.this.onCategoryClicked(dataIndex);
            }
        });

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adapter is built from the same categories list as the chart points, so
                // a row position selects the same category as a slice tap.
                PfmDonutChartFragment.this.onCategoryClicked(position);
            }
        });

        // Only the account chart opens the income and expense popup, from both the title and the
        // center text.
        if (isAccountChart()) {
            IncomeExpensePopupListener listener = new IncomeExpensePopupListener();
            titleView.setOnClickListener(listener);
            centerText.setOnClickListener(listener);
        }
    }

    private void hideTurnoverContainer() {
        turnoverContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onSelectionChanged() {
        // Each rebuild starts from an empty stack and re-enables chart taps, which a leaf level
        // disables.
        clearChartData();
        setChartInteractionEnabled(true);
        //Rebuilds the current drilldown level.
        PfmDonutChartData currentLevel;
        if (reloadPending) {
            // An empty adapter is set first because applyCategoryColor and the tablet branch of
            // showLeafChart cast the current adapter to PfmCategoryListAdapter, and
            // buildDrillDownData can call applyCategoryColor.
            categoryList.setAdapter(new PfmCategoryListAdapter(getActivity(), R.layout.listitem_financeplanner,
                    new ArrayList<>(), -1, 3, isSecuritiesChart()));
            ArrayList<PfmDonutChartData> restoreDrillDownData = buildDrillDownData(selectedCategoryId, selectedSubCategoryId);
            // A non-empty result replaces the whole stack and is drawn with animation. An empty
            // result means the saved path is no longer present in the data.
            if (restoreDrillDownData != null && restoreDrillDownData.size() > 0) {
                dataStack = restoreDrillDownData;
                refreshChart(true);
                return;
            }
            // the drill down could not be rebuilt, fall back to the default view
            resetChart();
        }
        // level 1 is the default view
        currentLevel = new PfmDonutChartData(selectedType, 1, 0, chartType);
        // Root entry with type, level 1 and section 0. refreshChart draws it without animation.
        dataStack.add(currentLevel);
        refreshChart(false);
    }

    /**
     * Opens a drill down widget to expense and income overview
     */
    private class IncomeExpensePopupListener implements View.OnClickListener {
        @Override
        public void onClick(View clickedView) {
            PfmDonutChartData currentLevel = getCurrentChartData();
            // Only on the root level, where getTotalCount is 1, does the click open the widget
            // dialog, built from categoryDetailsMap.
            if( currentLevel != null && currentLevel.getTotalCount() == 1) {
                showWidgetDialog(buildCategoryWidgetBundle(categoryDetailsMap));
            }
        }
    }


    /**
     * Holds the index, section and name of a category found by findLevelInfo. The defaults (0, 0,
     * "") mean not found, and callers check for that through the empty name.
     */
    private static class LevelInfo {
        private int index = 0;
        private int section = 0;
        private String name = "";

        public static int getIndex(LevelInfo levelInfo) {
            return levelInfo.index;
        }

        public static String getName(LevelInfo levelInfo) {
            return levelInfo.name;
        }

        public static int getSection(LevelInfo levelInfo) {
            return levelInfo.section;
        }

        public static void setIndex(LevelInfo levelInfo, int index) {
            levelInfo.index = index;
        }

        public static void setSection(LevelInfo levelInfo, int section) {
            levelInfo.section = section;
        }

        public static void setName(LevelInfo levelInfo, String name) {
            levelInfo.name = name;
        }
    }

    @Override
    protected void onTypeChanged() {
        if (categoryList != null) {
            // Drops the list rows of the previous type.
            categoryList.setAdapter(null);
        }
    }

    @Override
    protected void onDataRefresh(boolean showLoadingView) {
        if (showLoadingView) {
            //show loading overlay as long as data is not fetched
            showProgressDialog();
        }
        // Loads chart data for all cached ids, converted to longs, together with the current
        // timeFrame and chartType.
        List<Long> menigaIds = PfmIbanMenigaCache.Companion.getInstance().getAllMenigaIdsAsLong();
        presenter.loadChartData(menigaIds, null, timeFrame, chartType);
    }

    @Override
    public void onCategorySelected(final Integer timeFrame, final String tag) {
        // Both arguments are ignored. The flag makes the reload that follows restore the current
        // drill-down path, and the loading overlay stays until data arrives.
        reloadPending = true;
        onDataRefresh(true);
    }

    /**
     * Shows the cash turnover widget for the given category and the selected time frame.
     */
    private void showTurnoverWidget(int categoryId, int totalColor) {
        // Stays 0 unless the securities branch sets it.
        int resColor = 0;
        turnoverContainer.setVisibility(View.VISIBLE);

        Bundle extras = new Bundle();
        View elementAbove = turnoverContainer;
        elementAbove.setMinimumHeight(UiUtility.getHeaderOffset());

        PfmAccountInfo accountInfo = null;
        // The account chart puts the category id in the third slot and passes selectedType with
        // the caller's color. The securities chart puts it in the fourth slot with type 3 and a
        // fixed gray. For any other chartType, accountInfo stays null and is still added to the
        // extras.
        if (isAccountChart()) {
            accountInfo = new PfmAccountInfo(
                    CBLoginCredentials.getUsername(),
                    null,
                    new Integer[]{categoryId},
                    null,
                    null,
                    selectedType,
                    totalColor);
        } else if (isSecuritiesChart()) {
            resColor = ContextCompat.getColor(getContext(), R.color.material_black_50);
            accountInfo = new PfmAccountInfo(
                    CBLoginCredentials.getUsername(),
                    null,
                    null,
                    new Integer[]{categoryId},
                    null,
                    3,
                    resColor);
        }

        ArrayList<Parcelable> accountList = getArguments().getParcelableArrayList("ClientInfoAccountList");

        extras.putParcelable("SelectedClientInfoAccount", accountInfo);
        extras.putParcelable("TIME_FRAME", this.timeFrame);
        extras.putBoolean("is_from_analysis", true);
        // The account list is passed through unchanged from this fragment's own arguments to the
        // turnover widget.
        extras.putParcelableArrayList("ClientInfoAccountList", accountList);

        CBCashTurnoverWidgetFragment fragment = CBCashTurnoverWidgetFragment.newInstance(extras);
        CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(), R.id.fragment_financeplanner_cashturnoverwidget, fragment);

        // On tablets the scroll target is past the list container, and on phones it is past the
        // chart container.
        scrollToTurnover(CCConfigBase.isTablet()? listContainer.getHeight() : chartContainer.getHeight());
    }

    /**
     * Drills down into the clicked category.
     */
    private void onCategoryClicked(int categoryIndex) {
        // An empty stack means nothing is drawn, so the tap is logged and ignored.
        PfmDonutChartData currentLevel = getCurrentChartData();
        if (currentLevel == null) {
            CCLogger.errorWithClass(null, this, "No ChartData found.", null);
            return;
        }

        // The model is built for the current level from the details of the selected type.
        PfmCategoryUiModel model = currentLevel.toUiModel(categoryDetailsMap.get(selectedType));
        int level = currentLevel.getTotalCount();

        if (level == 3) {
            // clicked on leaf, we do not have deeper level with categories to drill
            return;
        }

        if (model == null) {
            CCLogger.errorWithClass(null, this, "No CategoryModel found.", null);
            return;
        }

        // The section value is the page within the level. A 'more' entry pushes the same level
        // with section + 1, keeping the color index and label and using the 'more' entry's id as
        // parent. The back navigation then returns to the previous page.
        int section = currentLevel.getMaxCount();
        List<PfmCategory> categories = model.getCategories(section);
        // categoryIndex comes from a slice index or a list position. Both line up with this
        // section's categories.
        PfmCategory category = categories.get(categoryIndex);

        // shows the 'more' level from current level
        if (category.isMore()) {
            // builds the 'more' level
            dataStack.add(new PfmDonutChartData(selectedType, level, section + 1, currentLevel.getColorIndex(),
                    currentLevel.getLabel(), category.getCategoryId(), chartType));
        } else if (level == 1 && isAccountChart() && selectedType == 0 ) {
            // Account chart, type 0, root level: pushCategoryEntry checks for subcategories and
            // goes to level 2, or straight to level 3 when there are none.
            pushCategoryEntry(categoryIndex, category, currentLevel);
        } else if (level == 1 && isAccountChart() && selectedType == 1 ||
                isSecuritiesChart() && selectedType == 0 ) {
            // Because && binds tighter than ||, a securities chart of type 0 goes straight to a
            // leaf at any level. An account chart of type 1 does the same only from the root.
            pushLeafEntry(categoryIndex, category, currentLevel, true);
        } else {
            if (level == 2) {
                // Any other combination at level 2 pushes a leaf under the clicked category's
                // parent. Remaining cases push nothing and only redraw the current level.
                pushLeafEntry(categoryIndex, category, currentLevel, false);
            }
        }

        refreshChart(true);
    }

    private void pushCategoryEntry(int categoryIndex, PfmCategory category, PfmDonutChartData currentLevel) {
        // Subcategories are requested with type 0 and the clicked category as parent. A null
        // result means the category has no children.
        PfmCategoryUiModel subCategories = presenter.getCategories(0, category.getCategoryId(), chartType, categoryDetailsMap.get(selectedType));
        // level 3 is the onset to single chart
        if(subCategories == null) {
            // A childless category becomes a level 3 leaf with parent -1, keeping the current
            // section. Its slice color is applied to the title and center text first, and the leaf
            // renderer later reads that title color.
            applyCategoryColor(categoryIndex);
            dataStack.add(new PfmDonutChartData(selectedType, 3,
                    currentLevel.getMaxCount(), categoryIndex, category.getCategoryName(), -1, chartType));
        } else {
            // A category with children opens level 2 at section 0, with its own id as parent.
            dataStack.add(new PfmDonutChartData(selectedType, 2,
                    0, categoryIndex, category.getCategoryName(), category.getCategoryId(), chartType));
        }
        // Recorded so buildDrillDownData can find this category again after a reload.
        selectedCategoryId = category.getCategoryId();
    }

    private void pushLeafEntry(int categoryIndex, PfmCategory category, PfmDonutChartData currentLevel, boolean isTopCategory) {
        int parentCategoryId;
        // A top category is colored and stored with parent -1, and its id goes to
        // selectedCategoryId. A subcategory keeps its parent id, and its id goes to
        // selectedSubCategoryId.
        if(isTopCategory) {
            applyCategoryColor(categoryIndex);
            parentCategoryId = -1;
        } else {
            parentCategoryId = category.getParentCategoryId();
        }
        // The leaf keeps the current level's section and uses the clicked index as the value that
        // refreshChart later reads as both the color index and the selected point.
        dataStack.add(new PfmDonutChartData(selectedType, 3,
                currentLevel.getMaxCount(), categoryIndex, category.getCategoryName(), parentCategoryId, chartType));
        if(isTopCategory) {
            selectedCategoryId = category.getCategoryId();
        } else {
            selectedSubCategoryId = category.getCategoryId();
        }
    }

    /**
     * Removes the current level from the stack and returns it.
     */
    private PfmDonutChartData popChartData() {
        PfmDonutChartData lastLevel = getCurrentChartData();
        // An empty stack is left unchanged and null is returned.
        if (lastLevel == null) {
            return null;
        }

        dataStack.remove(dataStack.size() - 1);
        return lastLevel;
    }

    /**
     * Adds the root level and returns level info of the category we are drilling down to
     */
    private LevelInfo buildRootLevel(List<PfmCategoriesPerSection> pfmCategoriesPerSections, ArrayList<PfmDonutChartData> drillDownData) {
        // An empty section list returns a blank LevelInfo, whose empty name makes
        // buildDrillDownData give up.
        if(pfmCategoriesPerSections.size() > 0) {
            PfmCategoriesPerSection topLevel = pfmCategoriesPerSections.get(0);
            drillDownData.add(new PfmDonutChartData(selectedType, 1,
                    topLevel.getCurrentSection(), chartType));
            // Only the first section is searched. A category that sits on a 'more' page is not
            // found.
            return findLevelInfo(topLevel, selectedCategoryId);
        }
        return new LevelInfo();
    }

    /**
     * Adds the category level and returns level info of the category we are drilling down to
     */
    private LevelInfo buildSubLevel(List<PfmCategoriesPerSection> pfmCategoriesPerSections,
                                    ArrayList<PfmDonutChartData> drillDownData, int categoryIndex, String categoryName) {
        if(pfmCategoriesPerSections.size() > 0) {
            // As with the root, only the first section is used and searched, here for
            // selectedSubCategoryId.
            PfmCategoriesPerSection subLevel = pfmCategoriesPerSections.get(0);
            drillDownData.add(new PfmDonutChartData(selectedType,
                    2,
                    subLevel.getCurrentSection(),
                    categoryIndex,
                    categoryName, selectedCategoryId, chartType));

            return findLevelInfo(subLevel, selectedSubCategoryId);
        }
        return new LevelInfo();
    }

    /**
     * Adds all necessary drill down levels to navigate to a category
     * Similar logic to onCategoryClicked()
     *@param categoryId the second level
     */
    private ArrayList<PfmDonutChartData> buildDrillDownData(Integer categoryId, Integer intSubCategoryId) {
        // Entries are collected here and returned only when the whole path resolves. Each failure
        // returns a new empty list, which onSelectionChanged treats as a fallback to the root.
        ArrayList<PfmDonutChartData> drillDownData = new ArrayList<>();

        // get root level (level 1)
        PfmCategoryUiModel pfmCategoryUiModel = presenter.getCategories(
                selectedType, -1, chartType, categoryDetailsMap.get(selectedType));
        if(pfmCategoryUiModel == null ) {
            return new ArrayList<>();
        }
        LevelInfo info = buildRootLevel(pfmCategoryUiModel.getCategoryPerSections(),
                drillDownData);

        // get sub level (level 2)
        int entryIndex = LevelInfo.getIndex(info);
        String name = LevelInfo.getName(info);
        int section = LevelInfo.getSection(info);

        // An empty name means selectedCategoryId is not in the first root section.
        if(name.isEmpty()) {
            // checks the model
            return new ArrayList<>();
        }

        // (level 3)
        if((isAccountChart() && selectedType == 1) ||
                (isSecuritiesChart() && selectedType == 0)) {
            // Account type 1 and securities type 0 have no second level, so the root entry leads
            // directly to a leaf with parent -1, as in onCategoryClicked.
            drillDownData.add(new PfmDonutChartData(selectedType,
                    3,
                    section,
                    entryIndex,
                    name,
                    -1, chartType));
            // Calls applyCategoryColor, whose tablet branch casts the list adapter.
            // onSelectionChanged installs an empty adapter beforehand for this reason.
            applyCategoryColor(entryIndex);
            return drillDownData;
        } else {
            // Same subcategory lookup as pushCategoryEntry. A null result makes the root category
            // itself the leaf.
            pfmCategoryUiModel = presenter.getCategories(
                    0, categoryId, chartType, categoryDetailsMap.get(selectedType));
            if(pfmCategoryUiModel == null) {
                drillDownData.add(new PfmDonutChartData(selectedType,
                        3,
                        section,
                        entryIndex,
                        name,
                        -1, chartType));
                applyCategoryColor(entryIndex);
                return drillDownData;
            }
        }
        // Example: selected id 12 at index 2 of the root section, and sub id 30 at index 1 of its
        // first sub section. The result is root, then level 2 with index 2 and parent 12, then
        // level 3 with index 1 and parent 12.
        info = buildSubLevel(pfmCategoryUiModel.getCategoryPerSections(), drillDownData, entryIndex, name);

        // get level 3
        entryIndex = LevelInfo.getIndex(info);
        name = LevelInfo.getName(info);
        section = LevelInfo.getSection(info);

        if(name.isEmpty()) {
            // checks the model
            return new ArrayList<>();
        }

        // The leaf's parent is categoryId, and its index and name are those of the found
        // subcategory.
        drillDownData.add(new PfmDonutChartData(selectedType,
                3,
                section,
                entryIndex,
                name, categoryId, chartType));

        return drillDownData;
    }

    /**
     * Replaces the donut series with a freshly configured one and adds it to the chart.
     */
    private void resetChart() {
        // Rebuilding also resets both styles to the primary palette. This removes the leaf or
        // second-level colors before the next level is drawn.
        donutSeries.setDataAdapter(new SimpleDataAdapter<>());
        chart.removeSeries(donutSeries);
        createDonutSeries();
        configureDonutStyle();
        configureSelectedStyle();
        chart.addSeries(donutSeries);
    }

    /**
     * Helper method, that returns index, name and section of <code>targetCategoryId</code> inside a section.
     * @param section The section to search <code>targetCategoryId</code> in.
     * @return The index, name and section of <code>targetCategoryId</code>
     */
    private LevelInfo findLevelInfo(PfmCategoriesPerSection section, int targetCategoryId) {
        // The counter tracks the position inside the section, which becomes the chart index.
        int counter = 0;
        LevelInfo levelInfo = new LevelInfo();
        List<PfmCategory> subCategories = section.getCategories();
        for (PfmCategory subCategory : subCategories) {
            // The first match wins. With ids [5, 9, 12] and target 12, the index is 2. With no
            // match, the defaults index 0, section 0 and name "" are returned.
            if (subCategory.getCategoryId() == targetCategoryId) {
                LevelInfo.setIndex(levelInfo, counter);
                LevelInfo.setName(levelInfo, subCategory.getCategoryName());
                LevelInfo.setSection(levelInfo, section.getCurrentSection());
                return levelInfo;
            }
            ++counter;
        }
        return levelInfo;
    }

    /**
     * Scrolls to the given offset of a scrollview, plus the height of the horizontal tab.
     */
    private void scrollToOffset(ScrollView scrollView, int extraScrollOffset) {
        // The tab height defaults to 0. For example, an offset of 600 with a tab height of 48
        // scrolls to y = 648.
        scrollView.smoothScrollTo(0, extraScrollOffset + getArguments().getInt("HORIZONTAL_TAB_HEIGHT", 0));

    }
    /**
     * Scrolls to the Turnover widget
     */
    private void scrollToTurnover(int yOffsetFromTopScreen) {
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.fragment_financeplanner_chartcontainer_scrollview);
        // Runs on the scroll view's message queue half a second later, after the current click
        // handling has returned and the child fragment transaction has been queued.
        scrollView.postDelayed(() -> scrollToOffset(scrollView, yOffsetFromTopScreen), 500);
    }
    /**
     * Enables or disables clicking on the donut chart.
     */
    private void setChartInteractionEnabled(boolean enabled) {
        // The chart container is a different layout class on tablets and phones, and the cast must
        // match the one in use.
        if (CCConfigBase.isTablet()) {
            ((CCFrameLayout) chartContainer).setUserInteractionEnable(enabled);
        } else {
            ((CCRelativeLayout) chartContainer).setUserInteractionEnable(enabled);
        }
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        // Securities type 0 gets a composed title, and every securities title loses its compound
        // drawables. The title color and visibility are reset for every chart.
        if (isSecuritiesChart()) {
            if(selectedType == 0) {
                titleView.setText(getString( R.string.pfm_securities) + " " + getString(R.string.pfm_analytics));
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.material_black_50));
        titleView.setVisibility(View.VISIBLE);
    }
    private void updateHomeButton(int level, int section) {
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            // The up arrow is hidden only on the root level's first page. For example, level 1
            // with section 1 (a 'more' page) shows it.
            boolean isHomeButtonVisible = !(level == 1 && section == 0);
            actionbar.setDisplayHomeAsUpEnabled(isHomeButtonVisible);
        }
    }

    /**
     * Helper method returns current chart data
     *
     * @return the chart data for the current level or null.
     */
    private PfmDonutChartData getCurrentChartData() {
        int size = dataStack.size();
        // Null on an empty stack. Callers check for it before drawing or handling taps.
        if(size == 0) {
            return null;
        }
        return dataStack.get(size - 1);
    }

    private void applyCategoryColor(int categoryColorIndexToApply) {
        // Uses the first color of the indexed palette entry. The tablet branch requires the list
        // adapter to be a PfmCategoryListAdapter.
        titleView.setTextColor(PfmColorMap.INSTANCE.getColor(categoryColorIndexToApply, 0));
        centerText.setTextColor(PfmColorMap.INSTANCE.getColor(categoryColorIndexToApply, 0));
        if (CCConfigBase.isTablet()) {
            ((PfmCategoryListAdapter) categoryList.getAdapter()).setColor(PfmColorMap.INSTANCE.getColor(categoryColorIndexToApply, 0));
        }
    }

    /**
     * Indicates current chart type is account
     */
    private boolean isAccountChart() {
        return chartType == 4;
    }

    /**
     * Indicates current chart type is securities
     */
    private boolean isSecuritiesChart() {
        return chartType == 3;
    }

    /* styling */
    private void applyChartTheme(ShinobiChart chart) {
        // All three background layers are set to white so the white slice borders blend into the
        // background.
        chart.getStyle().setBackgroundColor(Color.WHITE);
        chart.getStyle().setCanvasBackgroundColor(Color.WHITE);
        chart.getStyle().setPlotAreaBackgroundColor(Color.WHITE);
    }

    /**
     * Creates and configures the <code>DonutSeries</code> of this class.
     */
    private void createDonutSeries() {
        // A new series is created on each call. The radii are fractions of the available size, and
        // single-point selection lets only one slice be highlighted at a time.
        donutSeries = new DonutSeries();
        donutSeries.setDrawDirection(PieDonutSeries.DrawDirection.CLOCKWISE);
        donutSeries.setSelectionMode(Series.SelectionMode.POINT_SINGLE);
        donutSeries.setInnerRadius(0.74f);
        donutSeries.setOuterRadius(0.95f);
    }

    private void configureDonutStyle() {
        DonutSeriesStyle donutSeriesStyle = new DonutSeriesStyle();
        donutSeriesStyle.setCrustColors(new int[] {Color.WHITE});
        donutSeriesStyle.setCrustThickness(3);
        // Slices cycle through the first 8 primary colors. Names and amounts appear in the list
        // rather than as slice labels.
        donutSeriesStyle.setFlavorColors(PfmColorMap.INSTANCE.getPrimaryColorsAsArray(8));
        donutSeriesStyle.setLabelsShown(false);
        donutSeriesStyle.setRadialEffect(PieDonutSeries.RadialEffect.FLAT);
        donutSeries.setStyle(donutSeriesStyle);
    }

    private void configureSelectedStyle() {
        DonutSeriesStyle selectedDonutSeriesStyle = (DonutSeriesStyle) donutSeries.getSelectedStyle();
        selectedDonutSeriesStyle.setFlavorColors(PfmColorMap.INSTANCE.getPrimaryColorsAsArray(8));
        selectedDonutSeriesStyle.setCrustColors(new int[] {Color.WHITE});
        selectedDonutSeriesStyle.setRadialEffect(PieDonutSeries.RadialEffect.FLAT);
        // Zero protrusion keeps the selected slice in the ring. It is marked only by color, using
        // the same palette as the normal style.
        selectedDonutSeriesStyle.setProtrusion(0);
        donutSeries.setSelectedStyle(selectedDonutSeriesStyle);
    }

    /* chart UI */
    private void showLeafChart(List<PfmCategory> categories, int selectedCategoryIndex, int totalColor, String categoryName) {
        iconView.setVisibility(View.GONE);
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setText(categoryName);

        // Replaces the section total that refreshChart wrote just before with the amount of the
        // selected category alone.
        String amountText = FormatterUtils.formatTwoDecimals(categories.get(selectedCategoryIndex).getAmount());

        String totalText = amountText + " " + getString(R.string.pfm_currency_symbol);
        centerText.setText(totalText);
        ((DonutSeriesStyle) donutSeries.getStyle()).setFlavorColors(new int[]{ContextCompat.getColor(getContext(), R.color.pfm_donut_leaf)});

        // Tablets keep every category in the list and highlight the selected row. Phones drop the
        // list.
        if (CCConfigBase.isTablet()) {
            donutSeries.setSelectedPosition(3.142f);
            PfmCategoryListAdapter adapter = (PfmCategoryListAdapter) categoryList.getAdapter();
            adapter.clear();
            adapter.addAll(categories);
            adapter.setSelectedPosition(selectedCategoryIndex);
            adapter.notifyDataSetChanged();
        } else {
            categoryList.setAdapter(null);
        }

        // Leaf charts ignore taps until requiresLogin or onSelectionChanged enables them again.
        setChartInteractionEnabled(false);

        donutSeries.setPointSelected(true, selectedCategoryIndex);
        // Skipped while a reload from onCategorySelected runs, so the widget that is already
        // shown is not replaced.
        if(!reloadPending) {
            // The turnover widget receives the title's current color, which applyCategoryColor set
            // when the leaf was pushed.
            int categoryId = categories.get(selectedCategoryIndex).getCategoryId();
            showTurnoverWidget(categoryId, titleView.getCurrentTextColor());
        }
    }

    private void showSecondLevelChart(List<PfmCategory> categories, int categoryColor, int totalColor, String categoryName) {
        PfmColorMap map = PfmColorMap.INSTANCE;
        hideTurnoverContainer();
        // The icon is chosen by the parent id of the first category, with -1 from the lookup
        // meaning no match.
        int iconId = CBAssetsUtils.getAltIconResId(categories.get(0).getParentCategoryId());
        if (iconId == -1) {
            //Show default Icon in case no matching icon was found.
            iconId = R.drawable.finplan_cat_rest;
        }
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
        // The icon, title and center text share the parent slice's color, and the slices use that
        // color's secondary palette.
        iconView.setColorFilter(map.getColor(categoryColor, 0));
        iconView.setVisibility(View.VISIBLE);
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setTextColor(map.getColor(categoryColor, 0));
        titleView.setText(categoryName);
        centerText.setTextColor(map.getColor(categoryColor, 0));
        ((DonutSeriesStyle) donutSeries.getStyle()).setFlavorColors(map.getSecondaryColorsAsArray(categoryColor));
        DonutSeriesStyle donutSeriesStyle = (DonutSeriesStyle) donutSeries.getSelectedStyle();
        donutSeriesStyle.setFlavorColors(map.getSecondaryColorsAsArray(categoryColor));
        // The list rows are tinted with the parent's color so they match the slices.
        categoryList.setAdapter(new PfmCategoryListAdapter(getActivity(), R.layout.listitem_financeplanner,
                categories, map.getColor(categoryColor, 0), totalColor, isSecuritiesChart()));
    }

    private void showTopLevelChart(List<PfmCategory> categories, int selectedCategoryIndex, int totalColor) {
        hideTurnoverContainer();
        iconView.setVisibility(View.GONE);
        // updateTitle restores the type title and color, which level 2 and leaf views overwrote.
        updateTitle();
        centerText.setTextColor(ContextCompat.getColor(getContext(), R.color.material_black_50));
        DonutSeriesStyle s = (DonutSeriesStyle) donutSeries.getStyle();
        s.setFlavorColors(PfmColorMap.INSTANCE.getPrimaryColorsAsArray(8));
        s = (DonutSeriesStyle) donutSeries.getSelectedStyle();
        s.setFlavorColors(PfmColorMap.INSTANCE.getPrimaryColorsAsArray(8));
        // At the root the color index is the stored default, so the adapter receives that palette
        // entry's color.
        int categoryColor = PfmColorMap.INSTANCE.getColor(selectedCategoryIndex, 0);
        PfmCategoryListAdapter adapter = new PfmCategoryListAdapter(getActivity(), R.layout.listitem_financeplanner, categories,
                categoryColor, totalColor, isSecuritiesChart());
        categoryList.setAdapter(adapter);
    }

    private void showEmptyChart(DataAdapter<String, Double> model) {
        hideTurnoverContainer();
        // A single point of 100 fills the whole ring. Its empty label makes slice taps ignore it.
        DataPoint<String, Double> data = new DataPoint<>("", (double) 100);
        model.add(data);
        iconView.setVisibility(View.GONE);
        updateTitle();
        centerText.setTextColor(ContextCompat.getColor(getContext(), R.color.material_black_50));
        // The zero total is a fixed string in the two-decimal comma format, followed by the
        // currency symbol.
        String totalText = "0,00 " + getString(R.string.pfm_currency_symbol);
        centerText.setText(totalText);
        DonutSeriesStyle donutStyle = (DonutSeriesStyle) donutSeries.getStyle();
        donutStyle.setFlavorColors(new int[]{PfmColorMap.INSTANCE.getDefaultColor()});
        DonutSeriesStyle donutSelectedStyle = (DonutSeriesStyle) donutSeries.getSelectedStyle();
        donutSelectedStyle.setFlavorColors(new int[]{PfmColorMap.INSTANCE.getDefaultColor()});
        categoryList.setAdapter(null);
    }

    private void refreshChart(boolean animated) {
        PfmDonutChartData currentLevel = getCurrentChartData();
        if(currentLevel == null) {
            return;
        }

        // A fresh adapter on every refresh, so old points never mix with the new level's points.
        DataAdapter<String, Double> model = new SimpleDataAdapter<>();

        // gets model with categories for overview chart and leaf category
        PfmCategoryUiModel pfmCategoryUiModel =
                currentLevel.toUiModel(categoryDetailsMap.get(selectedType));

        // totalColor holds the level (1, 2 or 3) from getTotalCount, and highestLevel holds the
        // section from getMaxCount. The color index is also passed to showLeafChart as the
        // selected category index.
        int totalColor = currentLevel.getTotalCount();
        int highestLevel = currentLevel.getMaxCount();
        int categoryColor = currentLevel.getColorIndex();
        String categoryName = currentLevel.getLabel();

        if (pfmCategoryUiModel == null || pfmCategoryUiModel.getCategoryPerSections().isEmpty()) {
            // empty chart used
            showEmptyChart(model);
        } else {
            List<PfmCategory> categories = pfmCategoryUiModel.getCategories(highestLevel);

            PfmCategoriesPerSection aggregatedCategory;
            for (PfmCategory category : categories) {
                // Slice sizes use absolute amounts, so an expense of -45.5 draws a slice of 45.5.
                model.add(new DataPoint<>(category.getCategoryName(), Math.abs(category.getAmount())));
            }

            // The center shows the total of the displayed section. On a leaf, showLeafChart then
            // overwrites it.
            aggregatedCategory = pfmCategoryUiModel.getCategoryPerSections().get(highestLevel);
            String totalText = FormatterUtils.formatTwoDecimals(aggregatedCategory.getTotalAmountPerSection());
            totalText += (" " + getString(R.string.pfm_currency_symbol));
            centerText.setText(totalText);

            if (totalColor == 1) {
                showTopLevelChart(categories, categoryColor, totalColor);
            } else if (totalColor == 2) {
                showSecondLevelChart(categories, categoryColor, totalColor, categoryName);
            } else if (totalColor == 3) {
                showLeafChart(categories, categoryColor, totalColor, categoryName);
            }
        }

        //This starts the whole chart drawing process.
        //On the leaf level the data is only set again while a reload is pending.
        if (totalColor != 3) {
            // Non-leaf levels set the new points, start the ring animation and redraw the chart. A
            // leaf normally keeps the slices of the level it was tapped from.
            donutSeries.setDataAdapter(model);
            ringView.startAnimation(animated);
            chart.redrawChart();
        } else if (reloadPending) {
            // During a restore the leaf level is drawn from scratch, so the points are set and the
            // selected slice is marked here.
            donutSeries.setDataAdapter(model);
            donutSeries.setPointSelected(true, categoryColor);
        }



        // Cleared after every refresh, so a restore affects only the first refresh after
        // onCategorySelected.
        reloadPending = false;
        // Passes level and section so the up arrow matches the level now drawn.
        updateHomeButton(totalColor, highestLevel);
    }
}
