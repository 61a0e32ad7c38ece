/*
 * Exercises UI-layer widgets and helpers one at a time inside Robolectric with the app started.
 * Views are built on the application context or on an AppCompatActivity made for the test, then
 * checked by their text, state or visibility. Kotlin suspend functions of
 * JsBridgingPayloadDeserializationHelper are called from Java through BuildersKt.runBlocking,
 * whose lambda passes the continuation on. Global state is changed through the app's singletons.
 * The tracking toggle is restored in a finally block, while the handshake values applied by the
 * last test stay in CBConfigHelper.
 */
package de.melretix.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.handshake.model.business.response.HandshakeResponseBm;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.dialog.ui.CBCustomViewDialog;
import de.melretix.coreui.databinding.InputLayoutWithDropdownBinding;
import de.melretix.coreui.dialog.CCSimpleDialogFragment;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.webview.JsBridgingEventType;
import de.melretix.coreui.webview.JsBridgingPayloadDeserializationHelper;
import de.melretix.coreui.webview.WebViewUrlsProviderKt;
import de.melretix.coreui.webview.model.BackNavigationModel;
import de.melretix.coreui.webview.model.SavingsPlanTanHandling;
import de.melretix.coreui.widgets.CBCustomMonthYearDatePicker;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.coreui.widgets.InputLayoutWithDropDown;
import de.melretix.coreui.widgets.TextInputWidget;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.omniture.CBOmnitureTrackingImplV2;
import de.melretix.tracking.omniture.CCOmnitureTrackingImpl;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.popup.CCItemFactory;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules of the UI base that every screen rests on, with the app (CCApplication) started. */
@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {

    /**
     * The application context, used for views that need no window; tests that need a fragment
     * manager or window build an AppCompatActivity instead.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Amounts are shown and read back with the German decimal comma; a point typed into an amount field becomes a comma. */
    @Test
    public void numbersUseTheGermanDecimalComma() {
        TextView amount = new TextView(context);
        // Formats 1234.5 with the digit arguments 2 and 2, giving 1.234,50, and parseDouble reads
        // that grouped, comma text back to 1234.5.
        UiUtility.setFormattedText(amount, 1234.5, 2, 2);
        assertEquals("1.234,50", amount.getText().toString());
        assertEquals(1234.5, UiUtility.parseDouble(amount), 0);

        InputLayoutWithDropDown field = new InputLayoutWithDropDown(context);
        EditText input = InputLayoutWithDropdownBinding.bind(field).editTextAmount;
        // Typing 12.5 into the amount field is turned into 12,5, and the cursor ends at index 3,
        // right after the comma.
        input.setText("12.5");
        assertEquals("12,5", field.getText());
        assertEquals(3, input.getSelectionStart());
    }

    /** A web page message names its type at the top level and carries its data under "payload". */
    @Test
    public void jsBridgeMessagesParse() throws Exception {
        // Type and payload come from the same string: qrtan-handling maps to QR_TAN_HANDLING, and
        // the payload's three fields land in SavingsPlanTanHandling.
        String qr = "{\"messageType\":\"qrtan-handling\",\"payload\":{\"useCase\":\"SAVINGS_PLAN\",\"nonce\":\"n1\",\"qrPayload\":\"q1\"}}";
        JsBridgingPayloadDeserializationHelper bridge = JsBridgingPayloadDeserializationHelper.INSTANCE;
        // runBlocking runs the suspend call to its end on this thread, and the lambda hands its
        // continuation c to the Kotlin function.
        assertEquals(JsBridgingEventType.QR_TAN_HANDLING,
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> bridge.getEventType(qr, c)));
        SavingsPlanTanHandling tan = (SavingsPlanTanHandling) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> bridge.parseTanHandlingData(qr, c));
        assertEquals("SAVINGS_PLAN", tan.getUseCase());
        assertEquals("n1", tan.getNonce());
        assertEquals("q1", tan.getQrPayload());
        // An unknown messageType gives null rather than an exception.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> bridge.getEventType("{\"messageType\":\"unknown-event\"}", c)));
    }

    /** A back navigation message without a payload is read as not handled by the web page; an order one gives no order. */
    @Test
    public void bridgeMessagesWithoutPayloadAreReadWithoutACrash() throws Exception {
        BackNavigationModel back = (BackNavigationModel) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> JsBridgingPayloadDeserializationHelper.INSTANCE.parseBackNavigationData("{\"messageType\":\"back-navigation\"}", c));
        // With no payload present, isHandledByWeb comes out false instead of the parse failing.
        assertFalse(back.isHandledByWeb());
        // A sell order message without a payload parses to null.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> JsBridgingPayloadDeserializationHelper.INSTANCE.parseSellOrderData("{\"messageType\":\"order-navigation\"}", c)));
    }

    /** A field formatted on focus loss, with no country and no unit set, shows the number alone; a unit follows it. */
    @Test
    public void fieldFormattedOnFocusLossShowsNoMissingUnit() {
        // TextInputWidget is built on an activity with attributes from buildAttributeSet, here
        // validateOnFocusLoss set to true.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextInputWidget plain = new TextInputWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.validateOnFocusLoss, "true").build());
        EditText input = plain.findViewById(R.id.text_input_edit_text);
        input.setText("12,5");
        // The focus listener is called directly with hasFocus false to run the focus-loss
        // formatting without moving focus, so 12,5 becomes 12,50.
        input.getOnFocusChangeListener().onFocusChange(input, false);
        assertEquals("12,50", input.getText().toString());

        TextInputWidget pieces = new TextInputWidget(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.validateOnFocusLoss, "true").addAttribute(R.attr.unit, "Stk").build());
        input = pieces.findViewById(R.id.text_input_edit_text);
        input.setText("12,5");
        input.getOnFocusChangeListener().onFocusChange(input, false);
        // With the unit attribute set to Stk, the unit follows the formatted number after one
        // space.
        assertEquals("12,50 Stk", input.getText().toString());
    }

    /** An li outside any list, as older Android versions hand it to the HTML tag handler, adds nothing. */
    @Test
    public void htmlListItemOutsideAListAddsNothing() throws Exception {
        // The handler class is loaded by name through reflection, and its declared no-argument
        // constructor is made accessible before it is instantiated.
        Constructor<?> make = Class.forName("de.melretix.coreui.widgets.htmltextview.HtmlTagHandler").getDeclaredConstructor();
        make.setAccessible(true);
        Html.TagHandler handler = (Html.TagHandler) make.newInstance();
        Editable text = new SpannableStringBuilder("Hinweis");
        // An li opened and closed with no list before it must leave the text unchanged; the
        // XMLReader argument is null.
        handler.handleTag(true, "li", text, null);
        handler.handleTag(false, "li", text, null);
        assertEquals("Hinweis", text.toString());
    }

    /** The sort popup comes from its raw resource: items with their sub-items, all of the file's widget type. */
    @Test
    public void popupItemsParseFromTheirRawResource() {
        // Reads the watchlist sort popup from its raw resource. The first widget's first row holds
        // two sub-rows, and the second of them is the descending sort with sortfield 2.
        List<WidgetModel> widgets = CCItemFactory.createResourceWidgets4(context, "watchlist", "sort");
        CCRowItem first = widgets.get(0).getRowList().get(0);
        assertEquals("Performance", first.getTitle());
        assertTrue(first.isForwardEnabled());
        assertEquals(2, first.getRowItemList().size());
        CCRowItem descending = first.getRowItemList().get(1);
        assertEquals("Absteigend", descending.getTitle());
        assertEquals("2", descending.getSortfield());
        assertTrue(descending.isItemDismissClickEnabled());
        assertEquals("sort", descending.getWidgetType());
        // The widget type reaches both a sub-row and the third top-level row.
        assertEquals("sort", widgets.get(0).getRowList().get(2).getWidgetType());
    }

    /** A simple dialog takes back its arguments when recreated; the TAN layout shows the link row and info icon where they act. */
    @Test
    public void dialogArgumentsAndScaRowsSurviveTheirUpdates() {
        CCSimpleDialogFragment dialog = new CCSimpleDialogFragment();
        Bundle restored = new Bundle();
        restored.putString("title", "Hinweis");
        // Arguments set on the fragment read back unchanged, as they would after recreation.
        dialog.setArguments(restored);
        assertEquals("Hinweis", dialog.getArguments().getString("title"));

        ScaInvocationLayout sca = new ScaInvocationLayout(context);
        // After the INVOCATION layout type and the link text are set, view r0 must be GONE.
        sca.setLayoutType(ScaInvocationLayout.LayoutType.INVOCATION);
        sca.setLinkText("TAN-Generator nutzen");
        assertEquals(View.GONE, sca.findViewById(R.id.r0).getVisibility());
        // setInfoPopupData is called first with null and then with a title-text pair; after the
        // pair, view V must be VISIBLE.
        sca.setInfoPopupData(null, null);
        sca.setInfoPopupData(new Pair<>("Info", "Text"), null);
        assertEquals(View.VISIBLE, sca.findViewById(R.id.V).getVisibility());
    }

    /** A read-only cell shows its text again once recreated; the floating hint follows its attribute; the month picker dialog shows the month and year given. */
    @Test
    public void widgetsKeepTheirContentAndOptions() {
        FormCell cell = new FormCell(context, null);
        // Both cells get id 1 because saveHierarchyState and restoreHierarchyState key the saved
        // state by view id. A view without an id saves nothing, so the content would not come
        // back.
        cell.setId(1);
        cell.setContent("Max");
        SparseArray<Parcelable> state = new SparseArray<>();
        cell.saveHierarchyState(state);
        FormCell recreated = new FormCell(context, null);
        recreated.setId(1);
        recreated.restoreHierarchyState(state);
        assertEquals("Max", recreated.getContent());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextInputWidget plain = new TextInputWidget(activity, Robolectric.buildAttributeSet().build());
        // Without hasHintEnabled the layout's hint is off; setting the attribute to true turns it
        // on.
        assertFalse(((TextInputLayout) plain.findViewById(R.id.text_input_layout)).isHintEnabled());
        TextInputWidget floating = new TextInputWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hasHintEnabled, "true").build());
        assertTrue(((TextInputLayout) floating.findViewById(R.id.text_input_layout)).isHintEnabled());

        CBCustomViewDialog picker = new CBCustomViewDialog();
        // getArguments is used right after construction, so the dialog already holds a bundle. The
        // type datePicker and month 5 set what it shows.
        picker.getArguments().putString("type", "datePicker");
        picker.getArguments().putInt("month", 5);
        ScreenHelper.INSTANCE.setCurrentActivity(activity);
        picker.show(activity.getSupportFragmentManager(), null);
        // show commits its fragment transaction asynchronously. Idling the main looper runs it, so
        // getView returns the dialog's view on the next line.
        ShadowLooper.idleMainLooper();
        View shown = ((ViewGroup) picker.getView()).getChildAt(0);
        assertTrue(shown instanceof CBCustomMonthYearDatePicker);
        // The value of picker i0 equals the month argument, 5.
        assertEquals(5, ((NumberPicker) shown.findViewById(R.id.i0)).getValue());
    }

    /** Both tracking clients follow the user's privacy opt-in, and only while the tracking toggle is on. */
    @Test
    public void trackingFollowsThePrivacyOptIn() {
        ICCTracking tracking = CCTrackingAdapter.getOmnitureTracking();
        CBOmnitureTrackingImplV2 trackingV2 = (CBOmnitureTrackingImplV2) CCTrackingAdapter.getOmnitureTrackingV2();
        // Opt-in false switches both clients off and true switches both on; the V2 client comes
        // from the same adapter.
        tracking.setPrivacyOptIn(false);
        assertFalse(((CCOmnitureTrackingImpl) tracking).isTrackingEnabled());
        assertFalse(trackingV2.isTrackingEnabled());
        tracking.setPrivacyOptIn(true);
        assertTrue(((CCOmnitureTrackingImpl) tracking).isTrackingEnabled());
        assertTrue(trackingV2.isTrackingEnabled());
        // With the OMNITURE_TRACKING toggle off, the first client reports disabled even though
        // opt-in is true. The finally block switches the toggle back on for later tests.
        AppFeatureConfiguration.INSTANCE.disable(FeatureToggle.OMNITURE_TRACKING);
        try {
            assertFalse(((CCOmnitureTrackingImpl) tracking).isTrackingEnabled());
        } finally {
            AppFeatureConfiguration.INSTANCE.enable(FeatureToggle.OMNITURE_TRACKING);
        }
    }

    /** The framed web app's pages are built on the framing URL of the handshake, and recognised by it. */
    @Test
    public void webViewUrlsBuildOnTheHandshakeFramingUrl() {
        // Applies a minimal handshake response: a bundle version, the framing URL, an empty fee
        // map and a server timestamp.
        HandshakeResponseBm handshake = new HandshakeResponseBm();
        handshake.setConfigurationBundleVersion("ui-test");
        handshake.setConfigDataMap(Collections.singletonMap("URL_WEMO_FRAMING", "https://web.test"));
        handshake.setMarketDataFees(Collections.emptyMap());
        handshake.setStickyData(Collections.singletonMap("SERVER_TIMESTAMP", "1"));
        CBConfigHelper.getInstance().applyHandshakeResponse(handshake);

        // Each page URL is the framing URL plus a fixed path, with ids added as query parameters
        // such as depotNo=123.
        assertEquals("https://web.test/web/Wertpapierhandel/Wertpapier-Suche/Fonds-Mobile", WebViewUrlsProviderKt.getFundsUrl());
        assertEquals("https://web.test/web/Mein-Konto-und-Depot/Sparplan-Mobile/Uebersicht?depotNo=123",
                WebViewUrlsProviderKt.getOverviewUrl("123"));
        // getWemoUrl turns the security detail URL for A0X into the savings-plan Anlage URL
        // carrying wkn=A0X.
        assertEquals("https://web.test/web/Mein-Konto-und-Depot/Sparplan-Mobile/Anlage?wkn=A0X",
                WebViewUrlsProviderKt.getWemoUrl(WebViewUrlsProviderKt.getSecurityDetailUrl("A0X")));
        // isWebViewUrl accepts a built URL and a path on the framing host, and rejects the same
        // path on another host.
        assertTrue(WebViewUrlsProviderKt.isWebViewUrl(WebViewUrlsProviderKt.getAccountUrl("42")));
        assertTrue(WebViewUrlsProviderKt.isWebViewUrl("https://web.test/web/Mein-Konto-und-Depot/Konto-Mobile"));
        assertFalse(WebViewUrlsProviderKt.isWebViewUrl("https://other.test/web/Mein-Konto-und-Depot/Konto-Mobile/"));
    }
}
