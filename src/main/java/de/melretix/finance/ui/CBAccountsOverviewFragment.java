/*
 * Shows the signed-in user's accounts in a ListView grouped by owner, with promotional footers
 * below the list. When the view is created, it reads the account list and the fplan flag from the
 * arguments and hands them to AccountsOverviewPresenter. The presenter calls back through
 * showAccountOwners, showPricing, showPromoContent and showAdFormTeaser to build the adapter and
 * the footers. An optional promo presenter supplies banner texts; after they arrive, depot and
 * current-account banners are appended, and the main presenter is asked whether to add a WebView
 * teaser whose HTML is prepared in onAttach. The scroll position is saved on pause and restored
 * after a cash transfer, and a logout at any point replaces the screen with the main front
 * fragment.
 */
package de.melretix.finance.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melretix.CCMainFrontFragment;
import de.melretix.accounts.ui.CBAccountsMainScreenFragment;
import de.melretix.accounts.ui.CashTransferHelpersKt;
import de.melretix.banking.view.CBCashTransferFragment;
import de.melretix.brokeragepricing.base.factory.BrokeragePricingServiceFactory;
import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm;
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm;
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingConditionsModalFragment;
import de.melretix.brokeragepricing.ui.view.InfoIconDialog;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.depot.ui.open.OpenProductBannerHandler;
import de.melretix.factory.ServiceFactory;
import de.melretix.finance.ui.adapters.BrokeragePricingStatusUpdater;
import de.melretix.finance.ui.adapters.CCAccountsOverviewAdapter;
import de.melretix.finance.ui.adapters.CCCategorisedAdapter;
import de.melretix.finance.ui.adapters.OnActionLinkListener;
import de.melretix.finance.ui.contract.AccountsOverviewContract;
import de.melretix.finance.ui.presenter.AccountsOverviewPresenter;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.mapper.PfmAccountInfoServiceMapper;
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm;
import de.melretix.module.accounts.model.helper.CBAccountOwner;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.CBBankingUtil;
import de.melretix.module.products.service.AccountOpeningServicesFacade;
import de.melretix.product.OpenProductContainerFragment;
import de.melretix.product.common.CurrentAccountConfiguration;
import de.melretix.product.common.Product;
import de.melretix.product.common.ProductConfiguration;
import de.melretix.product.contract.PromotionalContentContract;
import de.melretix.product.databinding.OpenProductBannerBinding;
import de.melretix.product.factory.OkoServiceFactory;
import de.melretix.product.presenter.OkoPromoContentPresenter;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.base.model.service.response.CBDepotInfo;
import de.melretix.widgets.bottomsheet.BottomSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Presents a list of the user accounts.
 */
