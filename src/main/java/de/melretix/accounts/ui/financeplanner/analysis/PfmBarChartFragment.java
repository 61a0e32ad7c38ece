/*
 * Shows the tags of the selected expense or income category as a list of horizontal bars and lets
 * the user open one bar in a larger view with its transactions. A refresh asks PfmChartsPresenter
 * for the category chart. The presenter answers through the view callbacks showLoading,
 * hideLoading, showCategoryDetails or showEmptyState, and loadTagsForCategory then turns the
 * cached details into bar models. The screen switches between three states: a title-only empty
 * state, the tag list, and the bar detail with a child cash turnover fragment. requiresLogin
 * returns from the detail to the list. Keyword rename and delete callbacks update the bar texts in
 * place or reload the data.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import de.melretix.accounts.R;
import de.melretix.accounts.contract.PfmChartsContract;
import de.melretix.accounts.presenter.PfmChartsPresenter;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.accounts.ui.turnover.PfmViewAllTagsFragment;
import de.melretix.accounts.ui.turnover.listeners.CBTransactionTagsUpdateListener;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateTagsListener;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmTag;
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.barchart.CBBarModel;
import de.melretix.widgets.barchart.CBCustomBarListView;
import de.melretix.widgets.barchart.CBCustomBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <b>Fragment for PFM Category Chart </b>
 */
