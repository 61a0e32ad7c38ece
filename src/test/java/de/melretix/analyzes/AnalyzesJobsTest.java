/*
 * Drives the app's analyses tab under Robolectric. Each test selects the analyses item in the
 * bottom navigation, waits for the disclaimer's confirm button, confirms, and waits for "SAP SE"
 * before checking something else: the filter dialog's layout, card display options, PDF export,
 * search reset, or the disclaimer presenter's release. The app's preference storage outlives a
 * test in this process, so every test but the first removes the disclaimer acceptance key before
 * and after it runs. That way the next test meets the disclaimer again. The activity is started in
 * open and stopped in close around each test.
 */
package de.melretix.analyzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.analyzes.view.disclaimer.AnalyzesDisclaimerFragment;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.coreui.AbstractPresenter;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.StickyHeaderRecyclerView;
import de.melretix.widgets.pdfviewer.CustomPdfViewer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The analyses tab: once its disclaimer is accepted, the analysts' recommendations of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzesJobsTest {

    /**
     * Set anew by open before every test, so no test sees another's activity.
     */
    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        // Must pair with the start in open, so the next start begins from a stopped app.
        MarketApp.stop();
    }

    @Test
    public void analysesAfterTheDisclaimer() {
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        // The null check comes first because isShown would fail on a button that is not yet in the
        // hierarchy.
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        activity.findViewById(R.id.confirm_button).performClick();
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "SAP SE");
        String shown = MarketApp.texts(content);
        assertTrue(shown, shown.contains("Desk Notes"));
        // texts joins the visible texts with line breaks, so this requires the ISIN to be followed
        // directly by the second identifier.
        assertTrue(shown, shown.contains("DE0007164600\n716460"));
        assertTrue(shown, shown.contains("195.0 EUR"));
        // the filter window: its header ("Filter") at its top, its button after its fields
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        MarketApp.idle();
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // top gives a view's vertical position, where a smaller value means higher on screen, so
        // title < button puts the header above the close button.
        int title = MarketApp.top(Session.text(filter, "Filter")), button = MarketApp.top(filter.findViewById(R.id.close_button));
        assertTrue(title + " / " + button, title < button);
        // a field's name above its value; its page (in place of the fields): each value's name above its switch
        View field = ((RecyclerView) filter.findViewById(R.id.first_list)).getChildAt(0);
        int name = MarketApp.top(field.findViewById(R.id.subtitle_view)), value = MarketApp.top(field.findViewById(R.id.field_title_view));
        assertTrue(name + " / " + value, name < value);
        // Tapping a field replaces the first list with the second list, which holds the choices
        // for that field.
        MarketApp.tap(field);
        View choice = ((RecyclerView) filter.findViewById(R.id.second_list)).getChildAt(0);
        int label = MarketApp.top(choice.findViewById(R.id.label_view)), toggle = MarketApp.top(choice.findViewById(R.id.switchView));
        // Besides the order of label and switch, this checks that the choice page is shown in
        // place of the field, not next to it.
        assertTrue(label + " / " + toggle, choice.isShown() && !field.isShown() && label < toggle);
    }

    /**
     * The desk notes as cards: their display options ("Ansicht", offered for cards) switch the P/E ratio off, and the
     * cards show it no longer.
     */
    @Test
    public void displayOptionTakesARowOffTheCards() {
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        activity.findViewById(R.id.confirm_button).performClick();
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "SAP SE");
        shadowOf(activity).clickMenuItem(R.id.action_card_view);
        MarketApp.waitForText(content, "KGV");
        // Rebuilds the options menu so it reflects the card view, which is when the options item
        // is expected to be visible.
        activity.invalidateOptionsMenu();
        MarketApp.idle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_options).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_options);
        MarketApp.idle();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping the "KGV" entry switches that row off before the options are saved.
        MarketApp.tap(Session.text(options, "KGV"));
        MarketApp.tap(options.findViewById(R.id.save_options_button));
        // Waits until no "KGV" text is left anywhere in the content. The next assertion then
        // confirms that the cards themselves are still shown.
        MarketApp.waitFor(() -> !MarketApp.texts(content).contains("KGV"));
        assertTrue(MarketApp.texts(content), MarketApp.texts(content).contains("Branche\nSoftware"));
        // Both keys are cleared so later tests start with the default display options and with the
        // disclaimer unconfirmed.
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("PREF_DESK_NOTES_DISPLAY_OPTIONS");
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
    }

    /** A desk note's menu offers its PDF (a note in German), which the PDF viewer saves where the user picks and opens. */
    @Test
    public void deskNoteOpensAsPdf() throws Exception {
        // the disclaimer is asked for anew, as after the installation (the app's preferences outlive a test in this process)
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        activity.findViewById(R.id.confirm_button).performClick();
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "SAP SE");
        View row = Session.text(content, "SAP SE");
        // Climbs from the name's text view through its parents until it reaches the row that holds
        // the company image.
        while (row.findViewById(R.id.companyImage) == null) {
            row = (View) row.getParent();
        }
        MarketApp.tap(row.findViewById(R.id.companyImage));
        MarketApp.idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the item that opens the add-to-watchlist dialog says so (a tap on the card opens the details)
        assertTrue(MarketApp.texts(menu), MarketApp.texts(menu).contains("Zur Watchlist") && !MarketApp.texts(menu).contains("Details"));
        TextView pdf = Session.text(menu, "PDF");
        ((ListView) pdf.getParent()).performItemClick(pdf, ((ListView) pdf.getParent()).indexOfChild(pdf), 0);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPdfViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("DE", viewer.getStringExtra("language"));
        // Robolectric does not launch started activities by itself, so the viewer is built from
        // the captured intent and brought through its lifecycle here.
        CustomPdfViewer pdfViewer = Robolectric.buildActivity(CustomPdfViewer.class, viewer).setup().get();
        // Robolectric lists every start as one for result, the viewer's own (-1) too: the picker comes once the PDF is in
        MarketApp.waitFor(() -> shadowOf(pdfViewer).peekNextStartedActivityForResult() != null
            && Intent.ACTION_CREATE_DOCUMENT.equals(shadowOf(pdfViewer).peekNextStartedActivityForResult().intent.getAction()));
        // Unlike the peeks above, getNext consumes the request, so it is taken only after the
        // picker request is known to be next.
        Intent picker = shadowOf(pdfViewer).getNextStartedActivityForResult().intent;
        String name = picker.getStringExtra(Intent.EXTRA_TITLE);
        // The suggested name is "Analyse_", the ISIN, then groups of eight and six digits.
        assertTrue(name, name.matches("Analyse_DE0007164600_\\d{8}_\\d{6}\\.pdf"));
        File file = File.createTempFile("analyse", ".pdf");
        // Answers the picker with a temporary file's URI. The viewer then writes the PDF there and
        // starts an activity to open that same URI.
        shadowOf(pdfViewer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent opened = shadowOf(pdfViewer).getNextStartedActivity();
        assertEquals(Uri.fromFile(file), opened.getData());
        // ISO-8859-1 maps each byte to one character, so the binary file's header can be compared
        // as text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
    }

    /** A search shortened below three letters lists all desk notes again, not the hits of the longer search. */
    @Test
    public void shortenedSearchListsAllAgain() {
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        activity.findViewById(R.id.confirm_button).performClick();
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "SAP SE");
        // The sticky-header widget wraps the RecyclerView, whose adapter count is what the waits
        // below observe.
        RecyclerView list = ((StickyHeaderRecyclerView) content.findViewById(R.id.rv)).getRecyclerView();
        EditText search = content.findViewById(R.id.searchEditText);
        search.setText("SAP");
        // With three letters the search applies and only the SAP note remains.
        MarketApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("SA");
        // Two letters fall below the threshold, so the count returns to all three notes instead of
        // keeping the one hit.
        MarketApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
    }

    /** Accepted, the disclaimer gives way to the analyses: its presenter no longer holds the fragment whose view is gone. */
    @Test
    public void disclaimerPresenterLetsGoOfTheGoneView() throws Exception {
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        // The presenter is read before confirming, because the disclaimer fragment is gone once
        // the analyses replace it.
        Field presenter = AnalyzesDisclaimerFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Object disclaimerPresenter = presenter.get(Bank.find(activity.getSupportFragmentManager(), AnalyzesDisclaimerFragment.class));
        activity.findViewById(R.id.confirm_button).performClick();
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "SAP SE");
        Field view = AbstractPresenter.class.getDeclaredField("view");
        view.setAccessible(true);
        // A null view field in AbstractPresenter means the presenter no longer references the
        // removed fragment.
        assertNull(view.get(disclaimerPresenter));
        CoreServiceFactory.INSTANCE.getPreferenceStorage().remove("DISCLAIMER_ACCEPTED_ON");
    }
}
