package de.melretix.cct;

import static de.melretix.tradingcore.TradingcoreJobsTest.MarketApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import de.melretix.R;
import de.melretix.accounts.ui.CreditLimitChangeConfirmation;
import de.melretix.accounts.ui.CreditLimitChangeFragment;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.bankingui.moneytransfer.view.MoneyTransferConfirmationFragment;
import de.melretix.bankingui.moneytransfer.view.MoneyTransferDataOverviewFragment;
import de.melretix.bankingui.moneytransfer.view.MoneyTransferModalWindow;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.cct.view.CardLimitManagementFragment;
import de.melretix.cct.view.CardManagementFragment;
import de.melretix.cct.view.CardOrderDetailsFragment;
import de.melretix.cct.view.GeoControlFragment;
import de.melretix.cct.view.OrderCardConfirmationFragment;
import de.melretix.cct.view.OrderCardUserDetailsFragment;
import de.melretix.cct.view.OrderNewCardFragment;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.gpay.GpayJobsTest;
import de.melretix.gpay.view.cards.CardsListFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.stream.StreamingServerStandIn;

/** The card control tool of a card in the cards tab: blocking the card, its transaction controls. */
@RunWith(RobolectricTestRunner.class)
public class CctJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void blockSwitchBlocksTheCard() throws Exception {
        View card = GpayJobsTest.creditCard();
        ShadowToast.reset();

        MarketApp.tap(card.findViewById(R.id.card_lock_switch));
        String blocked = Bank.main.get().getString(R.string.block_card_status_summary);

