package de.melretix.gpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.bankingui.girocard.view.GirocardSubscriptionConfirmationFragment;
import de.melretix.bankingui.girocard.view.GirocardSubscriptionModalWindow;
import de.melretix.bankingui.girocard.view.GirocardSubscriptionOverviewFragment;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.tradingcore.TradingcoreJobsTest;
import de.melretix.gpay.view.cards.CardDetailsDialogFragment;
import de.melretix.gpay.view.cards.CardsListFragment;
import de.melretix.gpay.view.cards.GiroCardDetailsFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.stream.StreamingServerStandIn;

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
        return card("**** **** **** 1234");
    }

    /** Opens the "Karten" tab of the finance screen and returns the card that shows the text once it is shown with its settings. */
    public static View card(String text) throws Exception {
        Bank.overview();
        CCHorizontalScrollerTab tabs = Bank.main.get().findViewById(R.id.tabScroller);
        tabs.setCurrentTab(1);
        CardsListFragment cards = Bank.shown(CardsListFragment.class);
        return Bank.await(() -> {
            RecyclerView list = cards.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Bank.texts(list.getChildAt(i)).contains(text) && list.getChildAt(i).findViewById(R.id.card_settings_container).isShown()) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    /** The girocard's row of the cards tab (once the credit card is shown), scrolled to. */
    private static View girocard(String creditCard) throws Exception {
        card(creditCard);
        return girocardRow(Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view), "");
    }

    /** The girocard's row of the card list, scrolled to, once it shows the text. */
    private static View girocardRow(RecyclerView list, String text) throws Exception {
        return Bank.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.girocard_title_view) != null && Bank.texts(list.getChildAt(i)).contains(text)) {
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
        // an active card, not one applied for
        assertFalse(card, card.contains("Beantragt"));
    }

    /** The wallet answers that it is not available: the cards don't offer to be added, and no error is shown. */
    @Test(timeout = 120000)
    public void addingACardToTheWalletIsAnsweredNotAvailable() throws Exception {
        ShadowToast.reset();
        creditCard();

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

    /**
     * The girocard cancelled by the customer with SecureOTP: its window's TAN step is answered with the TAN
     * generator's TAN, the bank takes the cancellation, the window confirms it and the card list shows it.
     */
    @Test(timeout = 120000)
    public void girocardIsCancelledWithTheTanOfItsTanStep() throws Exception {
        Bank.stop();
        Bank.start("3456789012", "13579", "246810");
        // the girocard, tapped: its actions show below it
        MarketApp.tap(girocard("**** **** **** 9876").findViewById(R.id.image_card_item));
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
        // its TAN step: the TAN generator's link, below the SecureOTP app's button
        View step = Bank.shown(GirocardSubscriptionOverviewFragment.class).getView();
        View generatorLink = Bank.await(() -> step.findViewById(de.melretix.coreui.R.id.r0) != null
            && step.findViewById(de.melretix.coreui.R.id.r0).isShown() ? step.findViewById(de.melretix.coreui.R.id.r0) : null);
        MarketApp.tap(generatorLink);
        View generator = Bank.shown(TanGeneratorInputWindow.class).getView();
        // the window is headed with the cancellation that its TAN releases, and its send button says so
        assertEquals("girocard kündigen", ((TextView) generator.findViewById(de.melretix.cbauthenticationui.R.id.Z0)).getText().toString());
        assertEquals("girocard kündigen", ((TextView) generator.findViewById(de.melretix.cbauthenticationui.R.id.l)).getText().toString());
        ((EditText) generator.findViewById(de.melretix.cbauthenticationui.R.id.y)).setText("246810");
        MarketApp.tap(generator.findViewById(de.melretix.cbauthenticationui.R.id.l));
        View confirmation = Bank.shown(GirocardSubscriptionConfirmationFragment.class).getView();
        String confirmed = Bank.awaitText(confirmation, "6725000000004321");

        assertTrue(confirmed, confirmed.contains("girocard kündigen"));
        String effective = Bank.texts(confirmation).split("Kündigung zum\n")[1].substring(0, 10);
        assertEquals(effective, StreamingServerStandIn.bank().customer("3456789012").getAsJsonArray("cards").get(1)
            .getAsJsonObject().get("cancelled").getAsString());
        // done: the list, read again, shows the cancellation and offers it no more
        MarketApp.tap(confirmation.findViewById(R.id.action_button));
        View card = girocardRow(list, "Kündigung zum " + effective);
        assertNotEquals(View.VISIBLE, card.findViewById(R.id.linearLayout).getVisibility());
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
        // the wallet is unavailable: the details don't offer to add the card
        assertFalse(Bank.shown(CardDetailsDialogFragment.class).getView().findViewById(R.id.google_pay_add_to_wallet).isShown());
    }

    /** The girocard of the cards tab: its details show until when it is valid. */
    @Test(timeout = 120000)
    public void girocardShowsItsExpiry() throws Exception {
        View row = girocard("**** **** **** 1234");
        // the row names its holder once, and its service hotline
        String shown = Bank.texts(row);
        assertEquals(shown, shown.indexOf("Max Mustermann"), shown.lastIndexOf("Max Mustermann"));
        assertTrue(shown, shown.matches("(?s).*Service-Hotline zur girocard: \\+?[\\d ]+\n.*"));
        MarketApp.tap(row.findViewById(R.id.girocard_title_view));

        View page = Bank.shown(GiroCardDetailsFragment.class).getView();
        String details = Bank.awaitText(page, "12/2026");
        assertTrue(details, details.contains("12/2026"));
        // the page's header (title "Kartendetails") above its rows
        int title = MarketApp.top(Session.text(page, "Kartendetails")), rows = MarketApp.top(page.findViewById(R.id.gpay_cards_fragment_card_details_list));
        assertTrue(title + " / " + rows, title < rows);
        assertEquals("", Session.blanks(page));
    }
}
