/*
 * Drives the contact form of the more tab end to end in a Robolectric-run CCMainActivity. Each
 * test gets a fresh activity, because open starts the app through MarketApp and close stops it.
 * openContact taps the more tab and finds the "Kontakt" row in the menu list. It then waits until
 * CCContactInformationFragment fills main_container and returns that fragment's view. The first
 * test fills and submits the form, checks the newest entry of the bank data's "messages" array in
 * StreamingServerStandIn, and follows the confirmation's link to the watchlist. The second test
 * logs in first and waits for the prefilled first name.
 */
package de.melretix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.contact.view.CCContactConfirmationFragment;
import de.melretix.contact.view.CCContactInformationFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stream.StreamingServerStandIn;

/** The contact page of the more tab, which the app offers before the login, over the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * Set anew in open before each test; the helper and the wait lambdas read it for the fragment
     * manager and for view lookups.
     */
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
    public void contactMessageIsSentBeforeTheLoginAndConfirmed() {
        final View root = openContact();
        assertEquals("Sie haben Fragen? Zum Support", ((TextView) root.findViewById(R.id.contact_information_help_link)).getText().toString());
        // Before anything is typed, Session.blanks over the form's root must give an empty string.
        assertEquals("", Session.blanks(root));

        // The salutation is picked by a tap before the four text fields are filled, and the submit
        // tap follows all five inputs.
        MarketApp.tap(root.findViewById(R.id.female_button));
        ((EditText) root.findViewById(R.id.contact_information_first_name)).setText("Erika");
        ((EditText) root.findViewById(R.id.contact_information_last_name)).setText("Musterfrau");
        ((EditText) root.findViewById(R.id.contact_information_email)).setText("erika.musterfrau@mail.example");
        ((EditText) root.findViewById(R.id.contact_information_message)).setText("Bitte rufen Sie mich an.");
        MarketApp.tap(root.findViewById(R.id.contact_information_submit_button));
        // the bank has the message with its sender, and the confirmation follows
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CCContactConfirmationFragment);
        final JsonArray messages = StreamingServerStandIn.bank().data.getAsJsonArray("messages");
        // The confirmation fragment was awaited first, so the submit has gone through. The newest
        // message is the last element, at size() - 1, so older messages in the array do not
        // disturb the check.
        final JsonObject message = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("Bitte rufen Sie mich an.", message.get("body").getAsString());
        assertEquals("erika.musterfrau@mail.example", message.get("sender").getAsString());
        assertTrue(Session.text(activity.findViewById(R.id.main_container), "Ihre Nachricht wurde gesendet.") != null);
        // the confirmation's links lead on (h21b: cb_contact_confirmation_layout.xml)
        Session.click(activity.findViewById(R.id.main_container), "Weiter zur Watchlist");
        // Polls until main_container holds something other than the confirmation, and only then
        // checks that the bottom navigation selected the watchlist item.
        MarketApp.waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CCContactConfirmationFragment));
        assertEquals(R.id.watchlist, ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).getSelectedItemId());
    }

    /** After the login the form shows the customer's data from the bank, ready to send. */
    @Test
    public void contactFormShowsTheCustomersDataAfterTheLogin() throws Exception {
        // The login happens before the form opens, so the form can be prefilled with the
        // customer's data.
        MarketApp.login();
        final EditText firstName = openContact().findViewById(R.id.contact_information_first_name);
        // The name arrives after the form is shown, so the test polls until the field reads "Max"
        // instead of asserting at once.
        MarketApp.waitFor(() -> "Max".equals(firstName.getText().toString()));
        assertTrue(firstName.isShown());
    }

    /** Opens the contact page from the more tab as the user does. */
    private View openContact() {
        MarketApp.tap(activity.findViewById(R.id.more));
        final RecyclerView menu = activity.findViewById(R.id.more_items_list_view);
        MarketApp.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        // "Kontakt" lies near the end of the menu. Scrolling to the last position and then calling
        // MarketApp.idle lets the RecyclerView bind that row before the text is sought.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        MarketApp.idle();
        View row = Session.text(menu, "Kontakt");
        // Session.text gives the view holding the label, which may sit inside the clickable row.
        // The loop climbs parents until one has a click listener or the parent is no longer a
        // View.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        MarketApp.tap(row);
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CCContactInformationFragment);
        // Returns the view of the fragment now in main_container; the tests look up the form's
        // fields from this root.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }
}
