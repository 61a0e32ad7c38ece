package de.melretix.product;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.product.common.DepotNcConfiguration;
import de.melretix.product.view.PersonalDataFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        String shown = MarketApp.texts(process);
        assertTrue(shown, shown.contains("Persönliche Daten\n1\n2\n3\n4"));
    }

    private Fragment container() {
        return activity.getSupportFragmentManager().findFragmentByTag(OpenProductContainerFragment.class.getSimpleName());
    }

    @Test
    public void firstStepOfTheDepotOpeningTakesThePersonalDataAndGoesOn() {
        activity.onDepotSelected(new DepotNcConfiguration());
        MarketApp.waitFor(() -> container() != null && container().getView() != null
            && container().getView().findViewById(R.id.v0) != null);
        View process = container().getView();
        MarketApp.waitForText(process, "Informationen der Bank");
        process.findViewById(R.id.v0).performClick();
        MarketApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.o0).performClick();
        MarketApp.waitFor(() -> process.findViewById(R.id.s) != null);
        process.findViewById(R.id.s).performClick();
        MarketApp.waitFor(() -> container().getChildFragmentManager().findFragmentById(R.id.x0) instanceof PersonalDataFragment);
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
}
