package de.melretix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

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

/** The contact page of the more tab, logged in over the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        Session.stop();
    }

    @Test
    public void contactPageFillsTheFormWithTheCustomerAndSendsTheMessage() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        final RecyclerView menu = activity.findViewById(R.id.more_items_list_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Session.idle(500);
        Session.click(menu, "Kontakt");
        final Fragment contact = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(String.valueOf(contact), contact instanceof CCContactInformationFragment);
        final View root = contact.getView();
        final EditText email = root.findViewById(R.id.contact_information_email);
        Session.idle(() -> email.getText().length() > 0);
        assertEquals("max.mustermann@mail.example", email.getText().toString());

        ((EditText) root.findViewById(R.id.contact_information_message)).setText("Bitte rufen Sie mich an.");
        MarketApp.tap(root.findViewById(R.id.contact_information_submit_button));
        // the bank has the message, and the confirmation follows
        assertTrue(Session.idle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CCContactConfirmationFragment));
        final JsonArray messages = StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("messages");
        assertEquals("Bitte rufen Sie mich an.", messages.get(messages.size() - 1).getAsJsonObject().get("body").getAsString());
        // the confirmation's links lead on (h21b: cb_contact_confirmation_layout.xml)
        Session.click(activity.findViewById(R.id.main_container), "Weiter zur Watchlist");
        assertTrue(Session.idle(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CCContactConfirmationFragment)));
        assertEquals(R.id.watchlist, ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).getSelectedItemId());
    }
}