        assertEquals(blocked, Bank.await(ShadowToast::getTextOfLatestToast));
        assertTrue(Bank.texts(card), Bank.awaitText(card, blocked).contains(blocked));
    }

    @Test(timeout = 120000)
    public void transactionControlSwitchedOffStaysOff() throws Exception {
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));
        View controls = Bank.shown(CardManagementFragment.class).getView();
        RecyclerView rows = controls.findViewById(R.id.transactionSettingsRecyclerView);
        CompoundButton onlineSwitch = Bank.await(() -> child(rows, "Einkäufe im Internet")).findViewById(R.id.switchControl);
        assertTrue(onlineSwitch.isChecked());

        MarketApp.tap(onlineSwitch);
        // the banner says what the switch did
        assertEquals("Online-Zahlungen gesperrt\n", banner("Online-Zahlungen gesperrt"));
        Bank.shown(CardManagementFragment.class).dismiss();
        Bank.idle(500);
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));

        assertFalse(((CompoundButton) control(Bank.shown(CardManagementFragment.class), "Einkäufe im Internet")
            .findViewById(R.id.switchControl)).isChecked());
    }

    /** A transaction control switched off and on again: its banner says what the switch did. */
    @Test(timeout = 120000)
    public void transactionControlSwitchedOnAgainSaysSo() throws Exception {
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));
        RecyclerView rows = Bank.shown(CardManagementFragment.class).getView().findViewById(R.id.transactionSettingsRecyclerView);
        CompoundButton atmSwitch = Bank.await(() -> child(rows, "Bargeld am Automaten")).findViewById(R.id.switchControl);
        MarketApp.tap(atmSwitch);
        assertEquals("Abhebungen gesperrt\n", banner("gesperrt"));
        Bank.await(() -> atmSwitch.isEnabled() && !atmSwitch.isChecked() ? true : null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MarketApp.tap(atmSwitch);

        assertEquals("Abhebungen erlaubt\n", banner("erlaubt"));
    }

    /** A replacement for the card, ordered with the TAN of its TAN step: the server takes the order, the app confirms it. */
    @Test(timeout = 120000)
    public void replacementCardIsOrderedWithTan() throws Exception {
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_block_container));
        View reasons = Bank.shown(OrderNewCardFragment.class).getView();
        View submit = reasons.findViewById(R.id.cct_order_new_card_fragment_submit_button);
        // headed by what it does, above its reasons and its button
        View header = Session.text(reasons, "Ersatzkarte bestellen");
        assertTrue(Bank.texts(reasons), header != null && header.getBottom() <= submit.getTop());
        // without a reason it asks for one
        MarketApp.tap(submit);
        assertEquals("Bitte wählen Sie einen Grund für die Bestellung.\n", banner("Bestellung"));
        ExpandableListView list = reasons.findViewById(R.id.expandable_list);
        MarketApp.tap(list.getChildAt(0));
        assertEquals(Boolean.TRUE, Bank.await(() -> list.isGroupExpanded(0) ? true : null));
        // the reason first, the arrow beside it, its explanation under it
        Bank.idle(500);
        View group = list.getChildAt(0);
        int reason = top(group.findViewById(R.id.it)), arrow = top(group.findViewById(R.id.arrow)), explanation = top(group.findViewById(R.id.id));
        assertTrue(reason + " / " + arrow + " / " + explanation, reason <= arrow && arrow < explanation && reason < explanation);
        // a while after the first tap (the button takes one tap a second)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MarketApp.tap(submit);
        View details = Bank.shown(OrderCardUserDetailsFragment.class).getView();
        EditText tan = Bank.await(() -> details.findViewById(R.id.z) != null && details.findViewById(R.id.z).isShown()
            ? (EditText) details.findViewById(R.id.z) : null);
        assertTrue(Bank.texts(details), Bank.texts(details).matches("(?s).*\\d+,\\d\\d EUR Gebühr\n.*"));
        // what is ordered (its title, the holder's address) before the TAN that confirms it
        int ordered = top(details.findViewById(R.id.cct_order_card_user_details_fragment_status_text)), address = top(details.findViewById(R.id.expiry_text));
        assertTrue(ordered + " / " + address + " / " + top(tan), ordered < address && address < top(tan));
        // the fee above "Bestätigen", which confirms the order
        assertTrue(top(details.findViewById(R.id.button_text)) < top(details.findViewById(R.id.m)));
        // a wrong TAN first: the bank refuses it, and the TAN input takes the right one
        tan.setText("654321");
        // the screen is drawn as a phone draws it (the button's ripple then animates on the main thread)
        View screen = details.getRootView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        MarketApp.tap(details.findViewById(R.id.m));
        View refusal = Bank.shown(CCCommonMessageDialog.class).getView();
        assertTrue(Bank.texts(refusal), Bank.awaitText(refusal, "Die eingegebene TAN ist nicht korrekt.").contains("nicht korrekt"));
        MarketApp.tap(Session.text(refusal, "OK"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tan.setText("123456");
        MarketApp.tap(details.findViewById(R.id.m));

        View confirmation = Bank.shown(OrderCardConfirmationFragment.class).getView();
        String confirmed = Bank.awaitText(confirmation, "wurde bestellt");
        assertTrue(confirmed, confirmed.contains("wurde bestellt") && confirmed.contains("Ersatzkarte bestellen"));
        // its header at the top, "Bestellung bestätigt" under it, "Schließen" after the text
        int heading = top(Session.text(confirmation, "Ersatzkarte bestellen")), title = top(Session.text(confirmation, "Bestellung bestätigt"));
        int text = top(confirmation.findViewById(R.id.description_text)), close = top(confirmation.findViewById(R.id.close_button));
        assertTrue(heading + " / " + title + " / " + text + " / " + close, heading < title && title < text && text < close);
        assertEquals("", Session.blanks(confirmation));
        assertTrue(StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("cards").get(0)
            .getAsJsonObject().has("replacementOrdered"));
        // the order, opened again from the card: its page's header (title "Bestelldetails") above the order's day and time
        MarketApp.tap(confirmation.findViewById(R.id.close_button));
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_block_container));
        View order = Bank.shown(CardOrderDetailsFragment.class).getView();
        String day = "Bestellt am " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " um ";
        String summary = Bank.awaitText(order, day);
        assertTrue(summary, summary.contains(day) && top(Session.text(order, "Bestelldetails")) < top(order.findViewById(R.id.create_card_description)));
        // no empty line once the chat's availability text has come, no close image that nothing listens to
        Bank.await(() -> Session.blanks(order).isEmpty() ? order : null);
        assertEquals("", Session.blanks(order));
        assertFalse(order.findViewById(R.id.close_icon).isShown());
    }

    /** The texts of the banner at the top of the window, once it shows the text. */
    private static String banner(String text) throws Exception {
        return Bank.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && Bank.texts(popup.getContentView()).contains(text) ? Bank.texts(popup.getContentView()) : null;
        });
    }

    /** The row of the card's transaction control with that title, as the list binds it. */
    private static View control(CardManagementFragment controls, String title) throws Exception {
        RecyclerView list = controls.getView().findViewById(R.id.transactionSettingsRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = Bank.await(() -> list.getAdapter() != null
            && list.getAdapter().getItemCount() > 0 ? list.getAdapter() : null);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (Bank.texts(row.itemView).startsWith(title)) {
                return row.itemView;
            }
        }
        throw new AssertionError("no control " + title);
    }

    // the card's monthly limit (cct_fragment_card_limit.xml, CardLimitManagementPresenter)

    @Test(timeout = 120000)
    public void cardLimitShowsTheLimitAndItsChangeTheCardNumber() throws Exception {
        // no limit of the customer's own before any change: the row shows the card's monthly limit
        View visa = GpayJobsTest.creditCard();
        String before = Bank.awaitText(visa, "2.500,00 EUR");
        assertTrue(before, before.contains("Monatslimit: 2.500,00 EUR") && !before.contains("Neues Limit"));
        MarketApp.tap(visa.findViewById(R.id.card_settings_container));
        CardLimitManagementFragment limit = Bank.shown(CardLimitManagementFragment.class);
        String shown = Bank.awaitText(limit.getView(), "Limit: 2.500,00");
        assertTrue(shown, shown.contains("Limit: 2.500,00"));
        // the card's product page, linked by its address
        assertTrue(shown, shown.contains("Mehr zur Karte unter www.directbank.example/") && !shown.contains("localhost"));

        MarketApp.tap(limit.getView().findViewById(R.id.clearButton));
        CreditLimitChangeFragment change = Bank.shown(CreditLimitChangeFragment.class);
        String card = Bank.awaitText(change.getView(), "**** **** **** 1234");
        assertTrue(card, card.contains("**** **** **** 1234"));
        // the card's own limit: named so, shown on the card afterwards, the Girokonto's Dispo stays
        assertTrue(card, card.startsWith("Kreditlimit ändern"));
        ((EditText) change.getView().findViewById(R.id.text_box_input)).setText("1850");
        MarketApp.tap(change.getView().findViewById(R.id.btn_continue));
        String confirmed = Bank.awaitText(Bank.shown(CreditLimitChangeConfirmation.class).getView(), "1.850,00 EUR");
        assertTrue(confirmed, confirmed.startsWith("Kreditlimit ändern") && confirmed.contains("1.850,00 EUR"));
        // the card's row in the tab shows it right away
        String row = Bank.awaitText(Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view), "1.850,00");
        assertTrue(row, row.contains("Monatslimit: 1.850,00 EUR"));
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_settings_container));
        shown = Bank.awaitText(Bank.shown(CardLimitManagementFragment.class).getView(), "Limit: 1.850,00");
        assertTrue(shown, shown.contains("Limit: 1.850,00"));
        assertEquals(1000, StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts").get(0).getAsJsonObject()
            .get("creditLimit").getAsInt());
        // raised again above the lowered value: the cap is still the card's own credit limit
        MarketApp.tap(Bank.shown(CardLimitManagementFragment.class).getView().findViewById(R.id.clearButton));
        View again = Bank.shown(CreditLimitChangeFragment.class).getView();
        assertTrue(Bank.texts(again), Bank.awaitText(again, "Maximal").contains("Maximal 2.500,00"));
        ((EditText) again.findViewById(R.id.text_box_input)).setText("2275");
        MarketApp.tap(again.findViewById(R.id.btn_continue));
        row = Bank.awaitText(Bank.shown(CardsListFragment.class).getView().findViewById(R.id.recycler_view), "2.275,00");
        assertTrue(row, row.contains("Monatslimit: 2.275,00 EUR"));
    }

    /**
     * Money for the credit card, from the card limit's link, by the customer with SecureCode: the amount goes from
     * its entry to the check, whose TAN step's QR code link opens the photoTAN window; with its TAN the bank books
     * the amount from the giro account to the card and the window confirms it.
     */
    @Test(timeout = 120000)
    public void cardTopUpIsConfirmedWithTheTanOfItsQrCode() throws Exception {
        Bank.stop();
        Bank.start("5678901234", "35791", "357910");
        MarketApp.tap(GpayJobsTest.card("**** **** **** 5555").findViewById(R.id.card_settings_container));
        View limit = Bank.shown(CardLimitManagementFragment.class).getView();
        Bank.awaitText(limit, "Limit: 2.000,00");
        MarketApp.tap(limit.findViewById(R.id.link_text_delete));
        View window = Bank.shown(MoneyTransferModalWindow.class).getView();
        Bank.awaitText(window, "Visa Card | **** **** **** 5555");
        ((EditText) window.findViewById(R.id.amount_edit)).setText("100");
        MarketApp.tap(window.findViewById(R.id.action_button));
        View check = Bank.shown(MoneyTransferDataOverviewFragment.class).getView();
        String shown = Bank.awaitText(check, "100,00 EUR");
        assertTrue(shown, shown.contains("Girokonto | 0400555002"));
        assertTrue(shown, shown.contains("Visa Card | **** **** **** 5555"));
        // the TAN step's QR code link, below the SecureCode app's button
        View qrCodeLink = Bank.await(() -> check.findViewById(de.melretix.coreui.R.id.r0) != null
            && check.findViewById(de.melretix.coreui.R.id.r0).isShown() ? check.findViewById(de.melretix.coreui.R.id.r0) : null);
        MarketApp.tap(qrCodeLink);
        View photoTan = Bank.shown(QRCodeWindow.class).getView();
        ((EditText) photoTan.findViewById(de.melretix.cbauthenticationui.R.id.x)).setText("357910");
        MarketApp.tap(photoTan.findViewById(de.melretix.cbauthenticationui.R.id.j));
        String confirmed = Bank.awaitText(Bank.shown(MoneyTransferConfirmationFragment.class).getView(), "100,00 EUR");

        assertTrue(confirmed, confirmed.contains("Visa Card | **** **** **** 5555"));
        assertTrue(confirmed, confirmed.contains("100,00 EUR werden Ihrer Kreditkarte gutgeschrieben. Ausführung: Sofort"));
        JsonObject customer = StreamingServerStandIn.bank().customer("5678901234");
        JsonObject giro = customer.getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals(880.0, giro.get("balance").getAsDouble(), 0.001);
        assertEquals(-100.0, giro.getAsJsonArray("transactions").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        assertEquals(100.0, customer.getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
    }

    /** A transaction control switched off changes that control only: the card keeps its other controls. */
    @Test(timeout = 120000)
    public void switchingOneControlKeepsTheOthers() throws Exception {
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));
        int controls = controls(Bank.shown(CardManagementFragment.class));
        RecyclerView rows = Bank.shown(CardManagementFragment.class).getView().findViewById(R.id.transactionSettingsRecyclerView);
        MarketApp.tap(Bank.await(() -> child(rows, "Einkäufe im Internet")).findViewById(R.id.switchControl));
        Bank.idle(1000);
        Bank.shown(CardManagementFragment.class).dismiss();
        Bank.idle(500);
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));

        assertEquals(controls, controls(Bank.shown(CardManagementFragment.class)));
    }

    /** A country unticked in the card's country control is counted as blocked and saved with the header's tick. */
    @Test(timeout = 120000)
    public void countryBlockedInTheGeoControlIsSaved() throws Exception {
        View geo = geoWithGermanyUnticked().getView();
        // the continent's section names it and counts its blocked countries
        assertTrue(Bank.texts(geo), Bank.texts(geo).contains("Europa\n") && Bank.texts(geo).contains("Abgewählt und gesperrt: 1 von 4 Ländern"));
        MarketApp.tap(geo.findViewById(R.id.k));

        assertEquals(Boolean.TRUE, Bank.await(() -> StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("cards").get(0)
            .toString().contains("\"disabledCountryList\":[\"") ? true : null));
    }

    /** Back after unticking a country asks first; its "Speichern" saves the country as blocked. */
    @Test(timeout = 120000)
    public void backAfterAChangeSavesWhatTheDialogSaysItSaves() throws Exception {
        GeoControlFragment geo = geoWithGermanyUnticked();
        geo.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        geo.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TextView save = Bank.shown(CBSimpleDialogFragment.class).getView().findViewById(R.id.o0);
        assertEquals("SPEICHERN", save.getText().toString());
        MarketApp.tap(save);

        assertEquals(Boolean.TRUE, Bank.await(() -> StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("cards").get(0)
            .toString().contains("\"disabledCountryList\":[\"") ? true : null));
    }

    private static GeoControlFragment geoWithGermanyUnticked() throws Exception {
        MarketApp.tap(GpayJobsTest.creditCard().findViewById(R.id.card_report_container));
        RecyclerView rows = Bank.shown(CardManagementFragment.class).getView().findViewById(R.id.transactionSettingsRecyclerView);
        MarketApp.tap(Bank.await(() -> child(rows, Bank.main.get().getString(R.string.cct_control_geo_title))));
        GeoControlFragment geo = Bank.shown(GeoControlFragment.class);
        RecyclerView continents = geo.getView().findViewById(R.id.countries_list_view);
        MarketApp.tap(Bank.await(() -> continents.getChildAt(2) == null ? null : child(continents.getChildAt(2).findViewById(R.id.countries_list), "Deutschland")));
        return geo;
    }

    /** The list's shown row that shows the text, or null. */
    private static View child(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (Bank.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int controls(CardManagementFragment controls) throws Exception {
        RecyclerView list = controls.getView().findViewById(R.id.transactionSettingsRecyclerView);
        return Bank.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list.getAdapter().getItemCount() : null);
    }
}
