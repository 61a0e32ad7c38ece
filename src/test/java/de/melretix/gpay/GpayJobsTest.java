package de.melretix.gpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.bankingui.girocard.view.GirocardSubscriptionModalWindow;
import de.melretix.bankingui.girocard.view.GirocardSubscriptionOverviewFragment;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.tradingcore.TradingcoreJobsTest;
import de.melretix.gpay.view.cards.CardDetailsDialogFragment;
import de.melretix.gpay.view.cards.CardsListFragment;
import de.melretix.gpay.view.cards.GiroCardDetailsFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cards tab of the finance screen: the customer's cards, adding a card to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GpayJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    /** Opens the "Karten" tab of the finance screen and returns the credit card once it is shown. */
    public static View creditCard() throws Exception {
        Bank.overview();
        CCHorizontalScrollerTab tabs = Bank.main.get().findViewById(R.id.tabScroller);
        tabs.setCurrentTab(1);
        CardsListFragment cards = Bank.shown(CardsListFragment.class);
        return Bank.await(() -> {
            RecyclerView list = cards.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Bank.texts(list.getChildAt(i)).contains("**** **** **** 1234")) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    /** The girocard's row of the cards tab, scrolled to. */
    private static View girocard() throws Exception {
        creditCard();
        RecyclerView list = Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return Bank.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.girocard_title_view) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    @Test(timeout = 120000)
    public void cardsTabShowsTheCustomersCreditCard() throws Exception {
        String card = Bank.texts(creditCard());

        assertTrue(card, card.contains("**** **** **** 1234"));
        assertTrue(card, card.contains("VISA CARD"));
    }

    /** The wallet answers that it is not available: the cards no longer offer to be added, and no error is shown. */
    @Test(timeout = 120000)
    public void addingACardToTheWalletIsAnsweredNotAvailable() throws Exception {
        View card = creditCard();
        ShadowToast.reset();

        TradingcoreJobsTest.MarketApp.tap(card.findViewById(R.id.btn_add_to_wallet));
        RecyclerView cards = Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view);
        assertNotNull(Bank.await(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                View add = cards.getChildAt(i).findViewById(R.id.btn_add_to_wallet);
                if (add != null && add.isShown()) {
                    return null;
                }
            }
            return true;
        }));
        assertEquals(0, ShadowToast.shownToastCount());
        // the phone has Google Play services: no dialog asks for them
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test(timeout = 120000)
    public void girocardsCancellationOpensItsWindowWithTheFirstStep() throws Exception {
        // the girocard, tapped: its actions show below it
        MarketApp.tap(girocard().findViewById(R.id.image_card_item));
        RecyclerView list = Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view);
        // the girocard's "cancel card" row
        View cancel = Bank.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i).findViewById(R.id.linearLayout);
                if (row != null && row.isShown()) {
                    return row;
                }
            }
            return null;
        });
        MarketApp.tap(cancel);
        GirocardSubscriptionModalWindow window = Bank.shown(GirocardSubscriptionModalWindow.class);

        assertTrue(Bank.texts(window.getView()), Bank.texts(window.getView()).contains("Kündigung"));
        GirocardSubscriptionOverviewFragment step = Bank.shown(GirocardSubscriptionOverviewFragment.class);
        assertNotNull(step);
        View content = window.getView().findViewById(R.id.modal_container);
        assertTrue(content.getHeight() + " " + ((ViewGroup) content).getChildCount() + " " + window.getView().getHeight() + " " + step.getView().getParent(), content.getHeight() > 0 && ((ViewGroup) content).getChildCount() > 0);
    }

    /** The credit card's details (a tap on the selected card's picture): valid until month/year. */
    @Test(timeout = 120000)
    public void creditCardsDetailsShowItsValidityAsMonthAndYear() throws Exception {
        View card = creditCard();
        // the first tap selects the card, a tap on the selected one opens its details
        for (int tap = 0; tap < 2 && Bank.find(Bank.main.get().getSupportFragmentManager(), CardDetailsDialogFragment.class) == null; tap++) {
            TradingcoreJobsTest.MarketApp.tap(card.findViewById(R.id.img_card_art));
            Bank.idle(500);
        }
        String details = Bank.awaitText(Bank.shown(CardDetailsDialogFragment.class).getView(), "/2027");
        assertTrue(details, details.contains("08/2027"));
    }

    /** The girocard of the cards tab: its details show until when it is valid. */
    @Test(timeout = 120000)
    public void girocardShowsItsExpiry() throws Exception {
        MarketApp.tap(girocard().findViewById(R.id.girocard_title_view));

        String details = Bank.awaitText(Bank.shown(GiroCardDetailsFragment.class).getView(), "12/2026");
        assertTrue(details, details.contains("12/2026"));
    }
}