@SuppressWarnings({"PMD.GodClass"})
public class PfmBarChartFragment extends PfmChartBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    ICashTurnoverUpdateTagsListener,
    CBTransactionTagsUpdateListener, PfmChartsContract.View {


  private LinearLayout container;

  // Category details from the last presenter result, keyed by the category type; selectedType
  // picks the entry. Null until the first result arrives.
  private HashMap<Integer, PfmEAndICategoryDetailsBm> categoryDetails;
  private CBCustomBarListView tagListView;
  private CBCustomBarView barView;
  private String currency;
  private CCTextView titleView2;
  // Bar last opened in showBarDetail; its id is compared with keyword ids when keywords are
  // renamed or deleted.
  private CBBarModel selectedBar;
  private List<CBBarModel> barModels;
  // Scale for the detail bar: the amount of the first tag returned by the presenter, together with
  // its text shown as the maximum.
  private double maxValue;
  private String maxValueTxt;
  private PfmChartsContract.Presenter presenter2;
  // Set by showLoading and cleared by hideLoading; while it is true, onDataRefresh does not hide
  // the views itself.
  private boolean loading;
  // When true, the next setTagBars keeps the current view instead of switching to the tag list and
  // then clears the flag.
  private boolean keywordMissing;
  /**
   * True when the screen is laid out right to left: the amount then stands beside the bar instead
   * of above its end.
   */
  private boolean mirrored;

  public PfmBarChartFragment() {
    setArguments(new Bundle());
  }

  /**
   * Hides all chart views (title views, tag list, bar view and turnover container)
   */

  private void hideAllChartViews() {
    CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
    coreUiUtility.hideViews(titleView2);
    coreUiUtility.hideViews(titleView);
    coreUiUtility.hideViews(tagListView);
    coreUiUtility.hideViews(container);
    coreUiUtility.hideViews(barView);
  }

  private boolean isLoading() {
    return loading;
  }

  /**
   * Create a new Instance of this class
   *
   * @return -Reference of this class
   */
  public static PfmBarChartFragment newInstance() {
    return new PfmBarChartFragment();
  }

  private void refreshBarList() {
    if (tagListView != null) {
      tagListView.setAdapterData(barModels);
    }
  }

  /**
   * notify adapter for the changes
   * @param transactionKeywords
   */
  @Override
  public void onKeywordsRenamed(ArrayList<PfmTransactionKeyword> transactionKeywords) {
    refreshKeywordNames(transactionKeywords);
  }

  // isRemoved is true only when a deleted keyword has the id of the opened bar. In that case the
  // data is reloaded and the tag list is shown. Otherwise the reload is requested first and
  // keywordMissing is set afterwards, so the setTagBars that next runs leaves the current view as
  // it is.
  private void checkKeywordSelection(ArrayList<PfmTransactionKeyword> transactionKeywords) {
    boolean isRemoved = false;
    for (PfmTransactionKeyword transactionKeyword : transactionKeywords) {
      if (selectedBar != null && transactionKeyword.getKeywordId() == selectedBar.getId()) {
        isRemoved = true;
      }
    }
    if (!isRemoved) {
      onDataRefresh(false);
      keywordMissing = true;
    } else {
      onDataRefresh(true);
    }
  }

  /**
   * set data in the bar item list view
   *
   * @param tags
   */

  private void setTagBars(ArrayList<PfmTag> tags) {

    // A new list replaces the old one on each call, so refreshKeywordNames always edits the models
    // currently bound to the adapter.
    barModels = new ArrayList<>();
    for (PfmTag tag : tags) {
      String textValue = FormatterUtils.formatTwoDecimals(tag.getTransactionAmount());
      CBBarModel barModel;
      // The amount text is the formatted amount, a space and the currency. Without mirroring it
      // goes into the third constructor argument and with mirroring into the fourth, which moves
      // the amount from above the bar's end to beside it.
      if (!mirrored) {
        barModel = new CBBarModel(tag.getTagId(), tag.getTagName(),
            textValue + " " + currency,
            null, tag.getTransactionAmount());
      } else {
        barModel = new CBBarModel(tag.getTagId(), tag.getTagName(), null,
            textValue + " " + currency,
            tag.getTransactionAmount());
      }

      barModels.add(barModel);
    }
    tagListView.setAdapterData(barModels);
    tagListView.setOnItemClickListener(this);
    // Reset after the check, so the flag affects only one rebuild.
    if (!keywordMissing) {
      showTagListView();
    }
    keywordMissing = false;
  }


  private void setLoading(boolean loading) {
    this.loading = loading;
  }

  private void showCashTurnover(String tagName, int color) {
    // If the bar view is no longer shown, for example because the user went back to the list
    // before the animation ended, no turnover fragment is added.
    if (barView.isShown()) {
      Bundle dataBundle = new Bundle();
      // The account list passed to this fragment is copied into the child's bundle, and the
      // selected account is replaced by a tag filter built from the bar's name and color.
      ArrayList<PfmAccountInfo> accountList =
          getArguments().getParcelableArrayList("ClientInfoAccountList");
      PfmAccountInfo account =
          new PfmAccountInfo(null, null, null, null, new String[]{tagName},
              5, color);
      dataBundle.putParcelable("SelectedClientInfoAccount", account);
      dataBundle.putParcelable("TIME_FRAME", timeFrame);
      dataBundle.putBoolean("is_from_analysis", true);
      dataBundle.putParcelableArrayList("ClientInfoAccountList", accountList);

      CBCashTurnoverWidgetFragment turnoverWidgetFragment =
          CBCashTurnoverWidgetFragment.newInstance(dataBundle);

      CoreUiUtility.INSTANCE.showViews(container);
      container.setMinimumHeight(UiUtility.getHeaderOffset());
      // The turnover fragment is replaced instead of added, so opening another bar leaves only one
      // child in the container.
      CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(),
          R.id.cash_turnover_container, turnoverWidgetFragment);
    }
  }

  /**
   * shows the title view
   */
  private void showTitleView() {
    CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
    coreUiUtility.showViews(titleView2);
    coreUiUtility.showViews(titleView);
    coreUiUtility.hideViews(tagListView);
    coreUiUtility.hideViews(barView);
    coreUiUtility.hideViews(container);
  }

  /**
   * shows the list view which contains the tag items
   */

  private void showTagListView() {
    // Leaving the detail removes the turnover child, so its transactions do not reappear on the
    // next open before the new one is loaded.
    CBFragmentUtils.removeFragment(getChildFragmentManager(),
        R.id.cash_turnover_container);

    CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
    coreUiUtility.showViews(tagListView);
    coreUiUtility.showViews(titleView);
    coreUiUtility.hideViews(barView);
    coreUiUtility.hideViews(titleView2);
    coreUiUtility.hideViews(container);
  }

  private void showBarDetail(CBBarModel model, final int color, int clickedPosition) {
    selectedBar = model;
    // The bar starts its slide from the place of the tapped row. Example: root height 1200, row
    // height 100, 5 rows and position 1 give 1200 - 100 * 4 = 800. If that is larger than the
    // header offset, the offset minus the horizontal tab height (0 when not passed) is used
    // instead.
    int childHeight = tagListView.getChildAt(clickedPosition).getHeight();
    int wantedHeight = rootView4.getHeight() - childHeight * (tagListView.getCount() - clickedPosition);
    if (wantedHeight > UiUtility.getHeaderOffset()) {
      int horizontalTabHeight = getArguments().getInt("HORIZONTAL_TAB_HEIGHT", 0);
      int contentHeight = UiUtility.getHeaderOffset() - horizontalTabHeight;
      wantedHeight = contentHeight;
    }

    CoreUiUtility coreUiUtility = CoreUiUtility.INSTANCE;
    coreUiUtility.hideViews(tagListView);
    coreUiUtility.hideViews(titleView);
    coreUiUtility.showViews(barView);

    barView.setMaxValueTxt(maxValueTxt);
    barView.setMaxValue(maxValue);
    barView.setRelValue(model.getValue());
    barView.setTopTextLeft(model.getTopTextLeft());
    barView.setTopTextRight(model.getTopTextRight());
    barView.setBarText(model.getBarText());
    barView.setColor(color);
    barView.setCustomHeight(wantedHeight);
    // Only the Y delta changes: the bar view starts wantedHeight pixels lower and slides up to its
    // place over 400 ms, with its height fixed to wantedHeight until the animation ends.
    final Animation animation = new TranslateAnimation(0.0f, 0.0f, wantedHeight, 0.0f);
    animation.setDuration(400);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Clearing the fixed height at the end gives the bar view its normal layout height, and
        // only then is the turnover list for the tag loaded below it.
        barView.setCustomHeight(null);
        showCashTurnover(model.getTopTextLeft(), color);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    barView.startAnimation(animation);
  }




  /**
   * Load the tags for the incoming category
   */

  private void loadTagsForCategory() {

    PfmEAndICategoryDetailsBm category = categoryDetails.get(selectedType);
    // With no details for the selected type, only the title views stay visible.
    if (category == null) {
      showTitleView();
      return;
    }
    ArrayList<PfmTag> tags = presenter2.getTagsList(category);
    // The first tag is taken as the largest amount and sets the scale of the detail bar; its text
    // uses the raw double, not the two-decimal format of the list entries.
    PfmTag highestTagEntry = tags.get(0);
    maxValue = highestTagEntry.getTransactionAmount();
    maxValueTxt = highestTagEntry.getTransactionAmount() + " " + currency;
    setTagBars(tags);
  }

  /**
   * Updates the keyword names of the selected bar and of the bar list
   * without recreating the adapter
   *
   * @param transactionKeywords
   */
  private void refreshKeywordNames(ArrayList<PfmTransactionKeyword> transactionKeywords) {
    List<CBBarModel> oldAdapterList = barModels;
    for (PfmTransactionKeyword transactionKeyword : transactionKeywords) {
      // The open bar view is updated directly because it does not take its text from the adapter.
      if (selectedBar != null && transactionKeyword.getKeywordId() == selectedBar.getId()) {
        barView.setTopTextLeft(transactionKeyword.getKeywordName());
        barView.requestLayout();
      }
      if (oldAdapterList != null) {
        for (CBBarModel cbBarModel : oldAdapterList) {
          if (transactionKeyword.getKeywordId() == cbBarModel.getId()) {
            cbBarModel.setTopTextLeft(transactionKeyword.getKeywordName());
          }
        }
      }
    }
    // The edited models are bound again so the list shows the new names without a reload.
    refreshBarList();
  }

  /************************************ Override methods from Superclass *********************************/

  /**
   * Handle the create View functionality
   *
   * @param inflater
   * @param container
   * @param savedInstanceState
   * @return -Root view of this fragment
   */

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView4 = inflater.inflate(R.layout.fragment_pfm_bar_chart, container, false);
    contentFrame = rootView4.findViewById(R.id.pfm_chart_content_frame);
    // The presenter is created only once and kept when the view is recreated; attachView runs on
    // every view creation so it always points to this fragment.
    if (presenter2 == null) {
      AppExecutors executors = AppExecutors.INSTANCE;
      presenter2 = new PfmChartsPresenter(
          AccountsServiceFactory.getAccountServices(), AccountsServiceFactory.getPfmFacade(),
          AppConfiguration.INSTANCE,
          executors.getBackgroundExecutor(), executors.getUiExecutor());
    }
    //Pass the reference of View to presenter
    presenter2.attachView(this);
    return super.createContentView(inflater, container, savedInstanceState);
  }



  @Override
  protected void onSelectionChanged() {
    // Rebuilds the bars from the cached details without asking the presenter again.
    updateTitle();
    loadTagsForCategory();
  }

  /**
   * Handling UI creation
   */

  @Override
  protected void bindTitleView() {
    super.bindTitleView();
    updateTitle();
    // currency and mirrored are read by setTagBars, so they must be set before the first result
    // arrives.
    currency = getString(R.string.stub_euro_sign);
    tagListView = rootView4.findViewById(R.id.tag_listView_chart_fra);
    mirrored = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    tagListView.setEnableExpansion(true);
    barView = rootView4.findViewById(R.id.bar_view);
    titleView2 = rootView4.findViewById(R.id.tap_txtV_chart_fra);
    container = rootView4.findViewById(R.id.cash_turnover_container);
    titleView.setOnClickListener(this);
  }

  @Override
  protected void onDataRefresh(boolean forceRefresh) {
    // Views are hidden here only when no load is running and keywordMissing is set, and the
    // progress dialog then appears only for a forced refresh. The presenter is asked to load in
    // every case.
    if (!isLoading()) {
      if (keywordMissing) {
        if (forceRefresh) showProgressDialog();
        hideAllChartViews();
      }
    }
    presenter2.loadCategoryChart(selectedType, timeFrame, null, null);
  }

  /************************************ Override methods from Interface *********************************/


  /**
   * {@inheritDoc}
   */
  @Override
  public boolean requiresLogin() {

    // Returns true, so the caller treats the event as handled, only after switching from the bar
    // detail back to the tag list; from the list it returns false.
    if (barView.isShown()) {
      showTagListView();
      barView.clearAnimation();
      ActionBar actionBar = getActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(false);
      }
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public void showEmptyState() {
    showTitleView();
    hideProgressDialog();
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public void showCategoryDetails(@NotNull HashMap<Integer, PfmEAndICategoryDetailsBm> categoryDetailsBmHashMap) {
    hideProgressDialog();
    // The map is stored before the bars are built, so onSelectionChanged can later reuse it for
    // other types.
    categoryDetails = CCUtils.INSTANCE.cast(categoryDetailsBmHashMap);
    loadTagsForCategory();
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public void hideLoading() {
    setLoading(false);
    hideProgressDialog();
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public void showLoading() {
    setLoading(true);
    hideAllChartViews();
    showProgressDialog();
  }

  @Override
  public void onKeywordsDeleted(ArrayList<PfmTransactionKeyword> transactionKeywords) {
    checkKeywordSelection(transactionKeywords);
  }

  /**
   * Handles the click listener
   * <pre>
   *     Opens the category widget for the loaded category details
   * </pre>
   * <p>
   * {@inheritDoc}
   */

  @Override
  public void onClick(View v) {
    // Clicks on the title view open the category widget only after details have arrived.
    if (categoryDetails != null) {
      Bundle bundle = buildCategoryWidgetBundle(categoryDetails);
      showWidgetDialog(bundle);
    }
  }

  /******************************* Override methods from Base class to handle Item Menu ***********************/

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Order 8 with SHOW_AS_ACTION_NEVER places the tags entry in the overflow menu, after the
    // superclass items.
    MenuItem view = menu.add(Menu.NONE, R.id.action_pfm_tags, 8, R.string.l10n_pfm_chart_title_tags);
    view.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_pfm_tags) {
      //Show all tags
      CCBaseDialogFragment categoryWidget = new PfmViewAllTagsFragment().withNeedRequest(true);
      // Setting this fragment as target lets the tags dialog report back to it, for example
      // through onTagsSelected or the keyword listeners.
      categoryWidget.setTargetFragment(this, 0);
      NavigationHelperContract navigationHelper = this.navigationHelper;
      if (navigationHelper != null) {
        navigationHelper.showFragment(categoryWidget);
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Handles the Item selection
   * <pre>
   *   <li> Show the bar and the transactions of the clicked tag </li>
   * </pre>
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CBBarModel model = (CBBarModel) parent.getItemAtPosition(position);
    // Each row of the tag list is a CBCustomBarView, so its color can be read and used for the
    // enlarged bar and the turnover filter.
    CBCustomBarView barView = (CBCustomBarView) view;
    showBarDetail(model, barView.getColor(), position);
  }

  /*********************************** Override methods from other Interface **********************/

  @Override
  public void onTagsSelected(String[] selectedTagsData) {
    // A change in the selected tags forces a full reload of the category chart.
    onDataRefresh(true);
  }

}
