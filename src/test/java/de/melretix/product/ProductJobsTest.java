package de.melretix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.product.common.DepotConfiguration;
import de.melretix.product.view.OpenProductTanFragment;
import de.melretix.product.view.PersonalDataFragment;
import de.melretix.product.view.ContactInformationFragment;
import de.melretix.product.view.ProfessionAndIncomeFragment;
import de.melretix.product.view.TaxInformationFragment;
import de.melretix.product.view.dialog.OpenProductDialogFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.stream.StreamingServerStandIn;

/** Opening a depot as a new customer, as the start screen's link starts it: teaser, data protection, the first form step. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(false);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void depotOpeningForANewCustomer() {
        personalData();
        String shown = MarketApp.texts(container().getView());
        assertTrue(shown, shown.contains("1\nPersönliche Daten\n2\n3\n4\n5"));
        // the two tax questions, each under its own label
        assertTrue(shown, shown.contains("Sind Sie in weiteren Ländern steuerpflichtig?")
            && shown.contains("Sind Sie US-Staatsbürger oder in den USA steuerpflichtig?"));
        // back from the taxes to the personal data, and on from there to the taxes again, not past them
        next(TaxInformationFragment.class);
        MarketApp.tap(container().getView().findViewById(R.id.h));
        MarketApp.waitFor(() -> shownStep() instanceof PersonalDataFragment && shownStep().isResumed());
        next(TaxInformationFragment.class);
    }

    /** The opening up to its first form step, personal data, as the start screen's link starts it. */
    private void personalData() {
        // the start screen (NewCustomerRegistrationFragment): its message to new customers and its "open a depot" link
        View start = shown(de.melretix.product.view.customer.NewCustomerRegistrationFragment.class).getView();
        MarketApp.waitForText(start, "Noch kein Kunde? Jetzt Konto eröffnen.");
        // the link shows at once, its title once the bank's product texts have come
        MarketApp.waitFor(() -> ((android.widget.TextView) start.findViewById(R.id.open_depot_link)).length() > 0);
        tapOnceShown(start.findViewById(R.id.open_depot_link));
        MarketApp.waitFor(() -> container() != null && container().getView() != null
            && container().getView().findViewById(R.id.v0) != null);
        View process = container().getView();
        MarketApp.waitForText(process, "Beantragen Sie Ihr Depot in wenigen Schritten");
        // a new customer goes on at once to the data protection (no dialog: the steps' dialog tells of an error)
        MarketApp.tap(process.findViewById(R.id.v0));
        MarketApp.waitFor(() -> process.findViewById(R.id.s) != null);
        assertFalse(shown(), shown().contains("Ein Fehler ist aufgetreten."));
        tapOnceShown(process.findViewById(R.id.s));
        MarketApp.waitFor(() -> container().getChildFragmentManager().findFragmentById(R.id.x0) instanceof PersonalDataFragment);
    }

    private Fragment container() {
        return activity.getSupportFragmentManager().findFragmentByTag(OpenProductContainerFragment.class.getSimpleName());
    }

    /**
     * A new customer's depot opening through its steps as the customer fills them: personal data, taxes, contact,
     * profession and income (with the amount to invest), trading experience ("Ja", one product group), the summary and
     * the legal pages; the opening goes out without a TAN, the bank keeps it, and the confirmation hands over to the
     * identification.
     */
    @Test
    public void newCustomersDepotOpeningGoesThroughItsStepsToTheConfirmation() {
        personalData();
        View form = container().getChildFragmentManager().findFragmentById(R.id.x0).getView();
        Spinner salutation = form.findViewById(R.id.n).findViewById(R.id.J);
        MarketApp.waitFor(() -> salutation.getCount() > 1 && ((Spinner) form.findViewById(R.id.K1).findViewById(R.id.J)).getCount() > 1);
        assertTrue(salutation.isShown() && salutation.getHeight() > 0);

        salutation.setSelection(1);
        this.<EditText>field(form, R.id.p).setText("Erika");
        this.<EditText>field(form, R.id.H0).setText("Musterfrau");
        field(form, R.id.J0).performClick();
        DatePickerDialog birthDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthDate.updateDate(1980, 4, 12);
        birthDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a birthplace with other characters than letters and spaces: the form says which it takes
        this.<EditText>field(form, R.id.L0).setText("Oldenburg (Oldb)");
        MarketApp.tap(form.findViewById(R.id.F0));
        MarketApp.waitFor(() -> ShadowDialog.getLatestDialog() != birthDate && ShadowDialog.getLatestDialog().isShowing());
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(MarketApp.texts(refusal), MarketApp.texts(refusal).contains("Bitte verwenden Sie nur Buchstaben und Leerzeichen."));
        MarketApp.tap(refusal.findViewById(R.id.T));
        this.<EditText>field(form, R.id.L0).setText("Hamburg");
        // "Deutschland", next to the placeholder
        ((Spinner) form.findViewById(R.id.r1).findViewById(R.id.J)).setSelection(1);
        ((Spinner) form.findViewById(R.id.K1).findViewById(R.id.J)).setSelection(1);
        ((RadioButton) form.findViewById(R.id.z1).findViewById(R.id.radioButtonNo)).performClick();
        ((RadioButton) form.findViewById(R.id.E0).findViewById(R.id.radioButtonNo)).performClick();
        MarketApp.idle();
        MarketApp.tap(form.findViewById(R.id.F0));

        View tax = step(TaxInformationFragment.class);
        // a depot does not ask for the previous year's address
        assertTrue(MarketApp.texts(tax), MarketApp.texts(tax).contains("Sind Sie außer in Deutschland in weiteren Ländern steuerpflichtig?\nJa\nNein")
            && !MarketApp.texts(tax).contains("Vorjahr"));
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_street_number_tie, "Jungfernstieg 12");
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_post_code_tie, "20095");
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_location_tie, "Hamburg");
        type(tax, R.id.D1, "57392846102");
        // a country other than Germany: the step names the field that keeps it from going on, when chosen and at "Weiter"
        choose(tax, R.id.stp_tax_wealth_manager_permanent_address_country_tie, "Österreich");
        refused("Deutschland als Land");
        MarketApp.tap(tax.findViewById(R.id.B1));
        refused("Deutschland als Land");
        // the user's next tap on "Weiter" comes later than the button's one second against double taps
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        choose(tax, R.id.stp_tax_wealth_manager_permanent_address_country_tie, "Deutschland");
        toContact(tax);
        View contact = step(ContactInformationFragment.class);
        type(contact, R.id.G0, "erika.musterfrau@mail.example");
        type(contact, R.id.K0, "01701234567");
        MarketApp.tap(contact.findViewById(R.id.F0));

        professionAndIncome();
        tradingExperience();
        // the summary: its step named in the bar, the typed names and address under their labels, yes/no answers
        View summary = step(de.melretix.product.view.SummaryFragment.class);
        MarketApp.waitForText(summary, "Jungfernstieg 12");
        String data = MarketApp.texts(summary) + MarketApp.texts(container().getView());
        assertTrue(data, data.contains("4\nZusammenfassung") && data.contains("Vorname\nErika\nNachname\nMusterfrau")
            && data.contains("Jungfernstieg 12\nPostleitzahl\n20095\nOrt\nHamburg") && data.contains("US-Staatsbürgerschaft\nNein")
            // the form's labels of profession and income
            && data.contains("Frei verfügbares Einkommen\n10.000 bis 50.000 EUR") && data.contains("Zusammensetzung des Anlagebetrags\nGehalt")
            // nor does its summary
            && !data.contains("Voradresse"));
        int quotes = quotes();
        legalPages();
        View confirmation = step(de.melretix.product.view.OpenProductNewCustomerConfirmationFragment.class);
        assertTrue(quotes() > quotes);
        // its two parts of the bank's text, shown once both have come: the quote's number in the first
        MarketApp.waitForText(confirmation, "Danach eröffnen wir Ihr Depot");
        String quoteId = StreamingServerStandIn.bank().data.getAsJsonArray("quotes").get(quotes() - 1).getAsJsonObject().get("quoteId").getAsString();
        assertTrue(MarketApp.texts(confirmation), MarketApp.texts(confirmation).contains("Ihr Antrag " + quoteId + " auf ein Depot ist bei uns eingegangen."));
        // the trading experience's answers ("Ja") go with the bank's quote
        com.google.gson.JsonArray kept = StreamingServerStandIn.bank().data.getAsJsonArray("quotes");
        MarketApp.waitFor(() -> kept.get(kept.size() - 1).getAsJsonObject().has("mifidAnswers"));
        // the hand-over to the identification: its page in the browser
        MarketApp.tap(confirmation.findViewById(R.id.r));
        android.content.Intent browser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(browser), browser != null && String.valueOf(browser.getData()).contains("/web/legitimation/"));
    }

    /** The step's message says the text; its button closes it. */
    private void refused(String text) {
        MarketApp.waitFor(() -> message() != null);
        View message = message();
        assertTrue(MarketApp.texts(message), MarketApp.texts(message).contains(text));
        MarketApp.tap(message.findViewById(R.id.T));
        MarketApp.waitFor(() -> message() == null);
    }

    /** The message the shown step shows in its dialog, if any. */
    private View message() {
        for (Fragment shown : shownStep().getChildFragmentManager().getFragments()) {
            if (shown instanceof OpenProductDialogFragment && ((OpenProductDialogFragment) shown).getDialog() != null
                && ((OpenProductDialogFragment) shown).getDialog().isShowing()) {
                return ((OpenProductDialogFragment) shown).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The step shown now, of that type, once it is resumed with its view; else what the opening shows. */
    private View step(Class<? extends Fragment> type) {
        long end = System.currentTimeMillis() + 20000;
        while (!(type.isInstance(shownStep()) && shownStep().isResumed() && shownStep().getView() != null)) {
            assertTrue(type.getSimpleName() + " not shown but " + shownStep() + ": " + shown(), System.currentTimeMillis() < end);
            MarketApp.idle();
        }
        return shownStep().getView();
    }

    /** What the opening and its dialogs show. */
    private String shown() {
        StringBuilder texts = new StringBuilder(MarketApp.texts(container().getView()));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.append(dialog.isShowing() ? " | " + MarketApp.texts(dialog.getWindow().getDecorView()) : "");
        }
        return texts.toString().replace('\n', '|');
    }

    private Fragment shownStep() {
        return container().getChildFragmentManager().findFragmentById(R.id.x0);
    }

    /** Types into a form cell's text field. */
    private void type(View form, int cell, String text) {
        this.<EditText>field(form, cell).setText(text);
    }

    /** Chooses the entry of a form cell's list, once loaded. */
    private static void choose(View form, int cell, String entry) {
        Spinner list = form.findViewById(cell).findViewById(R.id.J);
        MarketApp.waitFor(() -> items(list).contains(entry + "|"));
        // selected once, as its popup does (Robolectric's setSelection(position) tells the listener once more)
        list.setSelection(java.util.Arrays.asList(items(list).split("\\|")).indexOf(entry), false);
        MarketApp.idle();
    }

    /** Ticks the entry in a multiple choice field: its dialog, the entry's box, the dialog's button. */
    private void tick(View form, int field, String entry) {
        MarketApp.tap(form.findViewById(field).findViewById(R.id.x));
        View dialog = ((androidx.fragment.app.DialogFragment) shown(de.melretix.coreui.generic.multiselect.GenericMultiSelectDialog.class)).getView();
        androidx.recyclerview.widget.RecyclerView rows = dialog.findViewById(R.id.s0);
        MarketApp.waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (MarketApp.texts(rows.getChildAt(i)).contains(entry)) {
                MarketApp.tap(rows.getChildAt(i).findViewById(R.id.a0));
            }
        }
        MarketApp.tap(dialog.findViewById(R.id.v));
    }

    /** The shown fragment of the type in the opening (its dialogs too). */
    private Fragment shown(Class<? extends Fragment> type) {
        java.util.concurrent.atomic.AtomicReference<Fragment> found = new java.util.concurrent.atomic.AtomicReference<>();
        MarketApp.waitFor(() -> {
            found.set(find(activity.getSupportFragmentManager(), type));
            return found.get() != null;
        });
        return found.get();
    }

    private static Fragment find(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taxes: not taxable elsewhere, on to the contact step. */
    private void toContact(View tax) {
        MarketApp.tap(tax.findViewById(R.id.E0).findViewById(R.id.radioButtonNo));
        MarketApp.tap(tax.findViewById(R.id.B1));
    }

    /** Profession and income: the customer's choices in each list (the first entry of each is its placeholder), on to the next step. */
    private View professionAndIncome() {
        View form = step(ProfessionAndIncomeFragment.class);
        choose(form, R.id.U, "Angestellte/r");
        choose(form, R.id.d0, "Handel");
        choose(form, R.id.i0, "25.000 bis 50.000 EUR");
        tick(form, R.id.k0, "Nichtselbstständige Arbeit");
        choose(form, R.id.i1, "10.000 bis 50.000 EUR");
        if (form.findViewById(R.id.U1).isShown()) {
            choose(form, R.id.U1, "bis 10.000 EUR");
        }
        tick(form, R.id.N1, "Gehalt");
        for (int radio : new int[] {R.id.pepRadioButtonNo, R.id.beneficiaryRadioButtonNo, R.id.insiderRadioButtonNo}) {
            if (form.findViewById(radio).isShown()) {
                MarketApp.tap(form.findViewById(radio));
            }
        }
        MarketApp.tap(form.findViewById(R.id.J));
        return form;
    }

    /** Trading experience: "Ja", with experience in the first product group. */
    private void tradingExperience() {
        View survey = step(de.melretix.product.view.TradingExperienceFragment.class);
        androidx.recyclerview.widget.RecyclerView groups = survey.findViewById(R.id.q1);
        tapOnceShown(survey.findViewById(R.id.W1));
        long end = System.currentTimeMillis() + 20000;
        while (groups.getChildCount() == 0) {
            assertTrue("no groups: " + groups.getAdapter().getItemCount() + " " + groups.getHeight() + " " + shown(), System.currentTimeMillis() < end);
            MarketApp.idle();
        }
        tapBox(groups.getChildAt(0).findViewById(R.id.O1));
        MarketApp.tap(survey.findViewById(R.id.s));
    }

    /** A check box without a label, tapped on its box (MarketApp.tap asks a text view for a text or an icon). */
    private static void tapBox(android.widget.CompoundButton box) {
        box.requestRectangleOnScreen(new android.graphics.Rect(0, 0, box.getWidth(), box.getHeight()), true);
        MarketApp.idle();
        assertTrue(box + " not on the screen", box.isShown() && box.getButtonDrawable() != null && box.getGlobalVisibleRect(new android.graphics.Rect()));
        box.performClick();
        MarketApp.idle();
    }

    /**
     * The summary and the legal information, each with its button, then the basic information sheet: its two parts
     * (asked for at once), its check box ticked and its button.
     */
    private void legalPages() {
        tapOnceShown(step(de.melretix.product.view.SummaryFragment.class).findViewById(R.id.s));
        tapOnceShown(step(de.melretix.product.view.LegalInformationFragment.class).findViewById(R.id.s));
        View sheet = step(de.melretix.product.view.MoreLegalInformationFragment.class);
        tapOnceShown(sheet.findViewById(R.id.j));
        // the basic information sheet's box names the sheet and the bank's page of it
        assertFalse(MarketApp.texts(sheet), MarketApp.texts(sheet).contains("localhost"));
        MarketApp.tap(sheet.findViewById(R.id.s));
    }

    /** Taps the view once its page has loaded: it shows and is enabled. */
    private void tapOnceShown(View view) {
        long end = System.currentTimeMillis() + 20000;
        while (!view.isShown() || !view.isEnabled()) {
            assertTrue(view + " not shown: " + shown(), System.currentTimeMillis() < end);
            MarketApp.idle();
        }
        MarketApp.tap(view);
    }

    /** The content view (edit field) of a form cell. */
    @SuppressWarnings("unchecked")
    private <T extends View> T field(View form, int cell) {
        return (T) form.findViewById(cell).findViewById(R.id.K);
    }

    // the later steps of the opening (TaxInformationFragment, ProfessionAndIncomePresenter)

    @Test
    public void taxableAbroadClosesTheOpening() {
        personalData();
        Fragment tax = next(TaxInformationFragment.class);
        // taxable in other countries too: "yes"
        ((RadioGroup) tax.getView().findViewById(R.id.E0).findViewById(R.id.radio_group)).check(R.id.radioButtonYes);
        MarketApp.waitFor(() -> question(tax) != null);
        // the dialog's button that answers onPositive, "close the opening" (CBSimpleDialogFragment wires it to j0)
        question(tax).findViewById(R.id.j0).performClick();
        MarketApp.waitFor(() -> container() == null);
        assertFalse(tax.isAdded());
    }

    /** A tax ID the bank refuses keeps the opening at the taxes, also when "Weiter" is tapped again with the same ID. */
    @Test
    public void refusedTaxIdIsRefusedAgainAtTheNextTap() {
        personalData();
        View tax = next(TaxInformationFragment.class).getView();
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_street_number_tie, "Jungfernstieg 12");
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_post_code_tie, "20095");
        type(tax, R.id.stp_tax_wealth_manager_permanent_address_location_tie, "Hamburg");
        type(tax, R.id.D1, "57392846101");
        choose(tax, R.id.stp_tax_wealth_manager_permanent_address_country_tie, "Deutschland");
        toContact(tax);
        refused("Die Steuer-Identifikationsnummer ist nicht gültig.");
        // the user's next tap on "Weiter" comes later than the button's one second against double taps
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        MarketApp.tap(tax.findViewById(R.id.B1));
        refused("Die Steuer-Identifikationsnummer ist nicht gültig.");
        assertTrue(shown(), shownStep() instanceof TaxInformationFragment);
    }

    @Test
    public void professionAndIncomeOffersTheBanksLists() {
        personalData();
        next(TaxInformationFragment.class);
        next(ContactInformationFragment.class);
        View form = next(ProfessionAndIncomeFragment.class).getView();
        AdapterView<?> professions = form.findViewById(R.id.U).findViewById(R.id.J);
        AdapterView<?> incomes = form.findViewById(R.id.i0).findViewById(R.id.J);
        AdapterView<?> amounts = form.findViewById(R.id.U1).findViewById(R.id.J);
        MarketApp.waitFor(() -> professions.getCount() > 0 && incomes.getCount() > 0 && amounts.getCount() > 0);
        assertTrue(String.valueOf(professions.getAdapter()), items(professions).contains("Rentner/in"));
        // each list begins with its placeholder, which the form does not take as a choice
        assertTrue(items(incomes), items(incomes).startsWith("Bitte wählen|bis 25.000 EUR|"));
        // the amount to invest of the product's customer group ("Standard")
        assertTrue(items(amounts), items(amounts).equals("Bitte wählen|bis 10.000 EUR|10.000 bis 50.000 EUR|über 50.000 EUR|"));
    }

    /** The basic information sheet of a new customer's depot keeps its button's text when its view is made anew. */
    @Test
    public void newCustomersSheetKeepsItsButtonTextOnANewView() {
        personalData();
        for (Class<? extends Fragment> step : java.util.Arrays.<Class<? extends Fragment>>asList(TaxInformationFragment.class,
                ContactInformationFragment.class, ProfessionAndIncomeFragment.class, de.melretix.product.view.TradingExperienceFragment.class,
                de.melretix.product.view.SummaryFragment.class, de.melretix.product.view.LegalInformationFragment.class)) {
            next(step);
        }
        Fragment sheet = next(de.melretix.product.view.MoreLegalInformationFragment.class);
        String text = activity.getString(de.melretix.product.R.string.T); // the configuration's "Depot eröffnen"
        assertEquals(text, ((android.widget.TextView) sheet.getView().findViewById(R.id.s)).getText().toString());
        // its view goes and comes back, as when the step is left for another and shown again
        container().getChildFragmentManager().beginTransaction().detach(sheet).commitNow();
        container().getChildFragmentManager().beginTransaction().attach(sheet).commitNow();
        MarketApp.idle();
        assertEquals(text, ((android.widget.TextView) sheet.getView().findViewById(R.id.s)).getText().toString());
    }

    /** The next step, as a step's form goes on once its input is complete. */
    private Fragment next(Class<? extends Fragment> step) {
        ((OpenProductNavigationListener) container()).proceedToNextAction(null);
        MarketApp.waitFor(() -> step.isInstance(container().getChildFragmentManager().findFragmentById(R.id.x0))
            && container().getChildFragmentManager().findFragmentById(R.id.x0).getView() != null);
        return container().getChildFragmentManager().findFragmentById(R.id.x0);
    }

    private static String items(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            text.append(list.getItemAtPosition(i)).append('|');
        }
        return text.toString();
    }

    /** The question the step asks in its dialog, once shown. */
    private static View question(Fragment step) {
        for (Fragment shown : step.getChildFragmentManager().getFragments()) {
            if (shown instanceof CBSimpleDialogFragment && ((CBSimpleDialogFragment) shown).getDialog() != null) {
                return ((CBSimpleDialogFragment) shown).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    // the existing customer's openings: the TAN step and the confirmation

    /**
     * A logged-in customer's depot opening: the data the bank has, profession and income, "Ja" on trading experience,
     * the legal pages, then the TAN: the opening goes out with it and is confirmed.
     */
    @Test
    public void existingCustomersOpeningIsSentWithTheTan() throws Exception {
        MarketApp.login();
        activity.onDepotSelected(new DepotConfiguration());
        toProfessionAndIncome(false);
        professionAndIncome();
        tradingExperience();
        legalPages();
        confirmedWithTheTan("/web/account-opening");
    }

    /**
     * An existing customer's giro account ("Girokonto Essential via App"): its cards step shows the bank's cards with
     * their texts, the customer ticks the girocard; the TAN sends the opening, which asks for the girocard.
     */
    @Test
    public void existingCustomersGiroOpeningIsConfirmed() throws Exception {
        MarketApp.login();
        activity.onCurrentAccountSelected(new de.melretix.product.common.CurrentAccountConfiguration());
        toProfessionAndIncome(true);
        professionAndIncome();
        View cards = step(de.melretix.product.view.OptionalProductSelectionFragment.class);
        androidx.recyclerview.widget.RecyclerView list = cards.findViewById(R.id.options_list);
        MarketApp.waitFor(() -> list.getChildCount() == 2);
        String shown = MarketApp.texts(cards);
        assertTrue(shown, shown.contains("Ihre Karten zum Girokonto") && shown.contains("Visa Card Debit")
            && shown.contains("girocard\n0,99 €\nmonatlich") && shown.contains("an der Kasse mit PIN bezahlen"));
        View girocard = list.getChildAt(1);
        assertTrue(MarketApp.texts(girocard), MarketApp.texts(girocard).contains("girocard"));
        MarketApp.tap(girocard.findViewById(R.id.card_enabled_switch));
        MarketApp.tap(cards.findViewById(R.id.confirm_button));
        // the summary names the current account's amounts as the form does
        View summary = step(de.melretix.product.view.SummaryFragment.class);
        MarketApp.waitForText(summary, "Zusammensetzung des Vermögens");
        // and the previous year's address, which the tax step asked for
        assertTrue(MarketApp.texts(summary), MarketApp.texts(summary).contains("Voradresse vorhanden\nNein"));
        legalPages();
        confirmedWithTheTan("/web/products/girokonto");
        com.google.gson.JsonArray kept = StreamingServerStandIn.bank().data.getAsJsonArray("quotes");
        com.google.gson.JsonObject contact = kept.get(kept.size() - 1).getAsJsonObject().getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertTrue(String.valueOf(contact), contact.get("shouldRequestGirocard").getAsBoolean());
    }

    /** A logged-in customer's opening from its teaser up to profession and income, on the data the bank has. */
    private void toProfessionAndIncome(boolean giro) {
        // the teaser (it loads the customer's data) and the data protection
        MarketApp.waitFor(() -> container() != null && container().getView() != null
            && container().getView().findViewById(R.id.v0) != null);
        View process = container().getView();
        MarketApp.waitForText(process, "Mit den Daten, die wir von Ihnen haben");
        MarketApp.tap(process.findViewById(R.id.v0));
        MarketApp.waitFor(() -> process.findViewById(R.id.s) != null);
        MarketApp.tap(process.findViewById(R.id.s));
        // the data the bank has; taxable elsewhere, a US citizen: "Nein"
        View form = step(PersonalDataFragment.class);
        MarketApp.tap(form.findViewById(R.id.z1).findViewById(R.id.radioButtonNo));
        MarketApp.tap(form.findViewById(R.id.E0).findViewById(R.id.radioButtonNo));
        MarketApp.tap(form.findViewById(R.id.F0));
        View tax = step(TaxInformationFragment.class);
        if (giro) {
            MarketApp.waitForText(tax, "Hatten Sie im Vorjahr eine andere Adresse?\nJa\nNein");
            MarketApp.tap(tax.findViewById(R.id.previousAddressRadioButtonNo));
        }
        toContact(tax);
        MarketApp.tap(step(ContactInformationFragment.class).findViewById(R.id.F0));
    }

    /**
     * The TAN step (after the sheet): the customer's TAN sends the opening, which the bank keeps, and its confirmation
     * shows; its button opens the product's page (the handshake's under the product's brand code) in the browser.
     */
    private void confirmedWithTheTan(String page) {
        View tanStep = step(OpenProductTanFragment.class);
        MarketApp.waitFor(() -> tanStep.findViewById(R.id.z) != null && tanStep.findViewById(R.id.z).isShown());
        int quotes = quotes();
        ((EditText) tanStep.findViewById(R.id.z)).setText("123456");
        MarketApp.tap(tanStep.findViewById(R.id.m));
        View confirmation = step(de.melretix.product.view.OpenProductConfirmationFragment.class);
        assertTrue(quotes() > quotes);
        while (org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // what was started before
        }
        tapOnceShown(confirmation.findViewById(R.id.r));
        android.content.Intent browser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(browser), browser != null && String.valueOf(browser.getData()).endsWith(page));
    }

    private static int quotes() {
        return StreamingServerStandIn.bank().data.has("quotes") ? StreamingServerStandIn.bank().data.getAsJsonArray("quotes").size() : 0;
    }
}
