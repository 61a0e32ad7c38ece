/*
 * Runs a security search screen that switches between recent history, suggestions while typing, a
 * full sectioned search and per-category paging. The text watcher, key and button listeners set
 * listMode and pageIndex and then call the presenter. The presenter answers through the
 * SearchContract.View callbacks, and showSecurities and showResultItems act only in the modes they
 * serve, so answers that arrive after a mode change are dropped. Results leave the screen as an
 * activity result that carries the chosen security or security type and, when given, the
 * FROM_SCREEN argument. The presenter is attached in onCreate and detached in onDestroyView, so
 * the view callbacks rely on views built by createContentView.
 */
package de.melretix.search.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.EditTextWatcher;
import de.melretix.dialog.ui.CCAlertDialogFragment;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.search.v2.domain.impl.CBSearchMediatorImpl;
import de.melretix.search.R;
import de.melretix.search.contract.SearchContract;
import de.melretix.search.presenter.SearchPresenter;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForSearch;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.base.model.business.SecurityTypeBm;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCScrollPaging;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CBSearchFragment extends CCBaseFragment
		implements ICCTrackingScreenData, AbsListView.OnScrollListener, SearchContract.View, AuthenticationListener {

	// list modes
	private static final int MODE_DRAWER = 1;
	/**
	 * DRAWER is set once at least three trimmed characters are typed, HISTORY when the input is
	 * empty or cleared, SEARCH after an explicit search, and PAGING while a single category header
	 * is loaded page by page.
	 */
	private static final int MODE_HISTORY = 2;
	private static final int MODE_SEARCH = 3;
	private static final int MODE_PAGING = 4;

	/**
	 * Static, so one instance is shared by every fragment; its fields are overwritten just before
	 * each trackSearch call.
	 */
	private static final TrackingAction trackingAction = new TrackingAction();
	/**
	 * Created by clearList; updateStickyHeader sets its limit to the parsed header total, and its
	 * onPageNeeded callback asks for the next page.
	 */
	private CCScrollPaging scrollPaging;
	private SearchContract.Presenter presenter;
	// current trimmed search text
	private String searchText;
	/**
	 * Zero-based page number. A value of 0 tells showSpinner and showResultItems to reattach the
	 * adapter instead of notifying it, and every new search or category load resets it.
	 */
	private int pageIndex = 0;

	private EditText searchInput;
	private Button searchButton;
	private LinearLayout headerContainer;
	private ImageView headerIcon;
	private TextView headerTitle;
	private ProgressBar footerProgress;
	private View footerView;
	private ConstraintLayout emptyStateLayout;
	private TextView emptyStateText;
	private ImageView clearButton;
	private ProgressBar progressIndicator;

	private ImageView sortIcon;
	private TextView sortLabel;
	private BottomSheetDialog bottomSheet;
	private TextView etfOption;
	private TextView fundOption;
	private TextView stockOption;
	private TextView allOption;

	/**
	 * Mixed list of CBSearchHeaderModel and CBMarketSecurity rows read by the result adapter and
	 * by updateStickyHeader; showResultItems replaces it wholesale, and the adapter reads this
	 * field directly, so it sees the new list.
	 */
	private ArrayList<Object> items = new ArrayList<>();
	// category of the selected header
	private int categoryId;
	// for store the mode of data view.
	private int listMode;
	private AllOrCategorySearchAdapter adapter;
	/**
	 * Header last shown in the sticky header bar; tapping the bar loads this header's category.
	 */
	private CBSearchHeaderModel currentHeader;
	private View rootView;
	private ListView listView;

	public static CBSearchFragment newInstance(Bundle bundle) {
		CBSearchFragment fragment = new CBSearchFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns the screen name of the current screen.
	 *
	 * @return the screen name of the current screen.
	 */
	@NotNull
	@Override
	public String getScreenName() {
		return "SearchDialog";
	}

	/**
	 * Prepares for new results: hides the sticky header, empty state and placeholder, and on the
	 * first page detaches the adapter so stale rows vanish. With empty input it also brings up the
	 * keyboard.
	 */
	@Override
	public void showSpinner() {
		CoreUiUtility.INSTANCE.hideViews(headerContainer, emptyStateLayout, rootView.findViewById(R.id.placeholder));
		if (pageIndex == 0) {
			listView.setAdapter(null);
		}
		if (searchInput.getText().toString().length() == 0) {

			CCKeyBoardStatus.showKeyboard(getActivity().getCurrentFocus());
		}
	}

	/**
	 * Accepts results only in SEARCH or PAGING mode; a null list shows the placeholder. On page 0
	 * the adapter is attached again; later pages only notify it, so rows are appended without a
	 * scroll jump.
	 */
	@Override
	public void showResultItems(ArrayList<Object> items) {
		if (listMode == MODE_PAGING || listMode == MODE_SEARCH) {
			if (items == null) {
				showPlaceholder();
			} else {
				showSpinner();
				this.items = items;
				if (pageIndex == 0) {
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// In paging mode the sticky header is bound to the first row. In search mode the
				// list jumps to the top and this fragment becomes the scroll listener, replacing
				// scrollPaging, so scrolling then updates the sticky header instead of loading
				// pages.
				if (listMode == MODE_PAGING) {
					showHeaderList();
				} else {
					listView.setSelection(0);
					listView.setOnScrollListener(this);
					CoreUiUtility.INSTANCE.showViews(headerContainer);
				}
			}
		}
	}

	@Override
	public void clearList() {
		// Any earlier paging listener is replaced by a fresh one, so paging state from a previous
		// result set is not carried over.
		scrollPaging = new CCScrollPaging(10) {
			@Override
			public void onItemsScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			// Shows the loading footer and requests the next page with the stored category and
			// trimmed text. Example: after page 0, the first call requests page 1.
			@Override
			public void onPageNeeded() {
				showFooter();
				pageIndex++;
				presenter.search(categoryId, searchText, pageIndex);
			}
		};
		this.listView.setOnScrollListener(scrollPaging);
	}

	/**
	 * While paging, this leaves category paging for the plain search results, hides the progress
	 * bar and reports true without calling the base class; outside paging the base decision
	 * applies.
	 */
	@Override
	public boolean requiresLogin() {
		if (presenter.isPaging()) {
			listMode = MODE_SEARCH;
			setActivityIndicator(false);
			presenter.showResults();
			pageIndex = 0;
			return true;
		} else {
			return super.requiresLogin();
		}
	}

	/**
	 * The footer is inflated without a parent, which the InflateParams suppression covers; it is
	 * added as non-selectable so item clicks on it are not delivered.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cc_fragment_search, container, false);
		listView = rootView.findViewById(R.id.list_results);
		searchButton = rootView.findViewById(R.id.button_search);
		progressIndicator = rootView.findViewById(R.id.progress);

		searchInput = rootView.findViewById(R.id.input_search);
		headerContainer = rootView.findViewById(R.id.header);
		headerTitle = rootView.findViewById(R.id.header_title);
		headerIcon = rootView.findViewById(R.id.header_icon);
		footerView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cc_row_search_footer, null, false);
		footerProgress = footerView.findViewById(R.id.progress_footer);
		TextView footerText = footerView.findViewById(R.id.text);
		emptyStateLayout = rootView.findViewById(R.id.search_relative_layout);
		emptyStateText = rootView.findViewById(R.id.no_results_found_text);
		clearButton = rootView.findViewById(R.id.clearButton);
		sortLabel = rootView.findViewById(R.id.sort_label);
		sortIcon = rootView.findViewById(R.id.sort_icon);
		listView.addFooterView(footerView, null, false);

		// The button stays disabled until the watcher sees non-blank text or setSearchButtonEnabled
		// enables it.
		searchButton.setEnabled(false);

		// Hide views
		CoreUiUtility uiUtility = CoreUiUtility.INSTANCE;
		uiUtility.hideViews(footerView, footerText);
		uiUtility.applyAppTypeface(searchInput, searchButton);

		// Starts in history mode with paging off, so the first data shown is the history list
		// through showSecurities.
		listMode = MODE_HISTORY;
		presenter.setPaging(false);
		presenter.showHistory();

		// The adapter takes the fragment's items list; later assignments to items in
		// showResultItems are seen by the adapter because it reads the outer field.
		adapter = new AllOrCategorySearchAdapter(getActivity(), items);

		// Shows or hides the sort controls depending on the presenter's finder flag.
		updateScrollButtons();
		bindListeners();

		return rootView;
	}

	@Override
	public void showSearchText(String text) {
		searchInput.setText(text);
	}

	@Override
	public void hideKeyboard() {
		View view = null;
		if (getActivity() != null) {
			view = getActivity().getCurrentFocus();
		}
		if (view != null) {
			CCKeyBoardStatus.hideKeyboard(view);
		}
	}

	@Override
	public void setSearchButtonEnabled(boolean enabled) {
		searchButton.setEnabled(enabled);
	}

	@Override
	public String getSection() {
		return "SearchDialog";
	}

	/**
	 * Binds the sticky header to the header at or before row 0 of the current items.
	 */
	public void showHeaderList() {
		CoreUiUtility.INSTANCE.showViews(headerContainer);
		updateStickyHeader(0);
	}

	@Override
	public void clearHistoryView() {
		CoreUiUtility.INSTANCE.hideViews(headerContainer);
	}

	/**
	 * Accepts history or suggestion lists only in DRAWER or HISTORY mode. A null list shows the
	 * placeholder while typing, but in history mode it only hides it.
	 */
	@Override
	public void showSecurities(List<CBMarketSecurity> securities) {
		if (listMode == MODE_DRAWER || listMode == MODE_HISTORY) {
			setActivityIndicator(false);
			if (securities == null) {
				if (listMode == MODE_DRAWER) {
					showPlaceholder();
				} else {
					hidePlaceholder();
				}
			} else {
				// A new history adapter is built for each list; it does not share the items field
				// used by search results.
				BaseAdapter adapter = new SearchHistoryListRowAdapter(getActivity(), securities);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The footer is added back if it has been removed, so it is present before it is shown.
	 */
	public void showFooter() {
		CoreUiUtility.INSTANCE.showViews(footerView, footerProgress);
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView, null, false);
		}
	}

	@Override
	public void showEmptyState() {
		// Modal message with a single OK button; setCancelable(false) keeps back presses from
		// closing it.
		CCAlertDialogFragment dialog = CCAlertDialogFragment.newInstance();
		dialog.setCancelable(false);
		dialog.withMessage(getString(R.string.search_no_match_text));
		dialog.withPositiveText(getString(R.string.ok));
		dialog.show(getChildFragmentManager(), "MD_NOT_AVAILABLE_DIALOG");
	}

	@Override
	public void showHistoryHeader() {
		CoreUiUtility.INSTANCE.showViews(emptyStateLayout);
		emptyStateText.setText(getResources().getString(R.string.search_history_empty_text));
	}

	@Override
	public void hidePlaceholder() {
		CoreUiUtility.INSTANCE.hideViews(rootView.findViewById(R.id.placeholder));
	}

	/**
	 * The presenter uses the io scheduler for work and the main thread for results, and must exist
	 * before createContentView, which calls it at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new SearchPresenter(
				CCEventBusWrapperImpl.Companion.getInstance(),
				CBSearchMediatorImpl.getDefault(CoreServiceFactory.INSTANCE.getPreferenceStorage()),
				Schedulers.io(),
				AndroidSchedulers.mainThread(),
				AppConfiguration.INSTANCE
		);
		presenter.attachView(this);
		CCKeyBoardStatus.adjustSoftInput(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Detaching here pairs with attachView in onCreate, so presenter callbacks stop once the views
	 * are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.detachView();
	}

	@Override
	public void onLogIn() {
	}

	/**
	 * Hides the sort controls and closes an open sort sheet, as that sheet exits the screen with a
	 * result.
	 */
	@Override
	public void onLogOut() {
		sortLabel.setVisibility(TextView.GONE);
		sortIcon.setVisibility(TextView.GONE);
		if (bottomSheet != null) {
			bottomSheet.dismiss();
		}
	}

	/**
	 * Removing the listener here and adding it in onResume keeps login events to the visible
	 * period.
	 */
	@Override
	public void onPause() {
		removeAuthListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		addAuthListener(this);
		searchInput.requestFocus();
		// track the search dialog screen
		CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
	}

	/**
	 * Only the sectioned search list keeps the sticky header in step with scrolling. If the first
	 * visible row index is past the items, as on the footer row, it falls back to row 0.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listMode == MODE_SEARCH) {
			if (firstVisibleItem < items.size()) {
				updateStickyHeader(firstVisibleItem);
			} else {
				updateStickyHeader(0);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
	}

	@Override
	public void hideLoadingMore() {
		CoreUiUtility.INSTANCE.hideViews(footerView, footerProgress);
	}

	@Override
	public void setActivityIndicator(boolean showIndicator) {
		if (showIndicator) {
			CoreUiUtility.INSTANCE.showViews(progressIndicator);
		} else {
			CoreUiUtility.INSTANCE.hideViews(progressIndicator);
		}
	}

	/**
	 * Only in drawer mode; it hides the empty state and resets its text to the no-hit message for
	 * the next time it is shown.
	 */
	@Override
	public void hideNoResults() {
		if (listMode == MODE_DRAWER) {
			CoreUiUtility.INSTANCE.hideViews(emptyStateLayout);
			emptyStateText.setText(getResources().getString(R.string.search_no_hit_text));
		}
	}

	private void bindListeners() {
		headerContainer.setOnClickListener(this::onHeaderClick);
		searchInput.addTextChangedListener(createSearchWatcher());
		searchInput.setOnKeyListener(this::onSearchKey);
		searchButton.setOnClickListener(this::onSearchButtonClick);
		listView.setOnItemClickListener(this::onItemClick);
		clearButton.setOnClickListener(this::onClearClick);
		sortLabel.setOnClickListener(this::onSortClick);
		sortIcon.setOnClickListener(this::onSortIconClick);
	}

	/**
	 * Fires after every edit and works on the trimmed text. Example: "ab" only shows the clear
	 * button, while "abc" switches to drawer mode and asks the presenter for suggestions. No
	 * suggestions are requested while paging.
	 */
	private TextWatcher createSearchWatcher() {
		return new EditTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				searchText = searchInput.getText().toString().trim();
				searchButton.setEnabled(!searchText.isEmpty());
				if (!searchText.equals("")) {
					CoreUiUtility.INSTANCE.showViews(clearButton);
					if (searchText.length() < 3 || presenter.isPaging()) {
						if (searchText.length() < 3 && listMode == MODE_DRAWER) {
							setActivityIndicator(false);
						}
					} else {
						listMode = MODE_DRAWER;
						pageIndex = 0;
						presenter.onSearchTextChanged(searchText);
					}
				} else {
					listMode = MODE_HISTORY;
					pageIndex = 0;
					UiUtility.hideViews(clearButton);
					showSpinner();
					presenter.showHistory();
				}
			}
		};
	}

	private void onHeaderClick(View view) {
		loadCategory(currentHeader);
	}

	/**
	 * Search, Enter and D-pad center all run executeSearch on key down; returning false leaves the
	 * event unconsumed, so the field still handles it.
	 */
	private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					executeSearch();
					break;
			}
		}
		return false;
	}

	/**
	 * Records the raw input text as the tracked search term before searching.
	 */
	private void onSearchButtonClick(View view) {
		trackingAction.setSearchText(searchInput.getText().toString());
		trackingAction.setActionName("ExecuteSearchTouched");
		CCTrackingAdapter.getOmnitureTracking().trackSearch(trackingAction);
		executeSearch();
	}

	/**
	 * Items are read through the list view's adapter because a list with a footer wraps the
	 * adapter set on it. Header rows load their category. A security is saved to history and then
	 * returned either with RESULT_OK, when the RESULT_ACTION argument is CLOSE, or with result
	 * code 34.
	 */
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.getAdapter().getItem(position) instanceof CBSearchHeaderModel) {
			loadCategory((CBSearchHeaderModel) listView.getAdapter().getItem(position));
		} else {
			CBMarketSecurity security = (CBMarketSecurity) listView.getAdapter().getItem(position);
			presenter.saveHistory(security);
			if (getArguments() != null
					&& CCPopUpActivityContentFactory.ResultAction.CLOSE.equals(
					getArguments().getSerializable("RESULT_ACTION"))
			) {
				finishWithSecurity(security);
			} else {
				returnSecurityResult(security);
			}
		}
	}

	private void onClearClick(View view) {
		listMode = MODE_HISTORY;
		pageIndex = 0;
		searchInput.setText("");
		UiUtility.hideViews(clearButton);
		showSpinner();
		presenter.showHistory();
	}

	private void onSortClick(View view) {
		showSortSheet();
	}

	private void onSortIconClick(View view) {
		showSortSheet();
	}

	/**
	 * Writes "label (amount/total)"; for example, subtitle "20" and title "120" give "<label>
	 * (20/120)". The same method styles list header rows and the sticky header. In paging mode the
	 * clear icon is hidden and the sticky header container is disabled, so tapping it does not
	 * reload the category already shown.
	 */
	@SuppressLint("SetTextI18n")
	private void bindHeader(TextView textTitle, ImageView iconView, String label, String total, String amount) {
		textTitle.setText(label + " (" + amount + "/" + total + ")");
		textTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.brandAccentTextColor));
		iconView.setBackgroundResource(R.drawable.clear);

		if (listMode == MODE_PAGING) {
			CoreUiUtility.INSTANCE.hideViews(iconView);
			headerContainer.setEnabled(false);
		} else {
			CoreUiUtility.INSTANCE.showViews(iconView);
			headerContainer.setEnabled(true);
		}
	}

	private void finishWithSecurity(CBMarketSecurity security) {
		Intent intent = new Intent();
		intent.putExtra("PRIMEDATA", security);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Keeps paging mode when the presenter is already paging, otherwise switches to sectioned
	 * search. Loaded pages are cleared and page 0 is requested with the untrimmed input text.
	 */
	private void executeSearch() {
		if (!presenter.isPaging()) {
			listMode = MODE_SEARCH;
			presenter.setPaging(false);
		} else {
			listMode = MODE_PAGING;
		}
		presenter.clearLoadedPages();
		pageIndex = 0;
		presenter.search(categoryId, searchInput.getText().toString(), 0);
	}

	/**
	 * The header's count value serves as the category id; it is kept for the page requests made by
	 * scrollPaging.
	 */
	private void loadCategory(CBSearchHeaderModel header) {
		listMode = MODE_PAGING;
		presenter.setPaging(true);
		categoryId = header.getCount();
		pageIndex = 0;
		presenter.search(categoryId, searchText, 0);
	}

	/**
	 * Walks backwards from position to the nearest header row, so the items must hold a header at
	 * or before that position. The header title is parsed as the total and also sets the paging
	 * limit; a title that cannot be parsed is only logged and leaves the total at 0.
	 */
	private void updateStickyHeader(int position) {
		while (!(items.get(position) instanceof CBSearchHeaderModel)) {
			position--;
		}
		currentHeader = (CBSearchHeaderModel) items.get(position);
		int headerCurrentCount = currentHeader.getCount();
		String amount = null;
		// In search mode the amount is the header subtitle. In paging mode it is the number of
		// loaded rows minus the one header; for example, 31 items give "30".
		if (listMode == MODE_SEARCH) {
			amount = currentHeader.getSubtitle();
		} else if (listMode == MODE_PAGING) {
			amount = String.valueOf(items.size() - 1);
		}
		String total = currentHeader.getTitle();
		int headerNextCount = 0;
		int totalCount = 0;
		try {
			totalCount = Integer.parseInt(total);
			scrollPaging.setLimit(totalCount);
		} catch (Exception e) {
			CCLogger.warnWithThrowable(this, "error in setStaticHeader", e);
		}
		// Rebinding is skipped when the row just above is a header with the same count; at
		// position 0 the compared count is 0.
		if (position > 0 && items.get(position - 1) instanceof CBSearchHeaderModel) {
			headerNextCount = ((CBSearchHeaderModel) items.get(position - 1)).getCount();
		}
		if (headerNextCount != headerCurrentCount) {
			String label = CBSearchUiUtils.getLabel(headerCurrentCount);
			bindHeader(headerTitle, headerIcon, label, total, amount);
		}
		// In paging mode the footer is hidden once the loaded amount equals the total. Example:
		// total "30" and 31 items give amount "30", so no more pages are shown as loading.
		if (totalCount > 0 && listMode == MODE_PAGING) {
			if (total.equals(amount)) {
				hideLoadingMore();
			}
		}
	}

	/**
	 * A new sheet is built on each open and stored in bottomSheet, so onLogOut and the option
	 * handlers dismiss the latest one.
	 */
	private void showSortSheet() {
		bottomSheet = new BottomSheetDialog(requireContext());
		bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
		bottomSheet.setContentView(R.layout.search_filter_bottom_sheet);
		etfOption = bottomSheet.findViewById(R.id.filter_option_etf);
		fundOption = bottomSheet.findViewById(R.id.filter_option_fund);
		stockOption = bottomSheet.findViewById(R.id.filter_option_stocks);
		allOption = bottomSheet.findViewById(R.id.filter_option_all);
		bindSheetListeners();
		bottomSheet.show();
	}

	private void bindSheetListeners() {
		allOption.setOnClickListener(this::onAllClick);
		etfOption.setOnClickListener(this::onEtfClick);
		fundOption.setOnClickListener(this::onFundClick);
		stockOption.setOnClickListener(this::onStockClick);
	}

	/**
	 * Stock, ETF and fund choices all finish with result code 32 and differ only in the security
	 * type put under PRIMEDATA.
	 */
	private void onStockClick(View view) {
		bottomSheet.dismiss();
		Intent intent = new Intent();
		intent.putExtra("PRIMEDATA", (Parcelable) SecurityTypeBm.STOCK);
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("FROM_SCREEN") != null) {
			intent.putExtra("FROM_SCREEN", arguments.getSerializable("FROM_SCREEN"));
		}
		requireActivity().setResult(32, intent);
		requireActivity().finish();
	}

	/**
	 * The "all" choice sends no PRIMEDATA and finishes with result code 33.
	 */
	private void onAllClick(View view) {
		bottomSheet.dismiss();
		Intent intent = new Intent();
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("FROM_SCREEN") != null) {
			intent.putExtra("FROM_SCREEN", arguments.getSerializable("FROM_SCREEN"));
		}
		requireActivity().setResult(33, intent);
		requireActivity().finish();
	}

	private void onEtfClick(View view) {
		bottomSheet.dismiss();
		Intent intent = new Intent();
		intent.putExtra("PRIMEDATA", (Parcelable) SecurityTypeBm.ETF);
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("FROM_SCREEN") != null) {
			intent.putExtra("FROM_SCREEN", arguments.getSerializable("FROM_SCREEN"));
		}
		requireActivity().setResult(32, intent);
		requireActivity().finish();
	}

	private void onFundClick(View view) {
		bottomSheet.dismiss();
		Intent intent = new Intent();
		intent.putExtra("PRIMEDATA", (Parcelable) SecurityTypeBm.FUND);
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("FROM_SCREEN") != null) {
			intent.putExtra("FROM_SCREEN", arguments.getSerializable("FROM_SCREEN"));
		}
		requireActivity().setResult(32, intent);
		requireActivity().finish();
	}

	/**
	 * Adds the NORMALSEARCH marker to the selected security and finishes with result code 34.
	 */
	private void returnSecurityResult(CBMarketSecurity security) {
		Intent intent = new Intent();
		intent.putExtra("PRIMEDATA", security);
		intent.putExtra("SnapshotPreviousPage", "NORMALSEARCH");
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("FROM_SCREEN") != null) {
			intent.putExtra("FROM_SCREEN", arguments.getSerializable("FROM_SCREEN"));
		}
		getActivity().setResult(34, intent);
		getActivity().finish();
	}

	private void updateScrollButtons() {
		if (presenter.isWpFinderEnabled()) {
			sortLabel.setVisibility(TextView.VISIBLE);
			sortIcon.setVisibility(TextView.VISIBLE);
		} else {
			sortLabel.setVisibility(TextView.GONE);
			sortIcon.setVisibility(TextView.GONE);
		}
	}

	private void showPlaceholder() {
		CoreUiUtility.INSTANCE.showViews(rootView.findViewById(R.id.placeholder));
	}

	/**
	 * Caches the title and icon views of a recycled header row.
	 */
	private static class HeaderViewHolder {
		TextView textView;
		ImageView iconView;
	}

	/**
	 * Caches the text views of a recycled security row.
	 */
	private static class ContentViewHolder {
		TextView nameView;
		TextView codeView;
		TextView exchangeView;
		TextView perfView;
	}

	/**
	 * Search tracking payload; the search term starts empty and the action name starts as UNKNOWN
	 * until set.
	 */
	private static class TrackingAction implements ICCTrackingActionDataForSearch {
		private String actionName = "UNKNOWN";
		private String searchText = "";

		@NotNull
		@Override
		public String getScreenName() {
			return "SearchDialog";
		}

		@NotNull
		@Override
		public String getActionName() {
			return actionName;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
		}

		void setSearchText(String searchText) {
			this.searchText = searchText;
		}

		@NotNull
		@Override
		public String getSearchTerm() {
			return searchText;
		}
	}

	/**
	 * Renders the mixed header and security list read from the fragment's items field.
	 */
	private class AllOrCategorySearchAdapter extends BaseAdapter {
		private Context context;

		AllOrCategorySearchAdapter(Context context, ArrayList<Object> orders) {
			super();
			this.context = context;
			// Assigns the outer items field, not a field of this adapter.
			items = orders;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Two types let ListView recycle header rows and security rows separately, so a recycled
		 * view always holds the holder of its own type.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (items.get(position) instanceof CBSearchHeaderModel) {
				return 0;
			} else if (items.get(position) instanceof CBMarketSecurity) {
				return 1;
			} else {
				// -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are never recycled.
				return -1;
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			int viewType = getItemViewType(position);

			// build the view
			if (viewType == 0) {
				HeaderViewHolder holder;
				if (view == null) {
					holder = new HeaderViewHolder();
					LayoutInflater inflater = LayoutInflater.from(context);
					view = inflater.inflate(R.layout.cc_row_search_header, parent, false);
					holder.textView = view.findViewById(R.id.title);
					holder.iconView = view.findViewById(R.id.icon);
					view.setTag(holder);
				} else {
					holder = (HeaderViewHolder) view.getTag();
				}

				// set viewholder content
				CBSearchHeaderModel header = (CBSearchHeaderModel) items.get(position);
				String label = CBSearchUiUtils.getLabel(header.getCount());
				bindHeader(
						holder.textView,
						holder.iconView,
						label,
						header.getTitle(),
						header.getSubtitle()
				);
				CoreUiUtility.INSTANCE.showViews(view.findViewById(R.id.header_border));
			} else if (viewType == 1) {
				ContentViewHolder holder;
				if (view == null) {
					holder = new ContentViewHolder();
					LayoutInflater inflater = LayoutInflater.from(context);
					view = inflater.inflate(R.layout.search_result_list_row, parent, false);
					holder.nameView = view.findViewById(R.id.search_row_cell_main_text);
					holder.codeView = view.findViewById(R.id.search_row_cell_number);
					holder.exchangeView = view.findViewById(R.id.search_row_cell_sub_text);
					// Code and performance views start hidden when a row is created; binding shows
					// the code view and sets the performance view visible again on every bind.
					UiUtility.hideViews(holder.codeView);
					UiUtility.hideViews(holder.perfView = view.findViewById(R.id.perf));
					view.setTag(holder);
				} else {
					holder = (ContentViewHolder) view.getTag();
				}

				// set viewholder content
				CBMarketSecurity security = (CBMarketSecurity) items.get(position);
				holder.nameView.setText(security.getShortName());
				{
					// An empty home code ends up as "-" through setTextOrDash; otherwise it is
					// prefixed with the row table label.
					String homeCode = StringUtils.isEmpty(security.getHomeCode())
							? "" : getString(R.string.search_row_table) + " " + security.getHomeCode();
					setTextOrDash(holder.codeView, homeCode);
					CoreUiUtility.INSTANCE.showViews(holder.codeView);
				}
				{
					String exchange = StringUtils.isEmpty(security.getStockExchangeName())
							? "" : security.getStockExchangeName();
					holder.exchangeView.setText(exchange);
					CoreUiUtility.INSTANCE.showViews(holder.exchangeView);
				}
				{
					Double perfPercent = security.getPerfPercent();
					// A null performance value gives an empty string, which is still passed on to
					// the signed-amount formatter.
					String perf = perfPercent != null ? FormatterUtils.formatPercent(perfPercent.floatValue()) : "";
					setPercentText(perf, holder.perfView);
				}
			}
			return view;
		}

		private void setTextOrDash(TextView view, String text) {
			view.setText(StringUtils.isEmpty(text) ? "-" : text);
		}

		private void setPercentText(String value, TextView textView) {
			textView.setVisibility(View.VISIBLE);
			// The literal "n.a." is shown as is; any other value is written as a signed amount
			// with a "%" suffix.
			if ("n.a.".equals(value)) {
				textView.setText("n.a.");
			} else {
				CCColorUtil.INSTANCE.setSignedAmount(textView, value, "%");
			}
		}
	}

	/**
	 * Renders history entries as a name plus either the home code or, if that is empty, the ISIN.
	 */
	private class SearchHistoryListRowAdapter extends BaseAdapter {
		List<CBMarketSecurity> items;
		Context context;

		SearchHistoryListRowAdapter(Context context, List<CBMarketSecurity> items) {
			super();
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// initialize view holder if necessary
			if (view == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.search_history_list_row, parent, false);
				holder.nameView = view.findViewById(R.id.search_history_row_name);
				holder.codeView = view.findViewById(R.id.search_history_row_code);
				UiUtility.hideViews(holder.codeView);
				holder.divider = view.findViewById(R.id.divider);
				CoreUiUtility.INSTANCE.showViews(holder.divider);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The code text is cleared first so a recycled row does not keep the code of the entry
			// it showed before.
			setLabelText(holder.codeView, "");
			holder.nameView.setText(items.get(position).getShortName());
			String homeCode = items.get(position).getHomeCode();
			String isin = items.get(position).getIsin();
			// A home code takes priority over the ISIN; when both are empty the code view stays
			// blank, and it stays hidden unless a recycled row had already shown it.
			if (StringUtils.isEmpty(homeCode)) {
				if (!StringUtils.isEmpty(isin)) {
					setLabelText(holder.codeView, isin);
					CoreUiUtility.INSTANCE.showViews(holder.codeView);
				}
			} else {
				setLabelText(holder.codeView, getString(R.string.search_row_table) + " " + homeCode);
				CoreUiUtility.INSTANCE.showViews(holder.codeView);
			}

			return view;
		}

		private void setLabelText(TextView view, String text) {
			view.setText(text);
		}

		private class ViewHolder {
			TextView nameView;
			TextView codeView;
			View divider;
		}
	}
}