public class CBAccountsOverviewFragment extends CCBaseFragment implements AuthenticationListener, ICCTrackingScreenData,
		CBAccountsModuleConst.MODULE_DEPOT, StatusBarWidget.StatusBarWidgetListener, OnActionLinkListener,
		AccountsOverviewContract.View, PromotionalContentContract.View {

	/**
	 * Log tag, used when an unknown menu item is selected.
	 */
	private static final String TAG = "CBAccountsOverviewFragment";
	/**
	 * Fragment tag under which the level-detail InfoIconDialog is shown on the parent fragment
	 * manager.
	 */
	private static final String INFO_ICON_DIALOG_TAG = "INFO_ICON_DIALOG_TAG";
	/**
	 * Inflated in createContentView; initListView looks up the list inside it, so it must be set
	 * first.
	 */
	private ViewGroup rootView;
	/**
	 * Created in onViewCreated only while null, then reused each time the view is recreated for
	 * this instance.
	 */
	private AccountsOverviewContract.Presenter presenter;
	@Nullable
	private final PromotionalContentContract.Presenter promoPresenter = createPromoPresenter();
	/**
	 * Whichever adapter setupAdapter last installed; showError and showPricing dereference it, so
	 * they depend on showAccountOwners having run first.
	 */
	private BrokeragePricingStatusUpdater statusUpdater;
	/**
	 * Read from the "ACCOUNTS_INFO" argument and left null when there are no arguments; it feeds
	 * the presenter, the banner handler, the transfer menu and the detail screen.
	 */
	private ArrayList<PfmAccountInfoBm> accounts;
	/**
	 * Read from "IS_FPLAN_ACTIVE"; Bundle.getBoolean yields false when the key is absent.
	 */
	private boolean fplanActive;
	// Set once a cash transfer was opened; the saved scroll position is restored afterwards
	private static boolean restoreScroll = false;
	/**
	 * Adapter position of the first visible row, captured in onPause and passed to
	 * setSelectionFromTop.
	 */
	private int savedFirstPosition;
	/**
	 * Pixel offset of that row's top edge, so the restored list lands on the same partial scroll
	 * and not just the same row.
	 */
	private int savedListTop;
	private ListView listView;
	/**
	 * Teaser page built in onAttach and loaded into the WebView by createPromoWebView.
	 */
	private String promoHtml;
	/**
	 * Created in createContentView; must exist before showPromoContent reaches the banner methods.
	 */
	private OpenProductBannerHandler bannerHandler;
	/**
	 * The last cash-transfer sheet, kept so returnToMainScreen can dismiss it before leaving.
	 */
	private BottomSheet bottomSheet;

	@Override
	protected boolean shouldShowOptionsMenu() {
		return true;
	}

	@Override
	public String getScreenName() {
		return "New:MeineFinanzen:Kontoübersicht";
	}

	@Override
	public String getSection() {
		return "MeineFinanzen";
	}

	/**
	 * Does nothing once detached; otherwise it closes any open transfer sheet and replaces
	 * main_container with the front fragment, which has no arguments.
	 */
	private void returnToMainScreen() {
		if (getActivity() != null) {
			if (null != bottomSheet) {
				bottomSheet.dismiss();
			}
			CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), R.id.main_container, CCMainFrontFragment.createWithArguments(null));
		}
	}

	/**
	 * The arguments are expected to carry "ACCOUNTS_INFO" and "IS_FPLAN_ACTIVE", which
	 * onViewCreated reads.
	 */
	public static CBAccountsOverviewFragment newInstance(Bundle args) {
		CBAccountsOverviewFragment fragment = new CBAccountsOverviewFragment();
		fragment.setArguments(args);
		return fragment;
	}


	// Setup the tablet/standard List Adapters
	private void setupAdapter(ArrayList<CBAccountOwner> accountOwnerList) {
		// The tablet adapter also gets the raw accounts and fplan flag, while the phone adapter
		// gets only the owners. Either adapter becomes statusUpdater, so pricing updates reach
		// whichever one is shown.
		if (CCConfigBase.isTablet()) {
			CCAccountsOverviewAdapter tabletAdapter =
					new CCAccountsOverviewAdapter(getActivity(), accountOwnerList, accounts, fplanActive, this);
			listView.setAdapter(tabletAdapter);
			statusUpdater = tabletAdapter;
		} else {
			CCCategorisedAdapter adapter = new CCCategorisedAdapter(getActivity(), accountOwnerList, this);
			listView.setAdapter(adapter);
			statusUpdater = adapter;
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the activity title before inflation.
		getActivity().setTitle(getActivity().getResources().getString(R.string.ND_MyFinance));
		// Inflate the layout for this fragment
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_finance_screen, container, false);
		// Created here, before the presenters start, so the banner checks have a handler.
		bannerHandler = new OpenProductBannerHandler(CoreServiceFactory.INSTANCE.getAppConfiguration());
		initListView();
		return rootView;
	}

	private void showProductContainer(@NonNull ProductConfiguration config) {
		// The SCA singletons are injected before show, so the container has them from the moment
		// it is displayed.
		final OpenProductContainerFragment fragment = OpenProductContainerFragment.Companion.newInstance(config);
		fragment.setScaHelper(ScaHelper.INSTANCE);
		fragment.setScaMessageHandler(ScaMessageHandler.INSTANCE);
		fragment.show(getChildFragmentManager(), OpenProductContainerFragment.class.getSimpleName());
	}

	/**
	 * Removes the promo footer when loading fails and opens links outside the WebView.
	 */
	private WebViewClient createWebViewClient(final ViewGroup group) {
		// Each error callback removes only this teaser's footer, so a failed load leaves no blank
		// row.
		return new WebViewClient() {
			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				listView.removeFooterView(group);
			}

			@Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				listView.removeFooterView(group);
			}

			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				listView.removeFooterView(group);
			}

			// Returning true stops the WebView from navigating; the link is handed to the external
			// browser.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(), url);
				return true;
			}

			// The request-based error overload removes the footer the same way as the older
			// overload above.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										  WebResourceError error) {
				super.onReceivedError(view, request, error);
				listView.removeFooterView(group);
			}
		};
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An unauthenticated user is sent back to the main screen before any presenter or listener
		// is set up.
		if (!CBLoginCredentials.isAuthenticated()) {
			onLogOut();
			return;
		}
		// The listener is removed again in onPause.
		addAuthListener(this);
		setEmptyViewShown(true);
		// Work runs on the IO dispatcher and callbacks arrive on Main.
		if (presenter == null) {
			presenter = new AccountsOverviewPresenter(AppConfiguration.INSTANCE,
					BrokeragePricingServiceFactory.INSTANCE.getBrokeragePricingService(),
					ServiceFactory.getNpsServices(), Dispatchers.getIO(), Dispatchers.getMain());
		}
		// Both presenters are attached before showAccounts, so their callbacks find a view.
		presenter.attachView(this);
		if (promoPresenter != null) {
			promoPresenter.attachView(this);
		}
		// Get the account info via the arguments
		Bundle args = getArguments();
		if (args != null) {
			accounts = args.getParcelableArrayList("ACCOUNTS_INFO");
			fplanActive = args.getBoolean("IS_FPLAN_ACTIVE");
		}

		// accounts may still be null here when the fragment was created without arguments.
		presenter.showAccounts(accounts);
	}

	/**
	 * Returns Unit so it can be used as the body of the Kotlin click lambdas that
	 * setOnSafeClickListener takes.
	 */
	private Unit openProduct(ProductConfiguration config) {
		showProductContainer(config);
		return Unit.INSTANCE;
	}

	@Override
	public void onLogIn() {
		// do nothing
	}

	@Override
	public void onDestroyView() {
		// The presenters are detached before destruction so no callback reaches the torn-down
		// view.
		if (presenter != null) {
			presenter.detachView();
			presenter.onDestroy();
		}
		if (promoPresenter != null) {
			promoPresenter.detachView();
		}
		super.onDestroyView();
	}

	@Override
	public void onLogOut() {
		// Posted to the UI thread because it touches fragments and the bottom sheet; it is also
		// called directly from onViewCreated and onResume.
		runOnUiThread(this::returnToMainScreen);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The accounts menu is inflated unless the refresh token equals this marker, compared
		// case-insensitively.
		if (!CBLoginCredentials.getRefreshToken().equalsIgnoreCase("CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED")) {
			inflater.inflate(R.menu.menu_accounts, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_create_transfer:
				// Maps the raw accounts, picks the first transfer-capable one and opens the mode
				// sheet tagged "FROM_FINANCE", keeping it so a logout can dismiss it.
				final PfmAccountInfoServiceMapper mapper = new PfmAccountInfoServiceMapper();
				final List<PfmAccountInfo> accountInfoList = mapper.transformList(accounts);
				final PfmAccountInfo accountInfo =
						CBBankingUtil.sortAndFilterFirstCashTransferAcc(accountInfoList);
				bottomSheet = CashTransferHelpersKt.showCashTransferModeSheet(getActivity(), accountInfo, "FROM_FINANCE");
				break;
			default:
				CCLogger.warn(TAG, "Unknown menu item:" + item.getItemId());
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (presenter != null) {
			// Pairs with startNpsIntercept in onResume.
			presenter.onStop();
		}
		super.onPause();
		// Get index of the first visible list item
		savedFirstPosition = listView.getFirstVisiblePosition();
		// Get y position - the top alignment of list
		View v = listView.getChildAt(0);
		// With no visible child (an empty list), the offset falls back to 0. For example, position
		// 5 with top -40 restores row 5 scrolled 40 px off the top.
		savedListTop = (v == null) ? 0 : v.getTop();
		// Remove from knowing authentication listeners
		removeAuthListener(this);
		setEmptyViewShown(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!CBLoginCredentials.isAuthenticated()) {
			onLogOut();
			return;
		}
		// Resumes the presenter work that onPause stopped.
		presenter.startNpsIntercept();
		// Embedded instances (shown inside another fragment) are not tracked as their own screen.
		if (getParentFragment() == null) {
			// Only a fragment without a parent is reported to tracking, which is why this check
			// comes first.
			CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
		}
	}

	@Override
	public void showAccountOwners(@NotNull ArrayList<CBAccountOwner> accountOwnerList) {

		// Promo loading starts only once the accounts are shown, so the banner footers are
		// appended after the account adapter is in place.
		if (promoPresenter != null) {
			promoPresenter.onLoad();
		}
		setupAdapter(accountOwnerList);
		// The saved position is applied only after a cash transfer set restoreScroll; otherwise
		// the list starts at the top.
		if (restoreScroll) {
			listView.setSelectionFromTop(savedFirstPosition, savedListTop);
		}
		hideProgressBar();
	}

	@Override
	public void setActivityIndicator(boolean isActive) {
		// not used on this screen
	}

	@Override
	public void setEmptyView() {
		// Called when there are no accounts to list: the spinner is removed and the fallback views
		// are shown.
		hideProgressBar();
		showFallbackViews();
	}

	@Override
	public void showError() {
		// Needs the adapter from setupAdapter, because it refreshes the status display through
		// statusUpdater.
		statusUpdater.refresh();
	}

	@Override
	public void showPromoContent(@NonNull Map<String, String> promoContent) {
		// The banners are added before the teaser check, so any teaser footer appears below them.
		showPromoBanners(promoContent);
		presenter.checkAdFormTeaser();
	}

	@Override
	public void showLevelDetail(@NotNull LevelDetailBm levelDetail, int level) {
		// Shown on the parent fragment manager under INFO_ICON_DIALOG_TAG.
		final FragmentManager fm = getParentFragmentManager();
		InfoIconDialog dialog = InfoIconDialog.newInstance(levelDetail, level);
		dialog.show(fm, INFO_ICON_DIALOG_TAG);
	}

	@Override
	public void showStatusData(@NotNull StatusDataBm statusData) {
		BrokeragePricingConditionsModalFragment fragment = BrokeragePricingConditionsModalFragment.newInstance(statusData);
		// Without a navigation helper the conditions modal is not shown at all.
		if (getNavigationHelper() != null) {
			getNavigationHelper().showFragment(fragment);
		}
	}

	@Override
	public void onStatusDataSelected(@NotNull StatusDataBm statusData) {
		// Hands the selection to the presenter, which decides how the data is shown.
		presenter.handleStatusData(statusData);
	}

	@Override
	public void openSavingsPlan(@NonNull PfmAccountInfo accountInfo) {
		// Opens the account screen on its savings-plan destination, with accountType -1 and a
		// depot info that carries only the account number. It goes on the back stack.
		final Bundle args = new Bundle();
		args.putInt("accountType", -1);
		final CBDepotInfo depotInfo = new CBDepotInfo();
		depotInfo.setDepotno(accountInfo.getAccountNo());
		args.putSerializable("accountSelected", depotInfo);
		args.putString("DESTINATION", "SAVINGS_PLAN");
		CBFragmentUtils.replaceFragmentWithBackStack(getActivity().getSupportFragmentManager(), R.id.main_container, CBAccountsMainScreenFragment.newInstance(args), null);
	}

	/**
	 * Plain footer rows carry null data, so getItem returns null for them and the click is
	 * ignored.
	 */
	private void onAccountClicked(int position) {
		final CCCategorisedAdapter.ViewModel viewModel =
				(CCCategorisedAdapter.ViewModel) listView.getAdapter().getItem(position);
		if (null == viewModel) {
			return;
		}
		PfmAccountInfo accountInfo = viewModel.getAccountInfo();
		if (getActivity() != null && null != accountInfo) {
			final boolean isManagedAccount = CBAccountsUtils.isManagedAccount(accountInfo.getAccountTypeDescription());
			// Managed accounts open only while the presenter reports cbam as active, and loan
			// accounts never open from here.
			if (isManagedAccount && !presenter.isCbamActive()) {
				return;
			}
			if (accountInfo.isLoansAccount()) {
				return;
			}
			// The detail screen gets the chosen account plus the full list, and is pushed under
			// the name "CBAccountsMainScreenFragment" so Back returns here.
			final Bundle args = new Bundle();
			args.putInt("accountType", CBAccountsUtils.getAccountType(accountInfo.getAccountTypeDescription()));
			args.putBoolean("navigationMode", true);
			args.putBoolean("isFplanActive", fplanActive);
			args.putParcelable("accountSelected", accountInfo);
			args.putParcelableArrayList("clientAccounts", accounts);
			CBAccountsMainScreenFragment continueFragment = CBAccountsMainScreenFragment.newInstance(args);
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, continueFragment)
					.addToBackStack("CBAccountsMainScreenFragment").commit();
		}
	}

	/**
	 * Must run after rootView is inflated.
	 */
	private void initListView() {
		listView = rootView.findViewById(R.id.lv_account);
		if (!CCConfigBase.isTablet()) {
			// The click listener exists only with the categorised adapter, because
			// onAccountClicked casts items to CCCategorisedAdapter.ViewModel. The tablet
			// adapter's items would fail that cast.
			listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));
		}
	}

	private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Only the position is used; the other listener arguments are ignored.
		onAccountClicked(position);
	}

	/**
	 * Any missing key yields null, and the banner methods then fall back to resource strings.
	 */
	private void showPromoBanners(final Map<String, String> promoContent) {
		// First store all texts to present
		final String depotPromoTitle = promoContent.get(PromotionalContentContract.PromoContent.DEPOT_PROMO_TITLE.getId());
		final String depotPromo = promoContent.get(PromotionalContentContract.PromoContent.DEPOT_PROMO.getId());
		final String girokontoPromoTitle = promoContent.get(PromotionalContentContract.PromoContent.GIROKONTO_ESSENTIAL_PROMO_TITLE.getId());
		final String girokontoPromo = promoContent.get(PromotionalContentContract.PromoContent.GIROKONTO_ESSENTIAL_PROMO.getId());
		addDepotBanner(depotPromoTitle, depotPromo);
		addCurrentAccountBanner(girokontoPromoTitle, girokontoPromo);
	}

	private void addDepotBanner(String depotPromoTitle, String depotPromo) {
		// Offer to open a depot when the banner handler allows it
		if (bannerHandler.shouldShowBanner(accounts, Product.DEPOT)) {
			final String title = getString(R.string.fin_depot_banner_title);
			final OpenProductBannerBinding binding =
					OpenProductBannerBinding.inflate(LayoutInflater.from(getActivity()));
			// The configuration is created once per banner and captured by the click lambda.
			final ProductConfiguration config = presenter.createProductConfiguration(Product.DEPOT);
			CoreUiUtilityKt.setOnSafeClickListener(binding.getRoot(), v -> onDepotBannerClick(config, v));
			binding.actionText.setText(depotPromoTitle != null ? depotPromoTitle :
					title);
			// A null or empty depot text hides the description line altogether.
			if ((depotPromo == null) || depotPromo.isEmpty()) {
				binding.titleText.setVisibility(View.GONE);
			} else {
				binding.titleText.setText(depotPromo);
			}
			listView.addFooterView(binding.getRoot());
		}
	}

	private void addCurrentAccountBanner(String girokontoPromoTitle, String girokontoPromo) {
		// Offer to open a current account when the banner handler allows it
		if (bannerHandler.shouldShowBanner(accounts, Product.CURRENT_ACCOUNT)) {
			final String girokontoTitle = getString(R.string.fin_current_account_banner_title);
			final String girokontoSubTitle = getString(R.string.fin_current_account_banner_sub_title);
			final ProductConfiguration config =
					presenter.createProductConfiguration(Product.CURRENT_ACCOUNT);
			final OpenProductBannerBinding binding =
					OpenProductBannerBinding.inflate(LayoutInflater.from(getActivity()));
			CoreUiUtilityKt.setOnSafeClickListener(binding.getRoot(), v -> onCurrentAccountBannerClick(config, v));
			binding.actionText.setText(girokontoPromoTitle != null ? girokontoPromoTitle :
					girokontoTitle);
			binding.titleText.setText(girokontoPromo != null ? girokontoPromo :
					girokontoSubTitle);
			listView.addFooterView(binding.getRoot());
		}
	}

	@Nullable
	public PromotionalContentContract.Presenter createPromoPresenter() {
		AccountOpeningServicesFacade facade =
				OkoServiceFactory.INSTANCE.getServicesFacade(new CurrentAccountConfiguration());
		if (facade != null) {
			return new OkoPromoContentPresenter(facade, Dispatchers.getIO(), Dispatchers.getMain());
		}
		return null;
	}

	/**
	 * The view argument is unused; both banners just open the product container with their own
	 * configuration.
	 */
	private Unit onDepotBannerClick(ProductConfiguration config, View view) {
		return openProduct(config);
	}

	private Unit onCurrentAccountBannerClick(ProductConfiguration config, View view) {
		return openProduct(config);
	}

	@Override
	public void openCashTransfer(@NonNull PfmAccountInfo accountInfo) {
		// Tells the next showAccountOwners to restore the position that onPause saves when this
		// screen is left.
		restoreScroll = true;
		final Bundle bundle = new Bundle();
		bundle.putString("NEW_CASH_TRANSFER_CALL", "FROM_FINANCE");
		bundle.putParcelable("FromAccount", accountInfo);
		// Added to the back stack so Back returns to this overview.
		CBFragmentUtils.replaceFragmentWithBackStack(getActivity().getSupportFragmentManager(), R.id.main_container, CBCashTransferFragment.newInstance(bundle), null);
	}

	@Override
	public void showPricing(@NonNull CustomerPricingBm customerPricing) {
		// The listener is registered before the data is pushed, so selections from the new status
		// bar reach this fragment.
		statusUpdater.addStatusBarWidgetListener(this);
		statusUpdater.updateStatusData(customerPricing.getStatusData());
	}

	@Override
	public void showAdFormTeaser() {
		final ViewGroup group = createPromoWebView();
		// Added as non-selectable, so taps on the teaser row are not treated as list item clicks.
		listView.addFooterView(group, null, false);
	}

	/**
	 * Inflated without a parent because ListView adds it as a footer. The client is set before
	 * loading, so link and error handling already apply to the first load, and promoHtml is loaded
	 * with an empty base URL.
	 */
	private ViewGroup createPromoWebView() {
		final ViewGroup group = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.element_wv_promo_header, null);
		final WebView wv = group.findViewById(R.id.wv_account_overview_promo);
		WebSettings webSettings = wv.getSettings();
		wv.clearCache(true);
		wv.clearHistory();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Intercept link clicks so they open outside the WebView
		wv.setWebViewClient(createWebViewClient(group));
		wv.loadDataWithBaseURL("", promoHtml, "text/html", "UTF-8", "");
		return group;
	}

	@Override
	public void onAdvantagesSelected() {
		// Only a parent that implements AccountsOverviewListener is told; otherwise the selection
		// has no effect.
		final Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof AccountsOverviewListener) {
			((AccountsOverviewListener) parentFragment).onAccountsOverviewChanged();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Enable the option menu
		setHasOptionsMenu(true);

		// String.replace swaps every "§§§" in the template, so a template "a§§§b" with value "X"
		// becomes "aXb".
		String adFormHtmlTemplate = getString(R.string.ad_form_teaser_html_page);
		String adFormTeaserBn = CBConfigHelper.getInstance().getHandshakeValue("AD_FORM_TEASER_BN_NUMBER");
		// A null or empty handshake value falls back to the default resource.
		if (!StringUtils.isNotEmpty(adFormTeaserBn)) {
			adFormTeaserBn = getString(R.string.ad_form_teaser_default_bn);
		}
		promoHtml = adFormHtmlTemplate.replace("§§§", adFormTeaserBn);
	}

	/**
	 * Implemented by a parent fragment that must react when the user selects the advantages link.
	 */
	interface AccountsOverviewListener {
		void onAccountsOverviewChanged();
	}
}
