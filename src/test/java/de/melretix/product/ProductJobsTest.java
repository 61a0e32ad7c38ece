package de.melretix.product;

import static org.junit.Assert.assertTrue;

import android.view.View;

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
}
