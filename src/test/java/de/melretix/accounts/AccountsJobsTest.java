package de.melretix.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.melretix.R;
import de.melretix.accounts.ui.CBAccountsHeaderFragment;
import de.melretix.accounts.ui.CashtransferLimitChangeConfirmation;
import de.melretix.accounts.ui.CashtransferLimitChangeFragment;
import de.melretix.accounts.ui.CreditLimitChangeConfirmation;
import de.melretix.accounts.ui.CreditLimitChangeFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmCategoryChooserFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverDetailFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.accounts.ui.turnover.CashTurnoverDateFilterDialog;
import de.melretix.accounts.ui.turnover.PfmViewAllTagsFragment;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.coreui.dialog.ListPickerDialogFragment;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.generic.ui.CBCommonEditDialog;
import de.melretix.bankingui.accounts.details.view.AccountDetailsFragment;
import de.melretix.depot.ui.CCCashTurnoverDetailFragment;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.accounts.model.helper.PfmCategory;
import de.melretix.module.accounts.model.helper.PfmSubCategory;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.widgets.popup.CCPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.stream.StreamingServerStandIn;

/** An account's screen: its turnovers and a turnover's detail; a depot's positions and order book. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void accountShowsItsTurnoversAndATappedTurnoversDetail() throws Exception {
        Bank.openAccount("0400123456");
        CBCashTurnoverWidgetFragment turnovers = Bank.shown(CBCashTurnoverWidgetFragment.class);
        ListView list = ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
        Bank.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 ? list : null);
        String rows = Bank.rows(list);
        // the day's heading above its turnover, as dd.MM.yyyy
        assertTrue(rows, rows.matches("(?s)(.*\n)?\\d\\d\\.\\d\\d\\.\\d{4}\\|Stadtwerke Nürnberg\\|.*"));
        assertTrue(rows, rows.contains("Muster GmbH"));

        MarketApp.tap(Bank.await(() -> shown(Bank.main.get().findViewById(R.id.main_container), "Stadtwerke Nürnberg")));
        CCCashTurnoverDetailFragment detail = Bank.shown(CCCashTurnoverDetailFragment.class);
        View view = detail.getView();
        String shown = Bank.awaitText(view, "DE10 7605 0101 0001 2345 67");

        assertTrue(shown, shown.contains("-54,90 EUR"));
        assertTrue(shown, shown.contains("Abschlag Strom Mai"));
        // each name on its value's line, before it
        assertNamed(view, R.id.txtKontoId, R.id.txtTurnoverDetailKontoId, "DE10 7605 0101 0001 2345 67");
        assertNamed(view, R.id.txtBIC, R.id.txtTurnoverDetailBIC, "SSKNDE77XXX");
        assertNamed(view, R.id.txtMandateLabel, R.id.txtMandateReference, "MANDATE-T-1001");
        assertNamed(view, R.id.txtReference, R.id.txtReferenceNew, "NOTPROVIDED");
    }

    private static void assertNamed(View detail, int name, int value, String text) {
        TextView label = detail.findViewById(name);
        TextView shown = detail.findViewById(value);
        assertEquals(text, shown.getText().toString());
        assertTrue(label.isShown() && shown.isShown());
        assertEquals(label.getText() + " beside " + text, MarketApp.top(label), MarketApp.top(shown));
        assertTrue(label.getText() + " before " + text, label.getRight() <= shown.getLeft());
    }

    // the account screen at phone size: its lists below the header pager get their rows

    @Test(timeout = 120000)
    public void accountScreenShowsItsTurnoverRows() throws Exception {
        Bank.openAccount("0400123456");
        View screen = Bank.main.get().findViewById(R.id.main_container);
        assertNotNull(Bank.await(() -> shown(screen, "Stadtwerke Nürnberg")));
        // the header pager as high as the header's lines, down to "Bankverbindung anzeigen"
        assertNotNull(Bank.await(() -> shown(screen, "Bankverbindung anzeigen")));
        assertHeaderFits(screen);
        // a turnover without category (its date, icon, name, purpose, amount): no empty line for the value date or category
        ListView list = turnovers();
        View row = Bank.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (MarketApp.texts(list.getChildAt(i)).contains("Stadtwerke Nürnberg")) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertTrue(row.getHeight() + " px for " + filledHeight(row) + " px of texts and icons", row.getHeight() - filledHeight(row) < 10);
    }

    /** The header pager as high as the header's lines. */
    private static void assertHeaderFits(View screen) {
        View pager = screen.findViewById(R.id.pager);
        int blank = pager.getHeight() - pager.findViewById(R.id.portfolio_overview).getBottom();
        assertTrue(blank + " px under the header's lines", blank < 10);
    }

    /** The heights of the shown texts and icons in the view, added up. */
    private static int filledHeight(View view) {
        boolean filled = view instanceof TextView ? ((TextView) view).length() > 0 : view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        int height = filled && view.isShown() ? view.getHeight() : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            height += filledHeight(((ViewGroup) view).getChildAt(i));
        }
        return height;
    }

    @Test(timeout = 120000)
    public void depotScreenShowsItsPositionsAndItsOrderBook() throws Exception {
        // the overview's depot row: the group's label and total stand above the depot's name, number and balance
        ListView overview = Bank.overview();
        int row = Bank.rowOf(overview, "0400123458");
        String depot = Bank.rows(overview).split("\n")[row];
        assertTrue(depot, depot.matches("Kontoverbund\\|[\\d.]+,\\d\\d EUR\\|Depot\\|0400123458\\|[\\d.]+,\\d\\d EUR\\|.*"));
        // as laid out: the name beside its balance, the number under the name, within the row (view tops)
        overview.setSelection(row);
        Bank.idle(500);
        View shownRow = overview.getChildAt(row - overview.getFirstVisiblePosition());
        int name = MarketApp.top(shownRow.findViewById(R.id.textAccountType)), number = MarketApp.top(shownRow.findViewById(R.id.textAccountIban));
        assertTrue(name + " " + number, name == MarketApp.top(shownRow.findViewById(R.id.textAccountBalance)) && name < number
            && number < MarketApp.top(shownRow) + shownRow.getHeight());
        Bank.openAccount("0400123458");
        View screen = Bank.main.get().findViewById(R.id.main_container);
        assertNotNull(Bank.await(() -> shown(screen, "SAP SE")));
        // the header's total in EUR
        assertNotNull(Bank.await(() -> screen.findViewById(R.id.balance) instanceof TextView
            && ((TextView) screen.findViewById(R.id.balance)).getText().toString().matches("[\\d.]+,\\d\\d EUR") ? screen : null));
        // the performance in percent beside its name ("Gesamt in %")
        TextView percent = Bank.await(() -> ((TextView) screen.findViewById(R.id.profitPct)).getText().toString().endsWith("%") ? screen.findViewById(R.id.profitPct) : null);
        assertEquals(MarketApp.top(Session.text(screen, "Gesamt in %")), MarketApp.top(percent));
        assertHeaderFits(screen);
        ((CCHorizontalScrollerTab) Bank.await(() -> screen.findViewById(R.id.tab_scroller))).setCurrentTab(2); // "Orderbuch"
        assertNotNull(Bank.await(() -> shown(screen, "BASF SE")));
    }

    /** The Girokonto's header switched to "Tag absolut" and back: each time its loading window goes away, the page stays usable. */
    @Test(timeout = 120000)
    public void giroHeaderSwitchesToDayAbsoluteAndBack() throws Exception {
        Bank.openAccount("0400123456");
        turnovers();
        pickPerformance("Tag absolut");
        pickPerformance("Gesamt in %");
        assertEquals("0,00 EUR", ((TextView) Bank.shown(CBAccountsHeaderFragment.class).getView().findViewById(R.id.profitLoss)).getText().toString());

        Bank.tapRow(turnovers(), CBCashTurnoverDetails.class, turnover -> "Stadtwerke Nürnberg".equals(turnover.getOpponent()));
        String shown = Bank.awaitText(Bank.shown(CCCashTurnoverDetailFragment.class).getView(), "-54,90 EUR");
        assertTrue(shown, shown.contains("-54,90 EUR"));
    }

    /** Picks the performance in the window of the header's selector; the header's loading window goes, the selector names it. */
    private static void pickPerformance(String name) throws Exception {
        CBAccountsHeaderFragment header = Bank.shown(CBAccountsHeaderFragment.class);
        TextView selector = header.getView().findViewById(R.id.cc_fullportfolio_filter);
        MarketApp.tap(selector);
        View picker = Bank.await(() -> Bank.find(Bank.main.get().getSupportFragmentManager(), ListPickerDialogFragment.class)).getView();
        MarketApp.tap(Bank.await(() -> Session.text(picker, name)));
        assertNotNull(Bank.await(() -> header.getChildFragmentManager().findFragmentByTag(CBAccountsHeaderFragment.class.getName()) == null ? header : null));
        assertEquals(name, selector.getText().toString());
    }

    /** The text view with the text that is laid out on the screen (some of it visible), or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Back from the detail of a turnover that is no direct debit (and has no category yet), the account's turnovers show again. */
    @Test(timeout = 120000)
    public void turnoversShowAgainAfterADetail() throws Exception {
        Bank.openAccount("0400123456");
        ListView list = turnovers();
        Bank.tapRow(list, CBCashTurnoverDetails.class, turnover -> "Buchhandlung am Markt".equals(turnover.getOpponent()));
        Bank.awaitText(Bank.shown(CCCashTurnoverDetailFragment.class).getView(), "-23,80 EUR");
        Bank.main.get().onBackPressed();
        Bank.idle(1000);

        String rows = Bank.rows(turnovers());
        assertTrue(rows, rows.contains("Buchhandlung am Markt"));
    }

    private static ListView turnovers() throws Exception {
        // the screen shown now, found again at each look: after Back the one found first may be on its way out
        return Bank.await(() -> {
            CBCashTurnoverWidgetFragment turnovers = Bank.find(Bank.main.get().getSupportFragmentManager(), CBCashTurnoverWidgetFragment.class);
            ListView list = turnovers == null ? null : ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2 ? list : null;
        });
    }

    /** The account's details offer its owner the limit change; the new limit is confirmed and shown in the details. */
    @Test(timeout = 120000)
    public void ownerChangesTheGiroAccountsLimitFromItsDetails() throws Exception {
        Bank.openAccount("0400123456");
        tapAction(details(), "Überweisungslimit ändern");
        CreditLimitChangeFragment change = Bank.shown(CreditLimitChangeFragment.class);
        ((EditText) change.getView().findViewById(R.id.text_box_input)).setText("2000");
        MarketApp.tap(change.getView().findViewById(R.id.btn_continue));
        Bank.shown(CreditLimitChangeConfirmation.class);

        String shown = Bank.awaitText(details(), "2.000,00 EUR");
        assertTrue(shown, shown.contains("2.000,00 EUR"));
    }

    /** The credit card account's details lead to the transfer limit change of the accounts it belongs with; the new limit is confirmed with the TAN and shown in the card's details. */
    @Test(timeout = 120000)
    public void creditCardAccountsLimitIsChangedWithTan() throws Exception {
        Bank.openAccount("0400123459");
        tapAction(details(), "Kreditkartenlimit ändern");
        View change = Bank.shown(CashtransferLimitChangeFragment.class).getView();
        String shown = Bank.awaitText(change, "0400123456");
        assertTrue(shown, shown.contains("0400123457"));

        ((EditText) change.findViewById(R.id.cc_accounts_currency_edittext)).setText("3000");
        MarketApp.tap(change.findViewById(R.id.cc_accounts_checkbox_1));
        MarketApp.tap(change.findViewById(R.id.cc_accounts_btn_send_order));
        EditText tan = Bank.await(() -> {
            EditText field = change.findViewById(R.id.z);
            return field != null && field.isShown() ? field : null;
        });
        tan.setText("123456");
        assertEquals("Überweisungslimit ändern", Bank.texts(change.findViewById(R.id.m)).trim());
        MarketApp.tap(change.findViewById(R.id.m));
        String confirmed = Bank.awaitText(Bank.shown(CashtransferLimitChangeConfirmation.class).getView(), "3000");
        assertTrue(confirmed, confirmed.contains("Neues Limit\n3000"));
        // the card's details show the new limit
        String details = Bank.awaitText(details(), "3.000,00 EUR");
        assertTrue(details, details.contains("3.000,00 EUR") && !details.contains("2.500,00 EUR"));
    }

    /** The giro account's bank details: each value under the label that names it. */
    @Test(timeout = 120000)
    public void bankDetailsNameTheirValues() throws Exception {
        Bank.openAccount("0400123456");
        MarketApp.tap(Bank.main.get().findViewById(R.id.bank_data));
        View details = Bank.shown(AccountDetailsFragment.class).getView();
        String shown = Bank.awaitText(details, "5.000,00 EUR");
        // the page's header (title "Kontodetails") above its first row
        int title = MarketApp.top(Session.text(details, "Kontodetails")), first = MarketApp.top(Session.text(details, "Kontodaten"));
        assertTrue(title + " / " + first, title < first);
        // each section's header names its rows
        assertTrue(shown, shown.contains("Kontodaten\nIBAN\nDE16760300800400123456\nBIC\nCSDBDE71XXX"));
        assertTrue(shown, shown.matches("(?s).*Bankverbindung teilen\nSalden und Konditionen\n.*"));
        assertTrue(shown, shown.contains("Verfügbarer Betrag\n3.450,35 EUR\nÜberweisungslimit\n5.000,00 EUR"));
    }

    /** A turnover search without hits (from the account header's search page) says so in place of the turnovers. */
    @Test(timeout = 120000)
    public void turnoverSearchWithoutHitsSaysSo() throws Exception {
        Bank.openAccount("0400123456");
        turnovers();
        // the header's last page, as the user swipes to it
        ViewPager pager = Bank.main.get().findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Bank.idle(500);
        ((EditText) Bank.main.get().findViewById(R.id.searchCashTurnoverEditText)).setText("Gibt es nicht");
        MarketApp.tap(Bank.main.get().findViewById(R.id.searchTransactionsButton));

        assertNotNull(Bank.await(() -> shown(Bank.main.get().findViewById(R.id.main_container), "Keine Daten vorhanden")));
    }

    /** The turnovers' time frame, picked from its popup, is the range its entry names; its label reads whole. */
    @Test(timeout = 120000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the label's real measures and its background's colour
    public void turnoversTimeFrameIsTheRangeItsEntryNames() throws Exception {
        Bank.openAccount("0400123456");
        turnovers();
        MarketApp.tap(timeFrameLabel());
        View popup = Bank.shown(CashTurnoverDateFilterDialog.class).getView();
        // the window's header (title "Zeitraum", close) above its first entry
        int title = MarketApp.top(Session.text(popup, "Zeitraum")), first = MarketApp.top(Session.text(popup, "Letzte 30 Tage"));
        assertTrue(title + " / " + first, title < first);
        View entry = Session.text(popup, "Letzte 60 Tage");
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        MarketApp.tap(entry);

        assertEquals("60 Tage", Bank.await(() -> "60 Tage".contentEquals(timeFrameLabel().getText()) ? "60 Tage" : timeFrameLabel().getText().toString()));
        // the label within the window, its text in its width, readable on its background
        Bank.idle(500);
        TextView label = timeFrameLabel();
        int[] at = new int[2];
        label.getLocationOnScreen(at);
        assertTrue(at[0] + label.getWidth() + " px", at[0] + label.getWidth() <= label.getRootView().getWidth());
        assertTrue(label.getPaint().measureText("60 Tage") <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        int background = MarketApp.colour(label);
        assertTrue(Integer.toHexString(background), ColorUtils.calculateContrast(label.getCurrentTextColor(), background) >= 4.5);
    }

    /** The time frame's label in the toolbar of the account's screen. */
    private static TextView timeFrameLabel() {
        return (TextView) ((Toolbar) Bank.main.get().findViewById(R.id.toolbarMain)).getMenu().findItem(R.id.cb_menu_time_frame).getActionView();
    }

    /** The bank details of the open account, once loaded, scrolled to their end (the limit changes). */
    private static View details() throws Exception {
        MarketApp.tap(Bank.main.get().findViewById(R.id.bank_data));
        View details = Bank.shown(AccountDetailsFragment.class).getView();
        RecyclerView list = Bank.await(() -> {
            RecyclerView rows = details.findViewById(R.id.h);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3 ? rows : null;
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Bank.idle(500);
        return details;
    }

    /** Taps the action (its button) of the details row that shows the text. */
    private static void tapAction(View details, String text) {
        View row = (View) Session.text(details, text).getParent();
        MarketApp.tap(row.findViewById(R.id.layout_details_action_button));
        Bank.idle(500);
    }

    // the categorised turnover's detail, the details' action rows, the Dispo change

    /** A categorised turnover's detail: the customer picks another category and adds a tag; the server keeps both. */
    @Test(timeout = 120000)
    public void categorisedTurnoverIsRecategorisedAndTagged() throws Exception {
        Bank.openAccount("0400123456");
        Bank.tapRow(turnovers(), CBCashTurnoverDetails.class, turnover -> "Hausverwaltung Schmidt".equals(turnover.getOpponent()));
        View detail = Bank.shown(CBCashTurnoverDetailFragment.class).getView();
        String amount = Bank.awaitText(detail, "Miete");
        // the debit with its one sign
        assertTrue(amount, amount.contains("-950,00 EUR") && !amount.contains("--"));
        MarketApp.tap(detail.findViewById(R.id.category_picker_icon));
        View chooser = Bank.shown(PfmCategoryChooserFragment.class).getView();
        Bank.tapRow(Bank.await(() -> shownList(chooser)), PfmCategory.class, category -> "Lebensmittel".equals(category.getCategoryName()));
        Bank.idle(500);
        Bank.tapRow(shownList(chooser), PfmSubCategory.class, category -> "Supermarkt".equals(category.getCategoryName()));
        Bank.awaitText(detail, "Supermarkt");
        ((EditText) detail.findViewById(R.id.tag_input)).setText("Wohnung");
        MarketApp.tap(detail.findViewById(R.id.add_tag_button));
        MarketApp.tap(detail.findViewById(R.id.cb_infopage_fragment_image_view));

        JsonObject saved = Bank.await(() -> {
            for (JsonElement account : StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts")) {
                for (JsonElement turnover : account.getAsJsonObject().has("transactions") ? account.getAsJsonObject().getAsJsonArray("transactions") : new JsonArray()) {
                    if ("T-1004".equals(turnover.getAsJsonObject().get("turnoverBackendId").getAsString()) && String.valueOf(turnover).contains("Wohnung")) {
                        return turnover.getAsJsonObject();
                    }
                }
            }
            return null;
        });
        assertNotNull(saved);
        assertEquals(201, saved.get("categoryID").getAsInt());
    }

    /** A turnover's all-tags window closes when the customer is logged out, and no other screen opens in its place. */
    @Test(timeout = 120000)
    public void allTagsWindowClosesOnLogout() throws Exception {
        Bank.openAccount("0400123456");
        Bank.tapRow(turnovers(), CBCashTurnoverDetails.class, turnover -> "Hausverwaltung Schmidt".equals(turnover.getOpponent()));
        View detail = Bank.shown(CBCashTurnoverDetailFragment.class).getView();
        Bank.awaitText(detail, "Miete");
        MarketApp.tap(detail.findViewById(R.id.all_tags));
        Bank.shown(PfmViewAllTagsFragment.class);
        while (shadowOf(Bank.main.get()).getNextStartedActivity() != null) {
            // the screens started so far
        }

        // the customer's own logout
        CCAuthenticationManager.getDefaultManager().sendLogoutRequest(null, true);
        assertEquals(Boolean.TRUE, Bank.await(() -> Bank.find(Bank.main.get().getSupportFragmentManager(), PfmViewAllTagsFragment.class) == null ? true : null));
        for (Intent next = shadowOf(Bank.main.get()).getNextStartedActivity(); next != null; next = shadowOf(Bank.main.get()).getNextStartedActivity()) {
            assertFalse(String.valueOf(next), String.valueOf(next.getComponent()).contains(CCPopupActivity.class.getName()));
        }
    }

    /** The all-tags window opened without tags, as the planner's chart opens it, loads and lists them. */
    @Test(timeout = 120000)
    public void allTagsWindowLoadsTheTags() throws Exception {
        Bank.overview();
        PfmViewAllTagsFragment tags = new PfmViewAllTagsFragment().withNeedRequest(true);
        Bank.main.get().getSupportFragmentManager().beginTransaction().add(tags, "modalWindow").commit();
        View window = Bank.shown(PfmViewAllTagsFragment.class).getView();
        assertNotNull(Bank.await(() -> Session.text(window, "Gehalt")));
    }

    /** A tag renamed twice in the all-tags window is saved under its last name; the window closes after the save. */
    @Test(timeout = 120000)
    public void tagRenamedTwiceIsSavedAndItsWindowCloses() throws Exception {
        Bank.openAccount("0400123456");
        Bank.tapRow(turnovers(), CBCashTurnoverDetails.class, turnover -> "Hausverwaltung Schmidt".equals(turnover.getOpponent()));
        View detail = Bank.shown(CBCashTurnoverDetailFragment.class).getView();
        Bank.awaitText(detail, "Miete");
        MarketApp.tap(detail.findViewById(R.id.all_tags));
        PfmViewAllTagsFragment tags = Bank.shown(PfmViewAllTagsFragment.class);
        renameTag(tags, "Gehalt", "Lohn");
        renameTag(tags, "Lohn", "Einkommen");
        MarketApp.tap(tags.getView().findViewById(R.id.modal_window_button_go_forward));

        assertNotNull(Bank.await(() -> String.valueOf(StreamingServerStandIn.bank().customer("1234567890")).contains("\"tags\":[\"Einkommen\"]") ? tags : null));
        assertEquals(Boolean.TRUE, Bank.await(() -> Bank.find(Bank.main.get().getSupportFragmentManager(), PfmViewAllTagsFragment.class) == null ? true : null));
    }

    /** Two different tags renamed in the all-tags window are both saved under their new names. */
    @Test(timeout = 120000)
    public void twoTagsRenamedAreBothSaved() throws Exception {
        // a second tag, on the rent's turnover
        for (JsonElement account : StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts")) {
            for (JsonElement turnover : account.getAsJsonObject().has("transactions") ? account.getAsJsonObject().getAsJsonArray("transactions") : new JsonArray()) {
                if ("T-1004".equals(turnover.getAsJsonObject().get("turnoverBackendId").getAsString())) {
                    JsonArray names = new JsonArray();
                    names.add("Wohnung");
                    turnover.getAsJsonObject().add("tags", names);
                }
            }
        }
        Bank.openAccount("0400123456");
        Bank.tapRow(turnovers(), CBCashTurnoverDetails.class, turnover -> "Hausverwaltung Schmidt".equals(turnover.getOpponent()));
        View detail = Bank.shown(CBCashTurnoverDetailFragment.class).getView();
        Bank.awaitText(detail, "Miete");
        MarketApp.tap(detail.findViewById(R.id.all_tags));
        PfmViewAllTagsFragment tags = Bank.shown(PfmViewAllTagsFragment.class);
        renameTag(tags, "Gehalt", "Lohn");
        renameTag(tags, "Wohnung", "Haus");
        MarketApp.tap(tags.getView().findViewById(R.id.modal_window_button_go_forward));

        assertNotNull(Bank.await(() -> {
            String customer = String.valueOf(StreamingServerStandIn.bank().customer("1234567890"));
            return customer.contains("\"tags\":[\"Lohn\"]") && customer.contains("\"tags\":[\"Haus\"]") ? tags : null;
        }));
    }

    /** Renames the tag in its edit window, opened by a tap on its name. */
    private static void renameTag(PfmViewAllTagsFragment tags, String name, String to) throws Exception {
        MarketApp.tap(Bank.await(() -> Session.text(tags.getView(), name)));
        View edit = Bank.await(() -> Bank.find(tags.getChildFragmentManager(), CBCommonEditDialog.class)).getView();
        ((EditText) edit.findViewById(R.id.dialog_input_field)).setText(to);
        MarketApp.tap(Session.text(edit, "OK"));
        Bank.await(() -> Bank.find(tags.getChildFragmentManager(), CBCommonEditDialog.class) == null ? true : null);
    }

    private static ListView shownList(View root) {
        if (root instanceof ListView && root.isShown() && ((ListView) root).getAdapter() != null && ((ListView) root).getAdapter().getCount() > 0) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An action row of the account's details: the tap on its text goes to the row's shown action button. */
    @Test(timeout = 120000)
    public void detailsActionIsTappedOnItsText() throws Exception {
        Bank.openAccount("0400123456");
        View tapped = Session.text(details(), "Überweisungslimit ändern");
        while (tapped != null && !tapped.hasOnClickListeners()) {
            tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null;
        }
        assertNotNull(tapped);
        assertEquals(R.id.layout_details_action_button, tapped.getId());
        assertTrue(tapped.isShown() && tapped.getHeight() > 0);
        MarketApp.tap(tapped);
        assertNotNull(Bank.shown(CreditLimitChangeFragment.class));
    }

    /**
     * The Girokonto's Dispo ("Dispositionskredit ändern") opens its change with the current credit line; the new one
     * goes to the account's credit line number, is confirmed and kept.
     */
    @Test(timeout = 120000)
    public void giroAccountsDispoChangeOpensWithItsCreditLineAndIsConfirmed() throws Exception {
        Bank.openAccount("0400123456");
        tapAction(details(), "Dispositionskredit ändern");
        View change = Bank.shown(CreditLimitChangeFragment.class).getView();

        String shown = Bank.awaitText(change, "Dispositionskredit ändern");
        assertTrue(shown, shown.contains("Dispositionskredit ändern"));
        assertFalse(((EditText) change.findViewById(R.id.text_box_input)).getText().toString().isEmpty());
        ((EditText) change.findViewById(R.id.text_box_input)).setText("1500");
        MarketApp.tap(change.findViewById(R.id.btn_continue));
        // the confirmation names the account's owner, its number and the new limit, and only closes
        String confirmed = Bank.awaitText(Bank.shown(CreditLimitChangeConfirmation.class).getView(), "Das Limit wurde geändert.");
        assertTrue(confirmed, confirmed.contains("Inhaber\nMax Mustermann\nKontonummer\n0400123456\nNeues Limit\n1.500,00 EUR\nDas neue Limit gilt ab sofort.\nOK\nSchließen"));
        assertEquals(1500, StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts").get(0).getAsJsonObject()
            .get("creditLimit").getAsInt());
    }
}
