package de.melretix.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.accounts.ui.turnover.CBDirectDebitReturnDetails;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.authentication.AccountsInfoCache;
import de.melretix.CCMainFrontFragment;
import de.melretix.banking.view.CBCashTransferFragment;
import de.melretix.banking.view.CCCashTransferFutureDateFragment;
import de.melretix.banking.view.CCCashTransferFutureStandingInstructionFragment;
import de.melretix.banking.view.CCCashTransferDisclaimerFragment;
import de.melretix.banking.view.CCCashTransferSummaryFragment;
import de.melretix.banking.view.CBCashTransferDeleteConfirmationFragment;
import de.melretix.banking.view.CashTransferAndTemplateDeleteFragment;
import de.melretix.banking.view.CashTransferAndTemplateDetailFragment;
import de.melretix.banking.view.CashTransferConfirmationFragment;
import de.melretix.banking.view.CashTransfersAndTemplatesFragment;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.depot.ui.CCCashTurnoverDetailFragment;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.finance.ui.adapters.CCCategorisedAdapter;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.banking.model.helper.CBCashTransferViewModel;
import de.melretix.module.login.CBLoginFacade;
import de.melretix.module.login.CBLoginFacadeFactory;
import de.melretix.module.login.model.MWServiceOperationMode;
import de.melretix.module.login.model.business.LoginResponseBm;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.CCShowHideHeaderListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSystemClock;

import standin.keystore.AndroidKeyStoreStandIn;
import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/** Banking jobs: cash transfers, scheduled and standing orders, templates. */
@RunWith(RobolectricTestRunner.class)
public class BankingJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void sepaTransferWithoutIbanIsRefusedAndWithItConfirmedByTan() throws Exception {
        View form = fill("Hausverwaltung Schmidt", "", "12,50");
        CCCommonMessageDialog check = Bank.shown(CCCommonMessageDialog.class);
        String refused = Bank.awaitText(check.getView(), "Bitte füllen Sie die markierten Felder korrekt aus.");
        assertTrue(refused, refused.contains("Bitte füllen Sie die markierten Felder korrekt aus."));
        MarketApp.tap(Session.text(check.getView(), "OK"));

        assertNull(Bank.find(Bank.main.get().getSupportFragmentManager(), CCCashTransferSummaryFragment.class));

