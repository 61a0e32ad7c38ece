package de.melretix.product;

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
import de.melretix.product.common.DepotNcConfiguration;
import de.melretix.product.view.OpenProductTanFragment;
import de.melretix.product.view.PersonalDataFragment;
import de.melretix.product.view.ProfessionAndIncomeFragment;
import de.melretix.product.view.TaxInformationFragment;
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
        assertTrue(shown, shown.contains("Persönliche Daten\n1\n2\n3\n4"));
    }

    /** The opening up to its first form step, personal data, as the start screen's link starts it. */
    private void personalData() {
        // what the start screen's "open a depot" link hands to the main screen (NewCustomerRegistrationFragment)
        activity.onDepotSelected(new DepotNcConfiguration());
        MarketApp.waitFor(() -> container() != null && container().getView() != null
            && container().getView().findViewById(R.id.v0) != null);
        View process = container().getView();
        MarketApp.waitForText(process, "Informationen der Bank");
        process.findViewById(R.id.v0).performClick();
        MarketApp.idle();
        // the dialog on what the opening involves: "understood"
        ShadowDialog.getLatestDialog().findViewById(R.id.o0).performClick();
        MarketApp.waitFor(() -> process.findViewById(R.id.s) != null);
        process.findViewById(R.id.s).performClick();
        MarketApp.waitFor(() -> container().getChildFragmentManager().findFragmentById(R.id.x0) instanceof PersonalDataFragment);
    }

    private Fragment container() {
        return activity.getSupportFragmentManager().findFragmentByTag(OpenProductContainerFragment.class.getSimpleName());
    }

    @Test
    public void firstStepOfTheDepotOpeningTakesThePersonalDataAndGoesOn() {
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
        this.<EditText>field(form, R.id.L0).setText("Hamburg");
        // "Deutschland", next to the placeholder
        ((Spinner) form.findViewById(R.id.r1).findViewById(R.id.J)).setSelection(1);
        ((Spinner) form.findViewById(R.id.K1).findViewById(R.id.J)).setSelection(1);
        ((RadioButton) form.findViewById(R.id.z1).findViewById(R.id.radioButtonNo)).performClick();
        ((RadioButton) form.findViewById(R.id.E0).findViewById(R.id.radioButtonNo)).performClick();
        MarketApp.idle();
        form.findViewById(R.id.F0).performClick();

        MarketApp.waitFor(() -> {
            Fragment step = container().getChildFragmentManager().findFragmentById(R.id.x0);
            return step != null && !(step instanceof PersonalDataFragment) && step.isResumed();
        });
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

    @Test
    public void professionAndIncomeOffersTheBanksLists() {
        personalData();
        next(TaxInformationFragment.class);
        next(de.melretix.product.view.ContactInformationFragment.class);
        View form = next(ProfessionAndIncomeFragment.class).getView();
        AdapterView<?> professions = form.findViewById(R.id.U).findViewById(R.id.J);
        AdapterView<?> incomes = form.findViewById(R.id.i0).findViewById(R.id.J);
        MarketApp.waitFor(() -> professions.getCount() > 0 && incomes.getCount() > 0);
        assertTrue(String.valueOf(professions.getAdapter()), items(professions).contains("Rentner/in"));
        assertTrue(items(incomes), items(incomes).startsWith("bis 25.000 EUR|"));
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

    // the existing customer's TAN step

    /** A logged-in customer's opening ends with its TAN step: the TAN input's submit sends the opening, and the server answers it. */
    @Test
    public void existingCustomersOpeningIsSentWithTheTan() throws Exception {
        MarketApp.login();
        activity.onDepotSelected(new DepotConfiguration());
        // the teaser (it loads the customer's data) and the data protection
        MarketApp.waitFor(() -> container() != null && container().getView() != null
            && container().getView().findViewById(R.id.v0) != null);
        View process = container().getView();
        MarketApp.waitForText(process, "Informationen der Bank");
        process.findViewById(R.id.v0).performClick();
        MarketApp.waitFor(() -> process.findViewById(R.id.s) != null);
        process.findViewById(R.id.s).performClick();
        MarketApp.waitFor(() -> container().getChildFragmentManager().findFragmentById(R.id.x0) instanceof PersonalDataFragment);
        while (!(container().getChildFragmentManager().findFragmentById(R.id.x0) instanceof OpenProductTanFragment)) {
            Fragment shown = container().getChildFragmentManager().findFragmentById(R.id.x0);
            ((OpenProductNavigationListener) container()).proceedToNextAction(null);
            MarketApp.waitFor(() -> container().getChildFragmentManager().findFragmentById(R.id.x0) != shown
                && container().getChildFragmentManager().findFragmentById(R.id.x0).getView() != null);
        }
        View tanStep = container().getChildFragmentManager().findFragmentById(R.id.x0).getView();
        MarketApp.waitFor(() -> tanStep.findViewById(R.id.z) != null && tanStep.findViewById(R.id.z).isShown());
        int quotes = quotes();
        ((EditText) tanStep.findViewById(R.id.z)).setText("123456");
        tanStep.findViewById(R.id.m).performClick();

        // the opening goes out with the TAN: the server keeps its quote
        MarketApp.waitFor(() -> quotes() > quotes);
    }

    private static int quotes() {
        return StreamingServerStandIn.bank().data.has("quotes") ? StreamingServerStandIn.bank().data.getAsJsonArray("quotes").size() : 0;
    }
}
