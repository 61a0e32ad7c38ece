/*
 * Runs the watchlist and virtual-portfolio screens under Robolectric against the REST and
 * streaming servers that logIn starts, after a real handshake and login. Each test shows a
 * fragment, either on the plain activity through show or in the main container of a
 * CCMainActivity. It reaches the fragment's views through binding, which reads the fragment's
 * private binding field by reflection. Because the screens load on other threads, every check is
 * polled with await, which calls idle to advance the main looper. Results are checked on screen
 * and then read back through the services or CBWatchlistMediatorImpl with call, which blocks on a
 * suspend function. The answers queue carries the asynchronous outcomes of the handshake and the
 * login from their callbacks to next.
 */
package de.melretix.wlvp;

import static de.melretix.tradingcore.TradingcoreJobsTest.MarketApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.CCMainActivity;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.generic.ui.CBWatchlistItemAddFragment;

import de.melretix.core.CBLoginCredentials;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.network.ResultData;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.module.login.CBLoginFacade;
import de.melretix.module.login.CBLoginFacadeFactory;
import de.melretix.module.login.model.business.LoginResponseBm;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.watchlist.ui.CBWatchlistEditFragment;
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm;
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm;
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm;
import de.melretix.wlvp.base.service.WatchlistService;
import de.melretix.wlvp.base.service.WlvpServiceFactory;
import de.melretix.wlvp.base.service.impl.WatchlistServiceDiffusionImpl;
import de.melretix.wlvp.ui.databinding.VirtualPortfolioCreateUpdateFragmentBinding;
import de.melretix.wlvp.ui.databinding.VirtualPortfolioDetailsViewBinding;
import de.melretix.wlvp.ui.databinding.VirtualPortfolioItemViewBinding;
import de.melretix.wlvp.ui.databinding.VirtualPortfolioOrderMaskViewBinding;
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceEditScreenBinding;
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceEditViewBinding;
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceFooterViewBinding;
import de.melretix.wlvp.ui.databinding.WatchlistCreateViewBinding;
import de.melretix.wlvp.ui.databinding.WatchlistDetailsViewBinding;
import de.melretix.wlvp.ui.databinding.WatchlistItemEditFragmentBinding;
import de.melretix.wlvp.ui.presenter.WatchlistItemUpdatePresenter;
import de.melretix.wlvp.ui.view.VirtualPortfolioDetailsFragment;
import de.melretix.wlvp.ui.view.VirtualPortfolioOrderMaskFragment;
import de.melretix.wlvp.ui.view.WatchlistDetailsFragment;
import de.melretix.wlvp.ui.view.WatchlistItemsAdapter;
import de.melretix.wlvp.ui.view.WatchlistItemEditFragment;
import de.melretix.wlvp.ui.view.WatchlistItemUpdateFragment;
import de.melretix.trading.view.CBTradingContentFragment;
import de.melretix.trading.presenter.savingsplan.SavingsPlanFunnelPresenter;
import de.melretix.trading.view.savingsplan.SavingsPlanFunnelFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/**
 * Watchlist view and edit and the virtual portfolio, logged in as the data set's customer, on the
 * server stand-ins: with WEMO_WATCHLIST_SERVICE on (toggles.json) the watchlists and virtual
 * portfolios go through the REST services, the prices through the streaming topics.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobsTest {

    /**
     * Filled by the handshake and login callbacks, which may run off the test thread, and drained
     * in order by next. The queue holds whatever each callback delivers: a result, an error object
     * or, for a failed login, only its error code string.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * The host activity for show and editor. It is created at the end of logIn, so each test gets
     * a fresh one.
     */
    private AppCompatActivity activity;

    /**
     * Runs the steps in the order the app needs them: drop any session, start both servers,
     * connect, hand-shake, log in, mark the login, and build the activity. The login is sent only
     * after the handshake's answer has been taken from answers, so the two answers cannot be
     * confused.
     */
    @Before
    public void logIn() throws Exception {
        CCAuthenticationManager.getDefaultManager().invalidateUserSession(); // logged out, as the app starts
        // Set before the streaming server starts and cleared again in stop, so the value holds
        // only while this class runs.
        System.setProperty(StreamingServerStandIn.TICK_PROPERTY, "300");
        StreamingServerStandIn.start();
        RestServerStandIn.start();
        CCNetworkUtil.Companion.setConnectedState(true);
        CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
        connector.connect();
        // Polls up to 400 times with a 50 ms sleep, so it waits at most about 20 s. If the
        // connector never connects, the loop ends without failing, and the handshake assertion
        // below reports the problem instead.
        for (int i = 0; i < 400 && !connector.isConnected(); i++) {
            Thread.sleep(50);
        }
        // Either outcome goes into answers. The instanceof check that follows tells them apart, so
        // an ErrorResponseBm fails the setup.
        CoreServiceFactory.INSTANCE.getHandshakeInteractor().requestHandshake(new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
            @Override
            public void onResult(AppStartupEventBm result) {
                answers.add(result);
            }

            @Override
            public void onError(ErrorResponseBm error) {
                answers.add(error);
            }
        });
        // next waits up to about 30 s. When nothing arrives it returns a String, which also fails
        // this check.
        assertTrue(next() instanceof AppStartupEventBm);
        // A refused login enqueues only its error code, and a transport error enqueues the error
        // object. Anything other than a LoginResponseBm fails the assertion after the call.
        CBLoginFacadeFactory.INSTANCE.getLoginFacade().sendLoginRequest(new CBLoginFacade.CBLoginUICallBack() {
            @Override
            public void onError(Object error) {
                answers.add(error);
            }

            @Override
            public void onResponseFail(String errorDescription, String errorCode) {
                answers.add(errorCode);
            }

            @Override
            public void onResponseReceive(LoginResponseBm response) {
                answers.add(response);
            }
        }, "1234567890", "12345", "test");
        assertTrue(next() instanceof LoginResponseBm);
        // as the login screen does once the login is through
        CBLoginCredentials.setLoggedIn(true);
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it straight away.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        MarketApp.stop(); // the app's logout, its session closed before the stand-ins stop, and the answers under way ended
        // A system property lives for the whole JVM, so removing it keeps the tick setting from
        // reaching other test classes run in the same process.
        System.clearProperty(StreamingServerStandIn.TICK_PROPERTY);
    }

    @Test(timeout = 120000)
    public void watchlistShowsItsItemsWithMovingPrices() throws Exception {
        WatchlistDetailsViewBinding screen = binding(show(WatchlistDetailsFragment.newInstance(301L)));
        WatchlistItemsAdapter items = (WatchlistItemsAdapter) screen.orderList.getAdapter();
        // Two items are expected from the initial data for watchlist 301. The adapter's current
        // list is checked, not the child views, because the list is filled asynchronously.
        await(() -> items.getCurrentList().size() == 2);
        assertEquals("Favoriten", screen.nameText.getText().toString());
        // sorted by name; names and first prices from the init data
        List<WatchlistItemBm> shown = items.getCurrentList();
        assertEquals("Apple Inc.", shown.get(0).getSecurityName());
        assertEquals("Siemens AG", shown.get(1).getSecurityName());
        // The second item's first price is kept as a string before any update arrives. The last
        // await then passes only after a streamed tick has changed it.
        String firstPrice = shown.get(1).getCurrentPrice().toPlainString();
        await(() -> screen.balanceText.getText().toString().endsWith(" EUR")); // the balance in its currency
        // Checks the first laid-out row's day-high text. The pattern accepts only digits, dots and
        // commas followed by " EUR", so a value such as "1.234,56 EUR" matches and an empty or
        // placeholder text does not.
        await(() -> screen.orderList.getChildCount() > 0 && ((android.widget.TextView) screen.orderList.getChildAt(0)
            .findViewById(de.melretix.wlvp.ui.R.id.day_high_text)).getText().toString().matches("[0-9.,]+ EUR")); // the day's high
        // then the price topic of each item's notation moves them
        await(() -> !items.getCurrentList().get(1).getCurrentPrice().toPlainString().equals(firstPrice));
    }

    @Test(timeout = 120000)
    public void watchlistRenameHoldsOverRest() throws Exception {
        Fragment details = show(WatchlistDetailsFragment.newInstance(301L));
        await(() -> ((WatchlistDetailsViewBinding) binding(details)).nameText.getText().toString().equals("Favoriten"));
        // The handler is called directly with a RoboMenuItem, so no options menu has to be
        // inflated. The id is used as the fragment's handler expects it.
        details.onOptionsItemSelected(new RoboMenuItem(de.melretix.wlvp.ui.R.id.Y1)); // "rename"
        // Lets the child fragment transaction started by the menu item commit before the form is
        // looked up by its tag.
        idle();
        WatchlistCreateViewBinding rename = binding(details.getChildFragmentManager().findFragmentByTag("WatchlistCreateOrEditFragment"));
        assertEquals(View.GONE, rename.firstTextView.getVisibility()); // texts the form never fills take no line
        assertEquals(View.GONE, rename.secondTextView.getVisibility());
        rename.edittextWatchlistName.setText("Technologie");
        rename.headingBinding.saveButton.performClick();
        // read back by a new screen, from the REST service
        await(() -> details.getChildFragmentManager().findFragmentByTag("WatchlistCreateOrEditFragment") == null);
        // A second, freshly created details fragment has no state from the first, so the name it
        // shows has to come from the service.
        WatchlistDetailsViewBinding reopened = binding(show(WatchlistDetailsFragment.newInstance(301L)));
        await(() -> reopened.nameText.getText().toString().equals("Technologie"));
    }

    @Test(timeout = 120000)
    public void virtualPortfolioCreatedOverRest() throws Exception {
        Fragment details = show(VirtualPortfolioDetailsFragment.newInstance());
        VirtualPortfolioDetailsViewBinding screen = binding(details);
        // The name of the current virtual portfolio appears in the view the binding calls
        // currencyView. The new portfolio's name and liquidity go into amountField and
        // availableLiquidity, as the form's binding names them.
        await(() -> screen.currencyView.getText().toString().equals("Musterdepot Dividenden"));
        details.onOptionsItemSelected(new RoboMenuItem(de.melretix.wlvp.ui.R.id.V1)); // "new virtual portfolio"
        idle();
        VirtualPortfolioCreateUpdateFragmentBinding create = binding(details.getChildFragmentManager()
            .findFragmentByTag("VirtualPortfolioCreateUpdateFragment"));
        create.amountField.setText("Wachstum");
        ((EditText) create.availableLiquidity).setText("25000");
        create.headingBinding.saveButton.performClick();
        await(() -> screen.currencyView.getText().toString().equals("Wachstum"));
        // Reads the portfolios back through the service and checks the last element, which the
        // test expects to be the one just created.
        Object portfolios = call((scope, continuation) ->
            WlvpServiceFactory.INSTANCE.getVirtualPortfolioService().getVirtualPortfolios(continuation));
        List<VirtualPortfolioBm> read = ((ResultData.Success<List<VirtualPortfolioBm>>) portfolios).getValue();
        assertEquals("Wachstum", read.get(read.size() - 1).getVirtualPortfolioName());
        // A delta of 0.0 asks for exact equality, which works because 25000 is exactly
        // representable as a double.
        assertEquals(25000.0, read.get(read.size() - 1).getAvailableLiquidity(), 0.0);
    }

    /** With WEMO_WATCHLIST_SERVICE off, WlvpServiceFactory builds the streaming service (once per process). */
    @Test(timeout = 120000)
    public void watchlistRenameHoldsOverStreaming() throws Exception {
        // Built directly instead of through WlvpServiceFactory, so the streaming implementation is
        // tested even though the factory's choice here is the REST one.
        WatchlistService streaming = new WatchlistServiceDiffusionImpl();
        // The String.valueOf message prints the failure result when the update does not succeed.
        // Watchlist 302 is expected under its new name.
        Object renamed = call((scope, continuation) -> streaming.updateWatchlist(302L, "Ertrag", continuation));
        assertTrue(String.valueOf(renamed), renamed instanceof ResultData.Success);
        // Unlike updateWatchlist, whose answer is a ResultData, fetchWatchlists is cast straight
        // to a list of watchlists.
        List<WatchlistBm> lists = (List<WatchlistBm>) call((scope, continuation) -> streaming.fetchWatchlists(continuation));
        assertEquals("Ertrag", lists.stream().filter(list -> list.getWatchListId() == 302L).findFirst().get().getWatchListName());
    }

    /**
     * "Kaufen" in the menu of a virtual portfolio's position (on the main screen, whose navigation opens the mask): the
     * order mask loads the security's price and the portfolio, and computes the total of the units typed.
     */
    @Test(timeout = 120000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the marked field's real colour
    public void virtualOrderMaskLoadsAndComputesItsTotal() throws Exception {
        CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
        VirtualPortfolioDetailsFragment details = VirtualPortfolioDetailsFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
        RecyclerView positions = ((VirtualPortfolioDetailsViewBinding) binding(details)).vpItems;
        // The adapter may be set before its data arrives, so the wait asks for at least two
        // entries.
        await(() -> positions.getAdapter() != null && positions.getAdapter().getItemCount() > 1); // the positions and "add"
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) positions.getAdapter();
        VirtualPortfolioItemViewBinding position = null;
        // Creates and binds a holder for each adapter position by hand instead of reading laid-out
        // children. It stops at the first row whose view contains the id C, which the test takes
        // as a position row. Such a row is then wrapped in its binding.
        for (int i = 0; position == null && i < rows.getItemCount(); i++) { // the first position's row, as the list binds it
            RecyclerView.ViewHolder row = rows.createViewHolder(positions, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            position = row.itemView.findViewById(de.melretix.R.id.C) != null ? VirtualPortfolioItemViewBinding.bind(row.itemView) : null;
        }
        position.moreMenu.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Kaufen", menu.getMenu().findItem(de.melretix.wlvp.ui.R.id.e).getTitle().toString());
        assertEquals("Verkaufen", menu.getMenu().findItem(de.melretix.wlvp.ui.R.id.l).getTitle().toString());
        // The shadow's listener is called with the "Kaufen" item, which does what a tap on that
        // menu entry would do.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(de.melretix.wlvp.ui.R.id.e));
        await(() -> Bank.find(main.getSupportFragmentManager(), VirtualPortfolioOrderMaskFragment.class) != null);

        VirtualPortfolioOrderMaskViewBinding form = binding(Bank.find(main.getSupportFragmentManager(), VirtualPortfolioOrderMaskFragment.class));
        // The purchase rate is filled only after the security's price has loaded, so every later
        // check waits for it.
        await(() -> !form.textInputPurchaseRate.getText().isEmpty());
        assertEquals("Musterdepot Dividenden", form.ninthInfo.getText().toString());
        assertEquals("Kaufen", form.actionButton.getText().toString());
        assertTrue(form.textViewPurchaseRateLabel.getText().toString().startsWith("Kaufkurs in "));
        // Parsed with the German locale because the field uses a decimal comma. For example,
        // "123,45" gives 123.45.
        double price = NumberFormat.getInstance(Locale.GERMANY).parse(form.textInputPurchaseRate.getText()).doubleValue();
        // "Kaufen" without units marks the units field invalid (red), not valid (green)
        MarketApp.tap(form.actionButton);
        int marked = MarketApp.colour(form.validityInput.findViewById(de.melretix.R.id.a));
        // Compares the red and green channels of the colour that MarketApp.colour returns. The hex
        // value is the failure message, which shows the actual colour.
        assertTrue(Integer.toHexString(marked), Color.red(marked) > Color.green(marked));
        ((EditText) form.validityInput.findViewById(de.melretix.R.id.a)).setText("10");
        // The expected total is formatted the same way. With a price of 123.45 and 10 units it is
        // "1.234,50 EUR": the German grouping dot, two decimals and the currency suffix.
        assertEquals(String.format(Locale.GERMANY, "%,.2f EUR", 10 * price), form.seventhInfo.getText().toString());
        // the security and the total on the screen, the total once the form is scrolled to it
        assertTrue(onScreen(form.secondInfo));
        // Passing true asks for an immediate scroll. idle then lets the scroll and the layout run
        // before the total is checked again.
        form.seventhInfo.requestRectangleOnScreen(new Rect(0, 0, form.seventhInfo.getWidth(), form.seventhInfo.getHeight()), true);
        idle();
        assertTrue(onScreen(form.seventhInfo));
    }

    /** Deleting the virtual portfolio (its menu, then the confirmation) removes it at the REST service. */
    @Test(timeout = 120000)
    @SuppressWarnings("unchecked")
    public void virtualPortfolioDeletedOverRest() throws Exception {
        Fragment details = show(VirtualPortfolioDetailsFragment.newInstance());
        VirtualPortfolioDetailsViewBinding screen = binding(details);
        await(() -> screen.currencyView.getText().toString().equals("Musterdepot Dividenden"));
        details.onOptionsItemSelected(new RoboMenuItem(de.melretix.wlvp.ui.R.id.W1)); // "delete"
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<VirtualPortfolioBm> left = null;
        // Up to 100 rounds, each idling the looper and then re-reading the portfolios, until the
        // list is empty. left is null only before the first round.
        for (int i = 0; i < 100 && (left == null || !left.isEmpty()); i++) { // the request runs in the background
            idle();
            left = ((ResultData.Success<List<VirtualPortfolioBm>>) call((scope, continuation) ->
                WlvpServiceFactory.INSTANCE.getVirtualPortfolioService().getVirtualPortfolios(continuation))).getValue();
        }
        // The message prints the portfolios still left if the deletion has not reached the service
        // in time.
        assertTrue(String.valueOf(left), left.isEmpty());
    }

    /** The add-to-watchlist dialog: its title above the list, each heading above the watchlist it stands for. */
    @Test(timeout = 120000)
    public void addToWatchlistDialogHeadsItsRows() throws Exception {
        CBMarketSecurity sap = new CBMarketSecurity();
        sap.setIsin("DE0007164600");
        Bundle args = new Bundle();
        // The security is passed under the "PRIMEDATA" key. The same key carries the search result
        // in securityAddedFromTheWatchlistsOwnRow.
        args.putSerializable("PRIMEDATA", sap);
        CBWatchlistItemAddFragment dialog = CBWatchlistItemAddFragment.newInstance(args);
        dialog.show(activity.getSupportFragmentManager(), CBWatchlistItemAddFragment.TAG);
        // More than one child is needed, because the loop below reads two rows.
        await(() -> dialog.getView() != null
            && ((ListView) dialog.getView().findViewById(de.melretix.R.id.lv_watchlist_list)).getChildCount() > 1);
        ListView list = dialog.getView().findViewById(de.melretix.R.id.lv_watchlist_list);
        TextView title = dialog.getView().findViewById(de.melretix.R.id.title);
        assertEquals("Zur Watchlist hinzufügen", title.getText().toString());
        assertTrue(top(title) < top(list));
        // One pair per row, in list order: the heading text, then the watchlist's name.
        String[][] rows = {{"Standard-Watchlist", "Meine Watchlist"}, {"Weitere Watchlists", "Favoriten"}};
        for (int i = 0; i < rows.length; i++) {
            TextView heading = list.getChildAt(i).findViewById(de.melretix.R.id.cb_watchlist_item_add_title);
            TextView name = list.getChildAt(i).findViewById(de.melretix.R.id.cb_watchlist_item_add_subtitle);
            assertEquals(rows[i][0], heading.getText().toString());
            assertEquals(rows[i][1], name.getText().toString());
            assertTrue(top(heading) < top(name));
        }
    }

    /** Shown, with a size, inside the screen. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty()
            && shown.bottom <= screen.heightPixels && shown.right <= screen.widthPixels;
    }

    /** The watchlist's own last row adds a security: the search's answer becomes a position. */
    @Test(timeout = 120000)
    public void securityAddedFromTheWatchlistsOwnRow() throws Exception {
        CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
        WatchlistDetailsFragment details = WatchlistDetailsFragment.newInstance(301L);
        main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
        WatchlistDetailsViewBinding screen = binding(details);
        WatchlistItemsAdapter items = (WatchlistItemsAdapter) screen.orderList.getAdapter();
        // Three children means the two items plus the list's own last row, which adds a security.
        await(() -> items.getCurrentList().size() == 2 && screen.orderList.getChildCount() == 3);
        // three in a row, each through the list's last row, as the search hands it back
        String[][] added = {{"DE0007164600", "716460", "SAP SE", "9385813"},
            {"DE0008404005", "840400", "Allianz SE", "1929811"}, {"DE0005557508", "555750", "Deutsche Telekom AG", "1929900"}};
        for (String[] security : added) {
            int size = items.getCurrentList().size();
            // Items occupy adapter positions 0 to size - 1, so position size is the adding row.
            // For example, after the first addition size is 3 and the adding row is at position 3.
            screen.orderList.scrollToPosition(size);
            // Waits until the last laid-out child really is that adding row before it is tapped.
            await(() -> screen.orderList.getChildCount() > 0
                && screen.orderList.getChildAdapterPosition(screen.orderList.getChildAt(screen.orderList.getChildCount() - 1)) == size);
            MarketApp.tap(screen.orderList.getChildAt(screen.orderList.getChildCount() - 1));
            // Tapping the row starts another activity. Its intent is taken here so that the result
            // can be delivered to that same request.
            Intent search = shadowOf(main).getNextStartedActivity();
            CBMarketSecurity chosen = new CBMarketSecurity();
            chosen.setIsin(security[0]);
            chosen.setSecurityCode(security[0]);
            chosen.setSecurityCodeType("ISIN");
            chosen.setHomeCode(security[1]);
            chosen.setSecurityName(security[2]);
            chosen.setStockExchangeCode("ETR");
            chosen.setDefaultIdnotation(security[3]);
            // Delivers the chosen security as an OK result under "PRIMEDATA", as the search would
            // return it. The wait that follows expects exactly one more item each round.
            shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("PRIMEDATA", chosen));
            await(() -> items.getCurrentList().size() == size + 1);
            assertTrue(items.getCurrentList().stream().anyMatch(item -> security[2].equals(item.getSecurityName())));
        }
    }

    private Fragment show(Fragment fragment) {
        // commitNow creates the fragment's view at once, so its binding can be read right after.
        // Each call adds to android.R.id.content, so fragments shown earlier in a test stay
        // underneath.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The screen's view binding, as the fragment holds it. */
    @SuppressWarnings("unchecked")
    private static <T> T binding(Fragment fragment) {
        try {
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField("binding");
            field.setAccessible(true);
            return (T) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * runBlocking blocks the test thread until the suspend function returns. The lambda receives
     * the continuation, so Java code can call suspend functions by passing it as their last
     * argument. The raw return value is the function's result, either a ResultData or a list
     * depending on the callee.
     */
    private static Object call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block)
        throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * The sleep gives background threads time to post their work. Idling then runs whatever the
     * main looper has queued, up to 50 ms of looper time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (the screens load on background threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of idle, so at least 20 s. The condition is evaluated once more for
        // the assertion, so a condition that turns true on the last round still passes.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("in time", condition.getAsBoolean());
    }

    /**
     * Polls the queue 600 times for 50 ms, about 30 s in all. Between polls it idles the main
     * looper, in case a callback is posted there. When nothing arrives it returns a String instead
     * of null, so the caller's instanceof assertion fails cleanly.
     */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            Object answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return "no answer";
    }

    // the editor of a web watchlist (CBWatchlistEditFragment with WatchlistEditPresenter)

    @Test(timeout = 120000)
    public void watchlistEditorSavesTheNewNameAndCloses() throws Exception {
        CBWatchlistEditFragment editor = editor(302L);
        // the name form reports the new name, then "done"
        editor.onWatchlistRenamed("Ertrag");
        editor.onOptionsItemSelected(new RoboMenuItem(de.melretix.R.id.means_of_payment_done));
        await(() -> !editor.isAdded());

        // The most recently shown dialog must no longer be showing once the editor has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ertrag", watchlists().stream().filter(list -> list.getWatchListId() == 302L).findFirst().get().getWatchListName());
    }

    @Test(timeout = 120000)
    public void watchlistEditorDeletesTheWatchlistAndCloses() throws Exception {
        CBWatchlistEditFragment editor = editor(302L);
        // Tapping the delete text opens a confirmation dialog. idle lets it show, and its "OK"
        // button is then found by text in the dialog's view tree.
        editor.getView().findViewById(de.melretix.R.id.cb_watchlist_delete_watchlist_text).performClick();
        idle();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        await(() -> !editor.isAdded());

        // Every dialog shown during this test must be closed, not just the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertTrue(watchlists().stream().noneMatch(list -> list.getWatchListId() == 302L));
    }

    /** A name cleared in the editor is not sent, so the watchlist keeps its name while its item edit is saved. */
    @Test(timeout = 120000)
    public void watchlistEditorKeepsTheNameWhenItIsCleared() throws Exception {
        CBWatchlistEditFragment editor = editor(302L);
        // an item edited in the editor, as its edit dialog marks it
        de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem item = new de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem();
        item.setWatchListItemId(3021L);
        item.setWatchListId(302L);
        item.setQuantity(5);
        de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists.getSharedInstance().getMarkedItems().add(item);
        editor.onWatchlistRenamed("");
        editor.onOptionsItemSelected(new RoboMenuItem(de.melretix.R.id.means_of_payment_done));
        await(() -> !editor.isAdded());

        // The name is read from the mediator's own copy of watchlist 302.
        assertEquals("Dividenden", CBWatchlistMediatorImpl.INSTANCE.findWatchlist(302L).getWatchListName());
    }

    /** Logged out, the editor of the "other securities" list closes on "done" without changes. */
    @Test(timeout = 120000)
    public void watchlistEditorClosesWhileLoggedOut() throws Exception {
        // The session opened in logIn is ended here, so the editor runs logged out. The test
        // passes only if the editor is removed.
        CCAuthenticationManager.getDefaultManager().invalidateUserSession(); // the app's logout
        CBWatchlistEditFragment editor = editor(-18L);
        editor.onOptionsItemSelected(new RoboMenuItem(de.melretix.R.id.means_of_payment_done));
        await(() -> !editor.isAdded());
    }

    /** The editor of the watchlist, opened over the watchlists as the watchlist header opens it. */
    private CBWatchlistEditFragment editor(long watchlistId) throws Exception {
        // the current screen, as the app's activities register it
        ScreenHelper.INSTANCE.setCurrentActivity(activity);
        watchlists();
        Bundle args = new Bundle();
        args.putLong("WATCHLIST_ID", watchlistId);
        CBWatchlistEditFragment editor = CBWatchlistEditFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).addToBackStack(null).commit();
        await(() -> editor.getView() != null);
        return editor;
    }

    @SuppressWarnings("unchecked")
    private static List<WatchlistBm> watchlists() throws InterruptedException {
        return (List<WatchlistBm>) call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.fetchWatchlists(false, continuation));
    }

    /**
     * Depth-first search in child order for the first Button whose text equals the given text,
     * case included. It returns null when no button matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the rows at phone size and their menu

    /**
     * On the main screen, whose navigation opens the screens: the rows have height, and each item of the row menu does
     * what its title says: "Bearbeiten" edits the item, "Teilen" shares the security, "Entfernen" removes it (confirmed),
     * "Sparplan anlegen" opens the savings plan funnel and "Order" the order mask.
     */
    @Test(timeout = 120000)
    public void watchlistRowMenuDoesWhatItsTitlesSay() throws Exception {
        CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
        WatchlistDetailsFragment details = WatchlistDetailsFragment.newInstance(301L);
        main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
        WatchlistDetailsViewBinding screen = binding(details);
        WatchlistItemsAdapter items = (WatchlistItemsAdapter) screen.orderList.getAdapter();
        // Three children means the two items and the adding row.
        await(() -> items.getCurrentList().size() == 2 && screen.orderList.getChildCount() == 3); // and the row that adds
        // A bottom edge above 0 shows that the second row was laid out with a real height.
        assertTrue(screen.orderList.getChildAt(1).getBottom() > 0);

        rowMenu(screen, "Bearbeiten");
        // The item editor is a child fragment of the details screen, found by its tag, and it is
        // dismissed again before the next menu item is tried.
        Fragment edit = details.getChildFragmentManager().findFragmentByTag("WatchlistItemUpdateFragment");
        assertTrue(String.valueOf(edit), edit instanceof WatchlistItemUpdateFragment && edit.isAdded());
        ((DialogFragment) edit).dismiss();

        rowMenu(screen, "Teilen");
        Intent shared = shadowOf(main).getNextStartedActivity();
        // The started activity is a chooser whose EXTRA_INTENT wraps the actual share intent. Its
        // text must begin with the first row's security name.
        assertTrue(String.valueOf(shared), ((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Apple"));

        rowMenu(screen, "Entfernen");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the first row leaves only Siemens AG, so the later menu items act on that
        // security.
        await(() -> items.getCurrentList().size() == 1);
        assertEquals("Siemens AG", items.getCurrentList().get(0).getSecurityName());

        rowMenu(screen, "Sparplan anlegen");
        await(() -> main.getSupportFragmentManager().findFragmentById(de.melretix.R.id.main_container) instanceof SavingsPlanFunnelFragment);
        // the funnel's page shows (it tells the app it is ready), and Back leaves it
        SavingsPlanFunnelPresenter funnel = (SavingsPlanFunnelPresenter) ((SavingsPlanFunnelFragment)
            main.getSupportFragmentManager().findFragmentById(de.melretix.R.id.main_container)).getPresenter();
        // The presenter's getOverviewReady serves as the BooleanSupplier, so the funnel has to
        // report its page ready before Back is pressed.
        await(funnel::getOverviewReady);
        main.onBackPressed();
        await(() -> main.getSupportFragmentManager().findFragmentById(de.melretix.R.id.main_container) == details);
        WatchlistDetailsViewBinding back = binding(details);
        // After Back the list is bound again. Two children means the remaining item and the adding
        // row, and the first row must have its menu button again before the menu is used.
        await(() -> back.orderList.getChildCount() == 2 && back.orderList.getChildAt(0).findViewById(de.melretix.wlvp.ui.R.id.more_menu) != null);
        rowMenu(back, "Order");
        await(() -> main.getSupportFragmentManager().findFragmentById(de.melretix.R.id.main_container) instanceof CBTradingContentFragment);
    }

    /**
     * "Bearbeiten" in the row menu: the mask names the position and its watchlist, and the quantity and price typed are
     * saved with its button (the mask closes) and come back in the list.
     */
    @Test(timeout = 120000)
    public void watchlistRowEditSavesQuantityAndPrice() throws Exception {
        CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
        WatchlistDetailsFragment details = WatchlistDetailsFragment.newInstance(301L);
        main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
        WatchlistDetailsViewBinding screen = binding(details);
        WatchlistItemsAdapter items = (WatchlistItemsAdapter) screen.orderList.getAdapter();
        await(() -> items.getCurrentList().size() == 2 && screen.orderList.getChildCount() == 3);
        rowMenu(screen, "Bearbeiten"); // Apple Inc.
        Fragment edit = details.getChildFragmentManager().findFragmentByTag("WatchlistItemUpdateFragment");
        VirtualPortfolioOrderMaskViewBinding form = binding(edit);
        assertEquals("Position bearbeiten", form.header.title.getText().toString());
        assertEquals("Watchlist", form.textViewVirtualPortfolioLabel.getText().toString());
        assertEquals("Favoriten", form.textViewVirtualPortfolioName.getText().toString());
        assertEquals("Stück", form.textViewCurrencyInfo.getText().toString()); // beside "Anzahl"
        assertEquals("Kaufkosten", form.textViewInfoLabel.getText().toString());
        assertEquals("Speichern", form.actionButton.getText().toString());
        ((EditText) form.textInputUnits.findViewById(de.melretix.R.id.a)).setText("25");
        ((EditText) form.textInputPurchaseRate.findViewById(de.melretix.R.id.a)).setText("140");
        MarketApp.tap(form.actionButton);
        await(() -> !edit.isAdded());
        await(() -> items.getCurrentList().stream().anyMatch(item -> "Apple Inc.".equals(item.getSecurityName())
            && item.getSecurityNominalAmount().compareTo(new BigDecimal("25")) == 0 && item.getBuyPrice().compareTo(new BigDecimal("140")) == 0));
    }

    /**
     * "Watchlist bearbeiten" on the local and on a server watchlist: the edit mode lists its rows, and a row's "Entfernen"
     * removes it from the device or the server.
     */
    @Test(timeout = 120000)
    @SuppressWarnings("unchecked")
    public void watchlistEditModeShowsAndRemovesRows() throws Exception {
        // Two rows are written to the device list for watchlist -1. Watchlist 301 brings its own
        // two rows from the server.
        CBWatchlistMediatorImpl.INSTANCE.setItems(java.util.Arrays.asList(local("1929749"), local("253929")));
        for (long watchlistId : new long[] {-1L, 301L}) {
            // Each watchlist gets a fresh CCMainActivity, so the second round does not start on
            // the first round's screens.
            CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
            WatchlistDetailsFragment details = WatchlistDetailsFragment.newInstance(watchlistId);
            main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
            WatchlistDetailsViewBinding screen = binding(details);
            await(() -> ((WatchlistItemsAdapter) screen.orderList.getAdapter()).getCurrentList().size() == 2);
            MarketApp.tap(screen.openText);
            await(() -> Bank.find(main.getSupportFragmentManager(), WatchlistItemEditFragment.class) != null);
            RecyclerView rows = ((WatchlistItemEditFragmentBinding)
                binding(Bank.find(main.getSupportFragmentManager(), WatchlistItemEditFragment.class))).list;
            await(() -> rows.getChildCount() == 2);
            // Taps the first row's action button in the edit mode, and the wait below expects one
            // row fewer.
            MarketApp.tap(rows.getChildAt(0).findViewById(de.melretix.wlvp.ui.R.id.edit_action_button));
            await(() -> rows.getChildCount() == 1);
        }
        // Of the two device rows set at the start, one must be left.
        List<WatchlistItemBm> kept = (List<WatchlistItemBm>) call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.loadItems(continuation));
        assertEquals(1, kept.size());
        // the server's list, read back by a new screen
        WatchlistItemsAdapter served = (WatchlistItemsAdapter) ((WatchlistDetailsViewBinding) binding(show(WatchlistDetailsFragment.newInstance(301L)))).orderList.getAdapter();
        await(() -> served.getCurrentList().size() == 1);
    }

    /** The local watchlist's row menu, "Entfernen" › "Löschen": the row leaves the screen and the device, and stays gone through price updates and a second removal. */
    @Test(timeout = 120000)
    @SuppressWarnings("unchecked")
    public void localWatchlistRowMenuRemovesRows() throws Exception {
        // Three device rows, so after two removals exactly one is left.
        CBWatchlistMediatorImpl.INSTANCE.setItems(java.util.Arrays.asList(local("1929749"), local("253929"), local("1929811")));
        CCMainActivity main = Robolectric.buildActivity(CCMainActivity.class).setup().get();
        WatchlistDetailsFragment details = WatchlistDetailsFragment.newInstance(-1L);
        main.getSupportFragmentManager().beginTransaction().replace(de.melretix.R.id.main_container, details).commitNow();
        WatchlistDetailsViewBinding screen = binding(details);
        WatchlistItemsAdapter items = (WatchlistItemsAdapter) screen.orderList.getAdapter();
        await(() -> items.getCurrentList().size() == 3 && screen.orderList.getChildCount() == 4);
        // Runs twice. Each round removes the current first row, after noting its idNotation.
        for (int left = 2; left > 0; left--) {
            String removed = items.getCurrentList().get(0).getIdNotation();
            rowMenu(screen, "Entfernen");
            MarketApp.tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Löschen"));
            // Copied into an effectively final local so the lambda below can use it.
            int rows = left;
            await(() -> items.getCurrentList().size() == rows && screen.orderList.getChildCount() == rows + 1); // and the row that adds
            BigDecimal price = items.getCurrentList().get(0).getCurrentPrice();
            // Waits for the first row's price to change, meaning a streamed update arrived after
            // the removal. The next checks then show that the update did not bring the removed row
            // back.
            await(() -> !java.util.Objects.equals(items.getCurrentList().get(0).getCurrentPrice(), price)); // a price update
            assertEquals(left + 1, screen.orderList.getChildCount());
            assertTrue(items.getCurrentList().stream().noneMatch(item -> removed.equals(item.getIdNotation())));
        }
        assertEquals(1, ((List<WatchlistItemBm>) call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.loadItems(continuation))).size());
    }

    /** A row of the device's watchlist file for the listing. */
    private static WatchlistItemBm local(String idNotation) {
        // Only the idNotation is set. Any other data for the row has to come from elsewhere.
        WatchlistItemBm row = new WatchlistItemBm();
        row.setIdNotation(idNotation);
        return row;
    }

    /** Taps the first row's menu button and the menu item with the title. */
    private static void rowMenu(WatchlistDetailsViewBinding screen, String title) throws InterruptedException {
        MarketApp.tap(screen.orderList.getChildAt(0).findViewById(de.melretix.wlvp.ui.R.id.more_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        idle();
    }

    // the local watchlist's cash balance

    /** The local watchlist (-1, its items kept on the device): the balance typed into its balance sheet is saved and read back. */
    @Test(timeout = 120000)
    @SuppressWarnings("unchecked")
    public void localWatchlistSavesItsCashBalance() throws Exception {
        Fragment details = show(WatchlistDetailsFragment.newInstance(-1L));
        ((WatchlistDetailsViewBinding) binding(details)).balanceText.performClick();
        idle();
        Fragment sheet = details.getChildFragmentManager().findFragmentByTag("WatchlistAddBalanceFragment");
        await(() -> sheet.getView() != null);
        RecyclerView rows = ((WatchlistAccountBalanceEditScreenBinding) binding(sheet)).recyclerView;
        await(() -> rows.getChildCount() == 2); // the EUR row and the footer
        // an empty balance is refused with a message that says so
        editText(WatchlistAccountBalanceEditViewBinding.bind(rows.getChildAt(0)).dropDown).setText("");
        WatchlistAccountBalanceFooterViewBinding.bind(rows.getChildAt(1)).button.performClick();
        idle();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bitte geben Sie einen Kontostand ein.", shadowOf(refusal).getMessage().toString());
        // The refusal is dismissed before the valid amount is typed, so the next save is not
        // blocked by an open dialog.
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editText(WatchlistAccountBalanceEditViewBinding.bind(rows.getChildAt(0)).dropDown).setText("2500");
        WatchlistAccountBalanceFooterViewBinding.bind(rows.getChildAt(1)).button.performClick();
        await(() -> !sheet.isAdded());
        // Reads the balances of watchlist -1 back through the mediator. compareTo ignores scale,
        // so 2500 matches 2500.00.
        Object balances = call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.fetchAccountBalances(-1L, continuation));
        List<WatchlistAccountBalanceBm> saved = ((ResultData.Success<List<WatchlistAccountBalanceBm>>) balances).getValue();
        assertEquals(0, new BigDecimal("2500").compareTo(saved.get(0).getAmount()));
    }

    /** A row of the local watchlist (-1, kept on the device): the quantity and price saved with the mask's button go into the device's file. */
    @Test(timeout = 120000)
    @SuppressWarnings("unchecked")
    public void localWatchlistRowEditSavesOnTheDevice() throws Exception {
        WatchlistItemBm row = new WatchlistItemBm();
        row.setIdNotation("20665");
        CBWatchlistMediatorImpl.INSTANCE.setItems(java.util.Collections.singletonList(row));
        WatchlistItemBm stored = ((List<WatchlistItemBm>) call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.loadItems(continuation))).get(0);
        // watchlistId -1 is set on the stored row before the presenter is built around it. The
        // mediator and the IO dispatcher, passed twice, are handed in directly, with no screen
        // involved.
        stored.setWatchlistId(-1L);
        WatchlistItemUpdatePresenter edit = new WatchlistItemUpdatePresenter(stored, CBWatchlistMediatorImpl.INSTANCE,
            kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getIO());
        edit.onUnitsChanged("25"); // units
        edit.onPurchaseRateChanged("140"); // purchase rate
        edit.onSaveClicked(); // the mask's save button
        WatchlistItemBm saved = stored;
        // The first check looks at stored itself. After that the loop re-reads the device list
        // every 50 ms, up to 100 times, until the amount is 25.
        for (int i = 0; i < 100 && saved.getSecurityNominalAmount().compareTo(new BigDecimal("25")) != 0; i++) {
            Thread.sleep(50);
            saved = ((List<WatchlistItemBm>) call((scope, continuation) -> CBWatchlistMediatorImpl.INSTANCE.loadItems(continuation))).get(0);
        }
        assertEquals(0, new BigDecimal("25").compareTo(saved.getSecurityNominalAmount()));
        assertEquals(0, new BigDecimal("140").compareTo(saved.getBuyPrice()));
    }

    /**
     * Depth-first search in child order for the first EditText, the view itself included. It
     * returns null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