        this.<EditText>field(form, R.id.edittext_iban_currency).setText("DE02120300000000202051");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        View tanInput = summary();
        // the summary's values beside their names
        View sheet = Bank.shown(CCCashTransferSummaryFragment.class).getView();
        Bank.awaitText(sheet, "12,50 EUR");
        assertEquals(MarketApp.top(Session.text(sheet, "Empfänger")), MarketApp.top(sheet.findViewById(R.id.checkout_accounting_opponent_view)));
        assertEquals(MarketApp.top(Session.text(sheet, "Betrag")), MarketApp.top(sheet.findViewById(R.id.checkout_amount_view)));
        EditText tan = Bank.await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z));
        tan.setText("123456");
        assertEquals("Überweisung senden", Bank.texts(tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m)).trim());
        MarketApp.tap(tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m));
        CashTransferConfirmationFragment confirmation = Bank.shown(CashTransferConfirmationFragment.class);
        String shown = Bank.awaitText(confirmation.getView(), "12,50 EUR");

        assertTrue(shown, shown.contains("12,50 EUR"));
        assertTrue(shown, shown.contains("DE02 1203 0000 0000 2020 51"));
        assertTrue(shown, shown.contains("Hausverwaltung Schmidt"));
        assertTrue(shown, shown.contains("Die Überweisung über 12,50 EUR an Hausverwaltung Schmidt wurde erteilt.\n"));
        assertTrue(shown, shown.contains("Ihre Überweisung wird heute ausgeführt.\n"));
        // its title first, then the result, then the transfer's values beside their names
        View page = confirmation.getView();
        int head = MarketApp.top(Session.text(page, "Überweisung wurde erteilt")), iban = MarketApp.top(Session.text(page, "IBAN"));
        assertTrue(head + " " + iban, head < MarketApp.top(page.findViewById(R.id.cash_transfer_confirmation_fragment_value_text))
            && MarketApp.top(page.findViewById(R.id.cash_transfer_confirmation_fragment_value_text)) < iban);
        assertEquals(iban, MarketApp.top(page.findViewById(R.id.cash_transfer_confirmation_fragment_amount_text)));
        // ordered now, its date and time by the bank's clock in Berlin (the same day also from 23:00 to 24:00 UTC)
        String ordered = ((TextView) confirmation.getView().findViewById(R.id.cash_transfer_confirmation_fragment_title_text)).getText().toString();
        LocalDateTime at = LocalDateTime.parse(ordered, DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"));
        assertTrue(ordered, Duration.between(at, LocalDateTime.now(ZoneId.of("Europe/Berlin"))).abs().toMinutes() < 5);
        // its links say where they lead; it shows no button or line that does nothing
        assertEquals("Zur Kontoübersicht", ((TextView) confirmation.getView().findViewById(R.id.detail_text_j)).getText().toString());
        assertEquals("Weitere Überweisung", ((TextView) confirmation.getView().findViewById(R.id.detail_text_k)).getText().toString());
        assertFalse(confirmation.getView().findViewById(R.id.cash_transfer_confirmation_fragment_confirm_button).isShown());
        assertFalse(confirmation.getView().findViewById(R.id.detail_text_l).isShown());
        // its "Als Vorlage speichern" opens the template's form under that title
        MarketApp.tap(confirmation.getView().findViewById(R.id.summary_value_text));
        Bank.shown(CBCashTransferFragment.class);
        String title = Bank.awaitText(Bank.main.get().findViewById(R.id.toolbarMain), "Als Vorlage speichern");
        assertTrue(title, title.startsWith("Als Vorlage speichern\n"));
        saveTemplate("Garage");
    }

    /** The template's form, named and sent with the TAN: the bank keeps the template and the account's templates list it. */
    private void saveTemplate(String name) throws Exception {
        View form = Bank.shown(CBCashTransferFragment.class).getView();
        Bank.await(() -> form.findViewById(R.id.button_confirm).isEnabled() ? true : null);
        this.<EditText>field(form, R.id.template_name).setText(name);
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        View tanInput = summary();
        Bank.<EditText>await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z)).setText("123456");
        MarketApp.tap(tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m));
        String saved = Bank.awaitText(Bank.shown(CashTransferConfirmationFragment.class).getView(), "Die Vorlage wurde gespeichert.");
        assertTrue(saved, saved.contains("Die Vorlage wurde gespeichert.") && saved.contains("Vorlage " + name + " über "));

        String rows = Bank.rows(transfersOf("0400123456"));
        assertTrue(rows, rows.contains("\n" + name + "|"));
    }

    /** A template changed from its detail ("Vorlage bearbeiten"), sent with the TAN: the bank keeps the new amount. */
    @Test(timeout = 120000)
    public void templateIsChangedWithTan() throws Exception {
        touchRow(transfersOf("0400123456"), order -> order.getType() == 3 && order.getRowType() == 0);
        CashTransferAndTemplateDetailFragment detail = Bank.shown(CashTransferAndTemplateDetailFragment.class);
        Bank.awaitText(detail.getView(), "DE02 1203 0000 0000 2020 51");
        MarketApp.tap(detail.getView().findViewById(R.id.edit_container));
        View form = Bank.shown(CBCashTransferFragment.class).getView();
        Bank.await(() -> form.findViewById(R.id.button_confirm).isEnabled() ? true : null);
        this.<EditText>field(form, R.id.edittext_amount).setText("975,00");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        View tanInput = summary();
        Bank.<EditText>await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z)).setText("123456");
        MarketApp.tap(tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m));
        String changed = Bank.awaitText(Bank.shown(CashTransferConfirmationFragment.class).getView(), "Vorlage Miete über 975,00 EUR geändert");

        assertTrue(changed, changed.contains("Vorlage Miete über 975,00 EUR geändert"));
        assertTrue(StreamingServerStandIn.bank().customer("1234567890").toString().contains("\"amount\":975"));
    }

    @Test(timeout = 120000)
    public void accountListsItsStandingAndScheduledOrdersAndShowsAStandingOrder() throws Exception {
        ListView orders = transfersOf("0400123456");
        String rows = Bank.rows(orders);
        // the standing orders under their heading, then the scheduled transfers under theirs; each heading names the
        // columns below it: payee (under the section's name), execution, amount
        assertTrue(rows, rows.matches("(?s)Dauerauftrag\\|Ausführung\\|Betrag\\|\nHausverwaltung Schmidt\\|monatlich am 15\\.\\|950,00 EUR\\|\n.*"
            + "Terminüberweisung\\|Ausführung\\|Betrag\\|\nFinanzamt Nürnberg\\|" + LocalDate.now().plusDays(12).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            + "\\|312,00 EUR\\|\n.*"));

        touchRow(orders, order -> order.getType() == 1 && order.getRowType() == 0);
        CashTransferAndTemplateDetailFragment detail = Bank.shown(CashTransferAndTemplateDetailFragment.class);
        String shown = Bank.awaitText(detail.getView(), "DE02 1203 0000 0000 2020 51");

        assertTrue(shown, shown.contains("monatlich am 15."));
        assertTrue(shown, shown.contains("950,00 EUR"));
    }

    @Test(timeout = 120000)
    public void templateStartsATransferToItsReceiver() throws Exception {
        ListView orders = transfersOf("0400123456");
        touchRow(orders, order -> order.getType() == 3 && order.getRowType() == 0);
        CashTransferAndTemplateDetailFragment detail = Bank.shown(CashTransferAndTemplateDetailFragment.class);
        String shown = Bank.awaitText(detail.getView(), "Miete");
        assertTrue(shown, shown.startsWith("Vorlage\n"));
        MarketApp.tap(detail.getView().findViewById(R.id.from_account_container));
        CBCashTransferFragment transfer = Bank.shown(CBCashTransferFragment.class);
        // the screen has loaded the receivers of the source account
        Bank.await(() -> this.<AutoCompleteTextView>field(transfer.getView(), R.id.edittext_receiver).getAdapter());

        assertEquals("Hausverwaltung Schmidt", this.<EditText>field(transfer.getView(), R.id.edittext_receiver).getText().toString());
        assertEquals("DE02120300000000202051", this.<EditText>field(transfer.getView(), R.id.edittext_iban_currency).getText().toString()
            .replace(" ", ""));
    }

    @Test(timeout = 120000)
    public void wrongTanIsRefusedAndTheTransferStaysOnItsSummary() throws Exception {
        fill("Hausverwaltung Schmidt", "DE02120300000000202051", "12,50");
        View tanInput = summary();
        EditText tan = Bank.await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z));
        tan.setText("654321");
        tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m).performClick();
        CCCashTransferSummaryFragment summary = Bank.shown(CCCashTransferSummaryFragment.class);
        Bank.idle(2000);

        assertTrue(summary.isResumed());
        assertNull(Bank.find(Bank.main.get().getSupportFragmentManager(), CashTransferConfirmationFragment.class));
        String refused = Bank.awaitText(Bank.shown(CCCommonMessageDialog.class).getView(), "Die eingegebene TAN ist nicht korrekt.");
        assertTrue(refused, refused.contains("Die eingegebene TAN ist nicht korrekt."));
        assertTrue(refused, Arrays.asList(refused.split("\n")).contains("OK"));
    }

    /**
     * A transfer by the customer with SecureCode: the TAN step's QR code link opens the photoTAN window with the
     * order's QR code, and its TAN sends the transfer.
     */
    @Test(timeout = 120000)
    public void secureCodeCustomersTransferIsSentWithTheTanOfItsQrCode() throws Exception {
        Bank.stop();
        Bank.start("5678901234", "35791", "357910");
        View form = transferForm("0400555002", "DE11 7603 0080 0400 5550 02");
        this.<EditText>field(form, R.id.edittext_receiver).setText("Hausverwaltung Schmidt");
        this.<EditText>field(form, R.id.edittext_iban_currency).setText("DE02120300000000202051");
        this.<EditText>field(form, R.id.edittext_amount).setText("12,50");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        View tanInput = summary();
        View qrCodeLink = Bank.await(() -> shownView(tanInput, de.melretix.coreui.R.id.r0));
        MarketApp.tap(qrCodeLink);
        View photoTan = Bank.shown(QRCodeWindow.class).getView();
        ((EditText) photoTan.findViewById(de.melretix.cbauthenticationui.R.id.x)).setText("357910");
        MarketApp.tap(photoTan.findViewById(de.melretix.cbauthenticationui.R.id.j));
        String shown = Bank.awaitText(Bank.shown(CashTransferConfirmationFragment.class).getView(), "12,50 EUR");

        assertTrue(shown, shown.contains("DE02 1203 0000 0000 2020 51"));
        assertTrue(StreamingServerStandIn.bank().customer("5678901234").toString().contains("\"amount\":-12.5"));
    }

    @Test(timeout = 120000)
    public void amountKeepsAtMostTwoDecimals() throws Exception {
        CBCashTransferFragment transfer = Bank.show(CBCashTransferFragment.newInstance(new Bundle()));
        EditText amount = transfer.getView().findViewById(R.id.edittext_amount);
        amount.setText("12,5");
        amount.setText("12,555");
        assertEquals("12,5", amount.getText().toString());
        amount.setText("1.250,75");
        assertEquals("1.250,75", amount.getText().toString());
    }

    /** The transfer form made without an arguments bundle opens as with an empty one. */
    @Test(timeout = 120000)
    public void transferFormWithoutArgumentsOpens() throws Exception {
        assertTrue(Bank.show(CBCashTransferFragment.newInstance(null)).isResumed());
    }

    @Test(timeout = 120000)
    public void directDebitIsReturnedWithTheRightTanAfterAWrongOne() throws Exception {
        Bank.openAccount("0400123456");
        CBCashTurnoverWidgetFragment turnovers = Bank.shown(CBCashTurnoverWidgetFragment.class);
        ListView list = ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
        Bank.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 ? list : null);
        touchRow(list, CBCashTurnoverDetails.class, turnover -> "Stadtwerke Nürnberg".equals(turnover.getOpponent()));
        View returnButton = Bank.await(() -> {
            View button = Bank.shown(CCCashTurnoverDetailFragment.class).getView().findViewById(R.id.btnReturn);
            return button.isShown() ? button : null;
        });
        // its purpose once, its end-to-end reference under its own label
        String turnover = Bank.awaitText(Bank.shown(CCCashTurnoverDetailFragment.class).getView(), "NOTPROVIDED");
        assertTrue(turnover, turnover.contains("\nReferenz\nNOTPROVIDED\n") && turnover.contains("Abschlag Strom Mai") && !turnover.contains("Mai Abschlag"));
        MarketApp.tap(returnButton);
        View details = Bank.shown(CBDirectDebitReturnDetails.class).getView();
        assertTrue(Bank.texts(details), Bank.awaitText(details, "Lastschrift von Stadtwerke Nürnberg im Überblick").contains("Lastschrift von Stadtwerke"));
        String booked = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertEquals(booked, ((TextView) details.findViewById(R.id.tv_sd_trans_date)).getText().toString());
        assertEquals(booked, ((TextView) details.findViewById(R.id.tv_sd_value_date)).getText().toString());
        EditText tan = Bank.await(() -> details.findViewById(de.melretix.cbauthenticationui.R.id.z));
        tan.setText("654321");
        MarketApp.tap(details.findViewById(de.melretix.cbauthenticationui.R.id.m));
        CBSimpleDialogFragment refused = Bank.shown(CBSimpleDialogFragment.class);
        Bank.awaitText(refused.getView(), "Die eingegebene TAN ist nicht korrekt.");
        refused.dismiss();
        // the user tries again a moment later
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tan.setText("123456");
        // the answer comes while the app is in the background (e.g. the SCA app open)
        Bank.main.pause();
        MarketApp.tap(details.findViewById(de.melretix.cbauthenticationui.R.id.m));
        Bank.idle(3000);
        Bank.main.resume();
        String shown = Bank.awaitText(details, "Die Lastschriftrückgabe wurde beauftragt.");

        assertTrue(shown, shown.contains("Die Lastschriftrückgabe wurde beauftragt."));
    }

    @Test(timeout = 120000)
    public void standingOrderIsDeletedWithTan() throws Exception {
        View window = deleteWindow(order -> order.getType() == 1 && order.getRowType() == 0);
        String shown = Bank.awaitText(window, "950,00 EUR");
        assertTrue(shown, shown.contains("DE02 1203 0000 0000 2020 51"));
        EditText tan = Bank.await(() -> shownView(window, de.melretix.cbauthenticationui.R.id.z));
        tan.setText("123456");
        assertEquals("Löschen", Bank.texts(window.findViewById(de.melretix.cbauthenticationui.R.id.m)).trim());
        MarketApp.tap(window.findViewById(de.melretix.cbauthenticationui.R.id.m));
        String confirmed = Bank.awaitText(Bank.shown(CBCashTransferDeleteConfirmationFragment.class).getView(), "950,00 EUR");

        assertTrue(confirmed, confirmed.contains("Dauerauftrag gelöscht\n"));
        assertTrue(confirmed, confirmed.contains("Ihr Dauerauftrag Hausverwaltung Schmidt 950,00 EUR wurde gelöscht.\n"));
        assertFalse(StreamingServerStandIn.bank().customer("1234567890").toString().contains("\"referencenumber\":5001"));
    }

    /** A delete that the bank refuses (a wrong TAN) deletes nothing and confirms nothing: the window shows an error. */
    @Test(timeout = 120000)
    public void refusedDeleteIsNotConfirmed() throws Exception {
        View window = deleteWindow(order -> order.getType() == 1 && order.getRowType() == 0);
        EditText tan = Bank.await(() -> shownView(window, de.melretix.cbauthenticationui.R.id.z));
        tan.setText("654321");
        MarketApp.tap(window.findViewById(de.melretix.cbauthenticationui.R.id.m));
        Bank.idle(2000);
        assertNull(Bank.find(Bank.main.get().getSupportFragmentManager(), CBCashTransferDeleteConfirmationFragment.class));
        View refused = Bank.shown(CCCommonMessageDialog.class).getView();
        assertTrue(Bank.texts(refused), Bank.texts(refused).contains("Technischer Fehler"));
        assertTrue(StreamingServerStandIn.bank().customer("1234567890").toString().contains("\"referencenumber\":5001"));
    }

    @Test(timeout = 120000)
    public void templateIsDeletedWithTan() throws Exception {
        View window = deleteWindow(order -> order.getType() == 3 && order.getRowType() == 0);
        EditText tan = Bank.await(() -> shownView(window, de.melretix.cbauthenticationui.R.id.z));
        tan.setText("123456");
        MarketApp.tap(window.findViewById(de.melretix.cbauthenticationui.R.id.m));
        String deleted = Bank.awaitText(Bank.shown(CCCommonMessageDialog.class).getView(), "Vorlage wurde gelöscht");

        assertTrue(deleted, deleted.contains("Vorlage wurde gelöscht"));
        assertFalse(StreamingServerStandIn.bank().customer("1234567890").toString().contains("\"pretxId\":\"7001\""));
    }

    /** The delete window of an order or template, opened from its detail as the user does. */
    private static View deleteWindow(Predicate<CBCashTransferViewModel> row) throws Exception {
        touchRow(transfersOf("0400123456"), row);
        CashTransferAndTemplateDetailFragment detail = Bank.shown(CashTransferAndTemplateDetailFragment.class);
        Bank.awaitText(detail.getView(), "DE02 1203 0000 0000 2020 51");
        MarketApp.tap(detail.getView().findViewById(R.id.delete_container));
        return Bank.shown(CashTransferAndTemplateDeleteFragment.class).getView();
    }

    private static void touchRow(ListView orders, Predicate<CBCashTransferViewModel> row) throws Exception {
        touchRow(orders, CBCashTransferViewModel.class, row);
    }

    /** Touches the first row of the list whose item passes the test, as a finger does, once the list has brought it on the screen. */
    private static <T> void touchRow(ListView list, Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item) && test.test(type.cast(item))) {
                int row = i;
                list.setSelection(row);
                Bank.idle(500);
                MarketApp.tap(Bank.await(() -> list.getChildAt(row - list.getFirstVisiblePosition())));
                return;
            }
        }
        throw new AssertionError("no such row in " + Bank.rows(list));
    }

    private static <T extends View> T shownView(View root, int id) {
        T view = root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** The transfer screen of the current account, opened from the overview, filled as the user types it, submitted. */
    private View fill(String receiver, String iban, String amount) throws Exception {
        View form = transferForm();
        this.<EditText>field(form, R.id.edittext_receiver).setText(receiver);
        this.<EditText>field(form, R.id.edittext_iban_currency).setText(iban);
        this.<EditText>field(form, R.id.edittext_amount).setText(amount);
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        return form;
    }

    /** The transfer screen, opened with the "Überweisen" link of the account's row in the accounts overview. */
    private static View transferForm() throws Exception {
        return transferForm("0400123456", "DE16 7603 0080 0400 1234 56");
    }

    private static View transferForm(String accountNo, String iban) throws Exception {
        ListView overview = Bank.overview();
        int row = Bank.rowOf(overview, accountNo);
        overview.setSelection(row);
        // the row as the list has laid it out there (the one it showed before may since be another's)
        Bank.idle(500);
        MarketApp.tap(Bank.await(() -> {
            View shown = overview.getChildAt(row - overview.getFirstVisiblePosition());
            return shown != null ? shown.findViewById(R.id.txtLinkText) : null;
        }));
        View form = Bank.shown(CBCashTransferFragment.class).getView();
        Bank.awaitText(form, iban);
        // the form takes input once the account's receivers have come
        Bank.await(() -> form.findViewById(R.id.button_confirm).isEnabled() ? true : null);
        return form;
    }

    /** The TAN entry of the transfer's summary. */
    private static View summary() throws Exception {
        CCCashTransferSummaryFragment summary = Bank.shown(CCCashTransferSummaryFragment.class);
        return summary.getView().findViewById(R.id.fragment_cash_transfer_step_confirmation_tan_input_layout);
    }

    /** The account's "Überweisungen" tab, its list of orders and templates once loaded. */
    private static ListView transfersOf(String accountNo) throws Exception {
        Bank.openAccount(accountNo);
        CCHorizontalScrollerTab tabs = Bank.await(() -> Bank.main.get().findViewById(R.id.horizontalScroller));
        tabs.setCurrentTab(1);
        CashTransfersAndTemplatesFragment transfers = Bank.shown(CashTransfersAndTemplatesFragment.class);
        return Bank.await(() -> {
            ListView list = transfers.getView().findViewById(R.id.cash_transfers_and_templates_fragment_list_view);
            return list.getAdapter() != null && list.getAdapter().getCount() > 3 ? list : null;
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T field(View form, int id) {
        return (T) form.findViewById(id);
    }

    /**
     * The app on the server stand-ins, for the banking parts' tests: both servers (on the run's ports, see
     * standin.StandInHost), the main screen, the handshake and the login of the data set's customer as the
     * app sends them.
     */
    public static final class Bank {
        public static ActivityController<CCMainActivity> main;

        /** Starts the servers and the main screen, connects, shakes hands and logs the customer in. */
        public static CCMainActivity start() throws Exception {
            return start("1234567890", "12345", "123456");
        }

        /** The same for another customer of the data set. */
        public static CCMainActivity start(String user, String pin, String tan) throws Exception {
            // the device's key store, which the Robolectric host lacks
            AndroidKeyStoreStandIn.install();
            RestServerStandIn.start();
            StreamingServerStandIn.start();
            main = Robolectric.buildActivity(CCMainActivity.class).create().start().postCreate(null).resume().visible();
            // what the system does for a newly registered default-network callback
            ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(0));
            }
            // the app's connection, opened once per run, goes to this test's server
            CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
            if (!connector.isConnected()) {
                connector.connect();
            }
            await(() -> connector.isConnected() ? true : null);
            AtomicReference<Object> handshake = new AtomicReference<>();
            CoreServiceFactory.INSTANCE.getHandshakeInteractor().requestHandshake(new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
                @Override
                public void onError(ErrorResponseBm error) {
                    handshake.set(error);
                }

                @Override
                public void onResult(AppStartupEventBm result) {
                    handshake.set(result);
                }
            });
            if (!(await(handshake::get) instanceof AppStartupEventBm)) {
                throw new AssertionError("handshake: " + handshake.get());
            }
            AtomicReference<Object> login = new AtomicReference<>();
            CCAuthenticationManager.getDefaultManager().sendLoginRequest(user, pin, "robolectric", true,
                new CBLoginFacade.CBLoginUICallBack() {
                    @Override
                    public void onError(Object error) {
                        login.set(error);
                    }

                    @Override
                    public void onResponseFail(String errorDescription, String errorCode) {
                        login.set(errorCode + " " + errorDescription);
                    }

                    @Override
                    public void onResponseReceive(LoginResponseBm response) {
                        login.set(response);
                    }
                });
            if (!(await(login::get) instanceof LoginResponseBm)) {
                throw new AssertionError("login: " + login.get());
            }
            // the second factor, as the login's TAN screen sends it: the answer fills the accounts cache
            CBLoginFacadeFactory.INSTANCE.getLoginFacade().sendAuthenticationRequest(tan, MWServiceOperationMode.EXEC, login);
            if (await(AccountsInfoCache.INSTANCE::getAccounts) == null) {
                throw new AssertionError("second factor not answered");
            }
            // as the login screen does on success
            CBLoginCredentials.INSTANCE.setLoggedIn(true);
            AuthenticationEventProvider.sessionManager.notifyLoginActionsFinished();
            // a device is up for longer than the buttons' click debounce (1 s of elapsedRealtime)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return main.get();
        }

        /** Logs out as the app does, closes the screen and stops the servers. */
        public static void stop() {
            CCAuthenticationManager.getDefaultManager().invalidateUserSession();
            if (main != null) {
                main.pause().stop().destroy();
                main = null;
            }
            MarketApp.closeSession();
            StreamingServerStandIn.stop();
            RestServerStandIn.stop();
            // what is posted to the main thread runs now: Robolectric drops the main looper's messages after the
            // test, and the event bus would wait for a lost one in the next test
            idle(500);
        }

        /** Shows a screen in the main container as the app's navigation does, and lets it load. */
        public static <T extends Fragment> T show(T fragment) throws Exception {
            main.get().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
            idle(500);
            return fragment;
        }

        /** Opens the finance tab as the user does and waits for the accounts overview's list. */
        public static ListView overview() throws Exception {
            main.get().findViewById(R.id.finance).performClick();
            return await(() -> {
                ListView list = main.get().findViewById(R.id.lv_account);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1 ? list : null;
            });
        }

        /** Taps the account's row in the accounts overview: the account's screen opens. */
        public static void openAccount(String accountNo) throws Exception {
            ListView list = overview();
            int row = rowOf(list, accountNo);
            list.performItemClick(null, row, row);
            idle(500);
        }

        /** The position of the account's row in the accounts overview. */
        public static int rowOf(ListView overview, String accountNo) {
            for (int i = 0; i < overview.getAdapter().getCount(); i++) {
                Object row = overview.getAdapter().getItem(i);
                if (row instanceof CCCategorisedAdapter.ViewModel && ((CCCategorisedAdapter.ViewModel) row).getAccountInfo() != null
                    && accountNo.equals(((CCCategorisedAdapter.ViewModel) row).getAccountInfo().getAccountNo())) {
                    return i;
                }
            }
            throw new AssertionError("no account " + accountNo + " in " + rows(overview));
        }

        /** Taps the first row of the list whose item passes the test. */
        public static <T> T tapRow(AdapterView<?> list, Class<T> type, Predicate<T> test) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (type.isInstance(item) && test.test(type.cast(item))) {
                    list.performItemClick(null, i, i);
                    return type.cast(item);
                }
            }
            throw new AssertionError("no such row in " + rows(list));
        }

        /** The texts of all rows of a list as its adapter binds them, one row a line. */
        public static String rows(AdapterView<?> list) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                text.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', '|')).append('\n');
            }
            return text.toString();
        }

        /** The shown fragment of the type, anywhere in the main screen (dialogs and child fragments too). */
        public static <T extends Fragment> T shown(Class<T> type) throws Exception {
            return await(() -> find(main.get().getSupportFragmentManager(), type));
        }

        public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
            for (Fragment fragment : manager.getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                    return type.cast(fragment);
                }
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
            return null;
        }

        /** Runs the main looper until the value is there (60 s at most: a busy machine answers late). */
        public static <T> T await(Callable<T> value) throws Exception {
            long end = System.currentTimeMillis() + 60000;
            T result = value.call();
            while (result == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                result = value.call();
            }
            return result;
        }

        /** Waits until the screen shows the text; returns all texts shown. */
        public static String awaitText(View root, String text) throws Exception {
            String shown = await(() -> texts(root).contains(text) ? texts(root) : null);
            return shown != null ? shown : texts(root);
        }

        public static void idle(long millis) {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        /** The texts of the shown text views under a view, one a line. */
        public static String texts(View view) {
            return TradingcoreJobsTest.MarketApp.texts(view);
        }
    }

    @Test(timeout = 120000)
    public void transfersScheduleIsChosenFromAPopupListThatLeadsToTheDate() throws Exception {
        View form = transferForm();
        // the receiver field's list: the own accounts under "Meine Konten", each row with its account's name and balance
        View own = this.<AutoCompleteTextView>field(form, R.id.edittext_receiver).getAdapter().getView(0, null, (ViewGroup) form);
        assertTrue(Bank.texts(own), Bank.texts(own).contains("Meine Konten\n") && Bank.texts(own).contains("Tagesgeldkonto\n")
            && Bank.texts(own).contains("15.000,00 EUR\n"));
        // laid out as the list lays it: the group's header, then the row's name, IBAN and balance (view tops)
        own.measure(View.MeasureSpec.makeMeasureSpec(form.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        own.layout(0, 0, own.getMeasuredWidth(), own.getMeasuredHeight());
        int[] tops = Arrays.stream(new int[] {R.id.receiver_header_label, R.id.receiver_primary_text, R.id.receiver_iban_text,
            R.id.receiver_balance_text}).map(id -> {
                Rect at = new Rect();
                ((ViewGroup) own).offsetDescendantRectToMyCoords(own.findViewById(id), at);
                return at.top;
            }).toArray();
        assertTrue(Arrays.toString(tops), tops[0] < tops[1] && tops[1] < tops[2] && tops[2] < tops[3]);
        CCCustomDialog popup = schedulePopup(form);
        String rows = Bank.awaitText(popup.getView(), "Dauerauftrag");

        assertTrue(rows, rows.contains("Sofort"));
        tapRow(popup, "Termin");
        // its "Zurück" leads back to the list
        MarketApp.tap(Bank.shown(CCCashTransferFutureDateFragment.class).getView().findViewById(R.id.back_btn_rl));
        tapRow(popup, "Termin");
        // the first day it offers (tomorrow) is accepted
        MarketApp.tap(Bank.shown(CCCashTransferFutureDateFragment.class).getView().findViewById(R.id.close_btn_ll));
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        String shown = Bank.awaitText(form, date + " (1x)");
        assertTrue(shown, shown.contains(date + " (1x)"));
        // submitted, its disclaimer names the day
        this.<EditText>field(form, R.id.edittext_receiver).setText("Hausverwaltung Schmidt");
        this.<EditText>field(form, R.id.edittext_iban_currency).setText("DE02120300000000202051");
        this.<EditText>field(form, R.id.edittext_amount).setText("12,50");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        String disclaimer = Bank.awaitText(Bank.shown(CCCashTransferDisclaimerFragment.class).getView(), "einmalig");
        assertTrue(disclaimer, disclaimer.contains("Die Überweisung wird einmalig am " + date + " ausgeführt.\n"));
    }

    /** A standing order's interval is picked in the schedule's popup and accepted: the form names it. */
    @Test(timeout = 120000)
    public void standingOrdersIntervalIsAccepted() throws Exception {
        View form = transferForm();
        CCCustomDialog popup = schedulePopup(form);
        Bank.awaitText(popup.getView(), "Dauerauftrag");
        tapRow(popup, "Dauerauftrag");
        // its "Zurück" leads back to the list
        MarketApp.tap(Session.text(Bank.shown(CCCashTransferFutureStandingInstructionFragment.class).getView(), "Zurück"));
        tapRow(popup, "Dauerauftrag");
        View interval = Bank.shown(CCCashTransferFutureStandingInstructionFragment.class).getView();
        MarketApp.tap(interval.findViewById(R.id.cctransfer_future_standing_instruction_ok_layout));
        String shown = Bank.awaitText(form, "monatlich");

        assertTrue(shown, shown.contains("monatlich, am 15. Tag ab "));
        assertTrue(shown, shown.contains(" bis auf widerruf"));
    }

    /** The form's schedule row, tapped: its popup of when and how often. */
    private static CCCustomDialog schedulePopup(View form) throws Exception {
        MarketApp.tap(form.findViewById(R.id.text_schedule_transfer));
        return Bank.shown(CCCustomDialog.class);
    }

    /** Taps the popup's row that shows the text. */
    private static void tapRow(CCCustomDialog popup, String text) {
        View row = Session.text(popup.getView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        MarketApp.tap(row);
    }

    // a transfer shown its disclaimer before the summary (as a scheduled or standing one is); its confirmation
    // gives way to the front page on logout

    @Test(timeout = 120000)
    public void transferGoesThroughTheDisclaimerToItsConfirmationAndLeavesOnLogout() throws Exception {
        fill("Hausverwaltung Schmidt", "DE02120300000000202051", "12,50");
        // the page data that CBCashTransferFragment hands on, to the disclaimer this time
        Bundle transfer = new Bundle(Bank.shown(CCCashTransferSummaryFragment.class).getArguments());
        CCCashTransferDisclaimerFragment disclaimer = Bank.show(CCCashTransferDisclaimerFragment.newInstance(transfer));
        MarketApp.tap(disclaimer.getView().findViewById(R.id.disclaimer_accept_btn));
        // the summary opens in the disclaimer's frame
        CCCashTransferSummaryFragment summary = Bank.shown(CCCashTransferSummaryFragment.class);
        assertEquals(disclaimer.getView().findViewById(R.id.frame_program), summary.getView().getParent());

        View tanInput = summary.getView().findViewById(R.id.fragment_cash_transfer_step_confirmation_tan_input_layout);
        EditText tan = Bank.await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z));
        tan.setText("123456");
        tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m).performClick();
        CashTransferConfirmationFragment confirmation = Bank.shown(CashTransferConfirmationFragment.class);
        String shown = Bank.awaitText(confirmation.getView(), "12,50 EUR");
        assertTrue(shown, shown.contains("DE02 1203 0000 0000 2020 51"));

        // the app's logout
        CCAuthenticationManager.getDefaultManager().sendLogoutRequest(null, true);
        CCMainFrontFragment front = Bank.shown(CCMainFrontFragment.class);
        assertEquals(Bank.main.get().findViewById(R.id.main_container), front.getView().getParent());
        assertFalse(confirmation.isAdded());
    }

    // the transfer kinds of the account's "Überweisen" sheet

    @Test(timeout = 120000)
    public void accountMenuSheetOpensTheTransferKindItNames() throws Exception {
        CBCashTransferFragment form = sheetKind("Dauerauftrag");
        // the form has its accounts and its receivers (their late answer would meet the view after the test)
        String shown = Bank.awaitText(form.getView(), "DE16 7603 0080 0400 1234 56");
        assertTrue(shown, shown.contains("DE16 7603 0080 0400 1234 56"));
        assertNotNull(Bank.await(() -> ((AutoCompleteTextView) form.getView().findViewById(R.id.edittext_receiver)).getAdapter()));

        assertEquals(3, form.getArguments().getInt("CashTransferMode")); // a standing order
        // its interval window opens by itself: no "Zurück" where there is nothing to go back to
        View interval = Bank.shown(CCCashTransferFutureStandingInstructionFragment.class).getView();
        assertFalse(Bank.texts(interval), Bank.texts(interval).contains("Zurück"));
        MarketApp.tap(interval.findViewById(R.id.cctransfer_future_standing_instruction_ok_layout));
        assertTrue(Bank.awaitText(form.getView(), "monatlich").contains("monatlich"));
    }

    /** The account sheet's "Neue Vorlage": the template is kept and listed. */
    @Test(timeout = 120000)
    public void templateFromTheAccountSheetIsListed() throws Exception {
        View form = sheetKind("Neue Vorlage").getView();
        Bank.awaitText(form, "DE16 7603 0080 0400 1234 56");
        this.<EditText>field(form, R.id.edittext_receiver).setText("Stadtwerke Nürnberg");
        this.<EditText>field(form, R.id.edittext_iban_currency).setText("DE10760501010001234567");
        this.<EditText>field(form, R.id.edittext_amount).setText("54,90");
        saveTemplate("Strom");
    }

    /** The kind of transfer chosen in the "Überweisen" sheet of the account's screen: its form. */
    private static CBCashTransferFragment sheetKind(String kind) throws Exception {
        Bank.openAccount("0400123456");
        Menu menu = Bank.await(() -> ((Toolbar) Bank.main.get().findViewById(R.id.toolbarMain)).getMenu().findItem(R.id.execute_order_item) != null
            ? ((Toolbar) Bank.main.get().findViewById(R.id.toolbarMain)).getMenu() : null);
        assertEquals("Überweisen", menu.findItem(R.id.execute_order_item).getTitle().toString());
        menu.performIdentifierAction(R.id.execute_order_item, 0);
        ListView kinds = Bank.await(() -> ShadowDialog.getLatestDialog() != null ? findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : null);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if (Bank.texts(kinds.getAdapter().getView(i, null, kinds)).contains(kind)) {
                kinds.performItemClick(null, i, i);
            }
        }
        return Bank.shown(CBCashTransferFragment.class);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A transfer saved as a template: the account's templates list it under its payee (not the account's owner). */
    @Test(timeout = 120000)
    public void transferSavedAsTemplateIsListedUnderItsPayee() throws Exception {
        View form = transferForm();
        this.<EditText>field(form, R.id.edittext_receiver).setText("Stadtwerke Nürnberg");
        this.<EditText>field(form, R.id.edittext_iban_currency).setText("DE10760501010001234567");
        this.<EditText>field(form, R.id.edittext_amount).setText("54,90");
        MarketApp.tap(form.findViewById(R.id.add_consors));
        this.<EditText>field(form, R.id.template_name).setText("Strom");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        View tanInput = summary();
        Bank.<EditText>await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z)).setText("123456");
        tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m).performClick();
        Bank.awaitText(Bank.shown(CashTransferConfirmationFragment.class).getView(), "54,90 EUR");

        String rows = Bank.rows(transfersOf("0400123456"));
        assertTrue(rows, rows.contains("Stadtwerke Nürnberg"));
        assertTrue(rows, !rows.contains("Max Mustermann"));
    }

    // the legacy TAN input's info link

    /** The transfer's TAN step shows its TAN info link, which tells what to enter. */
    @Test(timeout = 120000)
    public void tanStepsInfoLinkTellsWhatToEnter() throws Exception {
        fill("Hausverwaltung Schmidt", "DE02120300000000202051", "12,50");
        View tanInput = summary();
        View info = Bank.await(() -> shownView(tanInput, de.melretix.cbauthenticationui.R.id.j1));
        assertEquals("Hinweise zur TAN", ((android.widget.TextView) info).getText().toString());
        info.performClick();

        String shown = Bank.awaitText(Bank.shown(CCCommonMessageDialog.class).getView(), "Bitte geben Sie die angezeigte TAN ein.");
        assertTrue(shown, shown.contains("Bitte geben Sie die angezeigte TAN ein."));
    }

    /** A standing order changed from its detail: the new amount goes through the summary with the TAN to the server. */
    @Test(timeout = 120000)
    public void standingOrderIsChangedWithTan() throws Exception {
        touchRow(transfersOf("0400123456"), order -> order.getType() == 1 && order.getRowType() == 0);
        CashTransferAndTemplateDetailFragment detail = Bank.shown(CashTransferAndTemplateDetailFragment.class);
        Bank.awaitText(detail.getView(), "DE02 1203 0000 0000 2020 51");
        MarketApp.tap(detail.getView().findViewById(R.id.edit_container));
        View form = Bank.shown(CBCashTransferFragment.class).getView();
        Bank.awaitText(form, "Hausverwaltung Schmidt");
        Bank.await(() -> form.findViewById(R.id.button_confirm).isEnabled() ? true : null);
        this.<EditText>field(form, R.id.edittext_amount).setText("975,00");
        MarketApp.tap(form.findViewById(R.id.button_confirm));
        MarketApp.tap(Bank.shown(CCCashTransferDisclaimerFragment.class).getView().findViewById(R.id.disclaimer_accept_btn));
        View tanInput = summary();
        Bank.<EditText>await(() -> tanInput.findViewById(de.melretix.cbauthenticationui.R.id.z)).setText("123456");
        MarketApp.tap(tanInput.findViewById(de.melretix.cbauthenticationui.R.id.m));
        String confirmed = Bank.awaitText(Bank.shown(CashTransferConfirmationFragment.class).getView(), "975,00 EUR");

        assertTrue(confirmed, confirmed.contains("Der Dauerauftrag über 975,00 EUR an Hausverwaltung Schmidt wurde geändert.\n"));
        assertTrue(confirmed, confirmed.matches("(?s).*\nIhr Dauerauftrag wird ab \\d\\d\\.\\d\\d\\.\\d{4} bis auf Widerruf ausgeführt\\.\n.*"));
        assertTrue(StreamingServerStandIn.bank().customer("1234567890").toString().contains("\"amount\":975"));
    }
}
