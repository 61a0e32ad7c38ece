/*
 * Checks core-layer behaviour straight against its helpers and singletons, without opening
 * screens. It covers German number and date formatting, input validation, feature toggles, the
 * handshake with its stored configuration, request headers per frontend, response parsing and the
 * device secret. Most tests call static helpers or INSTANCE objects and assert on their output.
 * Tests that change shared state (the default time zone, toggles, the frontend login map) undo it
 * in finally blocks or switch the toggles back on at their end. The handshake test alone calls
 * connect, which starts StreamingServerStandIn and waits for the app's connector.
 */
package de.melretix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.handshake.api.HandshakeInteractor;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.handshake.model.service.request.HandshakeRequest;
import de.melretix.core.network.CBErrorResponse;
import de.melretix.core.network.CBRequestMessage;
import de.melretix.core.network.CBResponseHandler;
import de.melretix.core.network.NetworkHelper;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.network.model.FrontendId;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.core.utilities.DateUtils;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.core.utilities.Validators;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.keystore.AndroidKeyStoreStandIn;
import standin.stream.StreamingServerStandIn;

/** The rules of the core layer that the app's jobs rest on: formatting, input checks, configuration, storage. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Runs after every test, including those that never called connect.
     */
    @After
    public void stopServer() {
        StreamingServerStandIn.stop();
    }

    @Test
    public void amountsAreFormattedAndParsedTheGermanWay() {
        // Thousands are grouped with a point and decimals follow a comma, so 1234.5 becomes
        // 1.234,50 with two places.
        assertEquals("1.234,50", FormatterUtils.formatTwoDecimals(1234.5));
        // NaN is not printed as a number but as n.a.
        assertEquals("n.a.", FormatterUtils.formatTwoDecimals(Double.NaN));
        assertEquals("+1,20", FormatterUtils.formatSignedAmount(1.2));
        assertEquals("1,2346", FormatterUtils.formatFourDecimals(1.23456));
        assertEquals("1,50 Mio. EUR", FormatterUtils.formatMillions(1500000, "EUR"));
        assertEquals("1.234,50 EUR", FormatterUtils.formatEuroAmount(1234.5));
        // Parsing drops the grouping point and the currency suffix, so "1.234,56 EUR" gives
        // 1234.56. Both n.a. and a blank string give 0.0 instead of failing.
        assertEquals(1234.56, FormatterUtils.parseDoubleValue("1.234,56 EUR"), 0.0);
        assertEquals(0.0, FormatterUtils.parseDoubleValue("n.a."), 0.0);
        assertEquals(0.0, FormatterUtils.parseDoubleValue("   "), 0.0);
        assertEquals(-1234.5, FormatterUtils.parseLocalizedDouble("-1.234,5"), 0.0);
        // Splits the string into blocks of the given length joined by spaces, so DE1234567890 in
        // fours becomes DE12 3456 7890.
        assertEquals("DE12 3456 7890", FormatterUtils.groupIntoChunks("DE1234567890", 4));
        // Unlike the German formatters above, normalizeAmount keeps the decimal point and pads to
        // two places, so 12.5 becomes 12.50.
        assertEquals("12.50", FormatterUtils.normalizeAmount("12.5"));
        // Rounds to two places, prefixes the sign and appends % without a space, so 3.456 becomes
        // +3,46%.
        assertEquals("+3,46%", FormatterUtils.formatPercent(3.456f));
        // an unchanged value is neither up nor down
        assertEquals("0,00 %", CCColorUtil.INSTANCE.formatSignedValue(0.0, true).toString());
    }

    @Test
    public void datesAreConvertedBetweenFormats() {
        // The arguments are the input pattern, the output pattern and the text. Text that does not
        // parse gives an empty string, or the fallback passed as fourth argument.
        assertEquals("05.03.2024", CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", "2024-03-05"));
        assertEquals("", CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", "n.a."));
        assertEquals("-", CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", "gestern", "-"));
        assertEquals("05.03.2024 13:00", CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy HH:mm", "2024-03-05T12:00:00+0000"));
        // Counts from the epoch: 86400000 ms is exactly one day, giving 1970-01-02.
        assertEquals("1970-01-02", CCDateFormatter.formatMillis(86400000L, "yyyy-MM-dd"));

        // In the afternoon too, today's date is today and tomorrow's is tomorrow.
        final TimeZone zone = TimeZone.getDefault();
        // Picks a whole-hour offset that makes local time about 15:00 now. With UTC hour 9: (15 -
        // 9 + 36) % 24 - 12 = 18 - 12 = 6, and 9 + 6 = 15. With hour 20: 31 % 24 - 12 = -5, and 20
        // - 5 = 15. The +36 keeps the left operand of % positive, so the result stays within
        // -12..11.
        final int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
        // Replaces the JVM-wide default zone, which the SimpleDateFormat below reads; the finally
        // block restores it so other tests are not shifted.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "afternoon"));
        try {
            final SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
            // daysFromToday takes a dd.MM.yyyy string: today's date gives 0, and the date 24 hours
            // ahead gives 1.
            assertEquals(0, DateUtils.daysFromToday(day.format(new Date())));
            assertEquals(1, DateUtils.daysFromToday(day.format(new Date(System.currentTimeMillis() + 86400000L))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void inputIsChecked() {
        // The whole string must match the regex: an umlaut falls within the accented letter
        // ranges, while a trailing digit makes it fail.
        assertTrue(Validators.INSTANCE.matchesPattern("Müller", "[A-Za-zÀ-ÖØ-öø-ÿ ]+"));
        assertFalse(Validators.INSTANCE.matchesPattern("Müller1", "[A-Za-zÀ-ÖØ-öø-ÿ ]+"));
        assertTrue(Validators.INSTANCE.isValidEmail("max@example.de"));
        // An address with nothing after the @ is rejected.
        assertFalse(Validators.INSTANCE.isValidEmail("max@"));
    }

    @Test
    public void featureTogglesComeFromTheAssetAndTheHandshakeOverridesThem() {
        final CBFeatures features = CBFeatures.getInstance();
        assertTrue(AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.CHANGE_PIN));
        assertTrue(AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.ANALYZES_TAB));
        // overrideToggles takes names mapped to states. "OFF" switches CHANGE_PIN off, and
        // AppFeatureConfiguration sees the change at once.
        features.overrideToggles(Collections.singletonMap("CHANGE_PIN", "OFF"));
        assertFalse(AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.CHANGE_PIN));
        // An unknown toggle name reads as disabled instead of raising an error.
        assertFalse(features.isEnabled("NO_SUCH_TOGGLE"));
        // Switches CHANGE_PIN back on so that later tests see the toggle as it started.
        features.enable("CHANGE_PIN");
    }

    /**
     * The timeout bounds the whole test: the connect loops plus two waits of up to 30 seconds each
     * for handshake answers.
     */
    @Test(timeout = 60000)
    public void handshakeConfiguresTheAppAndIsKeptForTheNextStart() throws Exception {
        connect();
        // The callback puts either the result or the error into this queue, so the test can wait
        // with a timed poll. On timeout poll gives null, which assertStarted reports as a failure.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        final RequestCallback<AppStartupEventBm, ErrorResponseBm> callback = new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
            @Override
            public void onResult(AppStartupEventBm result) {
                answers.add(result);
            }

            @Override
            public void onError(ErrorResponseBm error) {
                answers.add(error);
            }
        };
        final PreferenceStorage storage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        // With the stored bundle version removed, the first handshake runs without one, and
        // afterwards the version must be stored again.
        storage.remove("config_bundle_version");
        final HandshakeInteractor handshake = CoreServiceFactory.INSTANCE.getHandshakeInteractor();
        handshake.requestHandshake(callback);
        assertStarted(answers.poll(30, TimeUnit.SECONDS));
        final CBConfigHelper config = CBConfigHelper.getInstance();
        assertTrue(config.getHandshakeValue("NEWS_URL").endsWith("/news/"));
        // Fees are looked up by two keys, and a pair with no entry gives n.a. rather than null.
        assertEquals("3,95 EUR", config.getFees("TGT", "STOCKS"));
        assertEquals("n.a.", config.getFees("TGT", "BONDS"));
        assertTrue(config.isDeviceBindingEnabled());
        assertTrue(config.isPhotoCashTransferEnabled());
        assertFalse(config.isSavingsGoalEnabled());
        assertTrue(config.isPfmEnabled());
        assertEquals("stand-in-api-key", config.getWemoRestApiKey());
        assertFalse(config.getIndices().isEmpty());
        assertFalse(storage.getString("config_bundle_version").isEmpty());

        // Re-initialising from the same storage and handshaking again covers a later start with a
        // stored bundle version. The news URL and the privacy consent version must then be set.
        CBConfigHelper.initialize(storage);
        handshake.requestHandshake(callback);
        assertStarted(answers.poll(30, TimeUnit.SECONDS));
        assertTrue(config.getHandshakeValue("NEWS_URL").endsWith("/news/"));
        assertEquals(1, config.getPrivacyConsentVersion());
        // Switches DEVICE_BINDING and APP_RATING on at the end, so later tests find them enabled.
        CBFeatures.getInstance().enable("DEVICE_BINDING");
        CBFeatures.getInstance().enable("APP_RATING");
    }

    @Test
    public void requestsCarryTheCustomerAndTheLoginOfTheirFrontend() {
        // The map is shared static state. The app login is taken out and a timestamp is put in for
        // XS2A; the finally block removes XS2A and puts the app login back only if there was one.
        final Map<FrontendId, String> logins = CBLoginCredentials.getFrontendIdMap();
        final String appLogin = logins.remove(FrontendId.UA_ANDROID);
        logins.put(FrontendId.XS2A_ANDROID, "1700000000000");
        try {
            final HandshakeRequest tpp = new HandshakeRequest();
            final HandshakeRequest app = new HandshakeRequest();
            // sendWithOptions writes the customer number, the frontend's name and that frontend's
            // login timestamp into the request's header.
            NetworkHelper.INSTANCE.sendWithOptions("4711000123", new CBRequestMessage(tpp, null), -1, FrontendId.XS2A_ANDROID);
            NetworkHelper.INSTANCE.sendWithOptions(null, new CBRequestMessage(app, null), -1, FrontendId.UA_ANDROID);
            assertEquals("4711000123", tpp.getHeader().getCrmCustomerNo());
            assertEquals("XS2A_ANDROID", tpp.getHeader().getFrontendId());
            assertEquals("1700000000000", tpp.getHeader().getLoginTimestamp());
            // Within one request, imei and uuid are equal; across the two requests, uuid and
            // request id both differ.
            assertEquals(tpp.getHeader().getImei(), tpp.getHeader().getUuid());
            // With no login stored for UA_ANDROID, the header's login timestamp is "1".
            assertEquals("1", app.getHeader().getLoginTimestamp());
            assertNotEquals(tpp.getHeader().getUuid(), app.getHeader().getUuid());
            assertNotEquals(tpp.getHeader().getRequestId(), app.getHeader().getRequestId());
        } finally {
            logins.remove(FrontendId.XS2A_ANDROID);
            if (appLogin != null) {
                logins.put(FrontendId.UA_ANDROID, appLogin);
            }
        }
    }

    @Test
    public void answersReachTheCallerWithoutAHandlerAndAnErrorPageEndsInOnError() {
        // Even without a handler, parsing {} as a success yields a non-null first element of the
        // returned pair.
        assertNotNull(new CBRequestMessage(new HandshakeRequest(), null).parseResponse("{}", "success").getFirst());
        // an error answer that is no JSON, such as a gateway's page
        final StringBuilder calls = new StringBuilder();
        final CBRequestMessage message = new CBRequestMessage(new HandshakeRequest(), new CBResponseHandler<Object>() {
            @Override
            public void requestDidSucceed(CBRequestMessage requestMessage, Object response) {
                calls.append("success ");
            }

            @Override
            public void requestDidFailWithError(CBRequestMessage requestMessage, List<CBErrorResponse> errors) {
                calls.append("error ");
            }

            @Override
            public void onError(CBRequestMessage requestMessage) {
                calls.append("onError ");
            }
        });
        // An error body that is not JSON gives a null second element. Of the handler's methods
        // only onError is called, as the single "onError " entry in calls shows.
        assertNull(message.parseResponse("<html><body>502 Bad Gateway</body></html>", "error").getSecond());
        assertEquals("onError ", calls.toString());
    }

    @Test
    public void deviceSecretKeepsItsIds() {
        AndroidKeyStoreStandIn.install();
        final String id = CoreServiceFactory.INSTANCE.getDeviceSecret().getAdvertisingId();
        // Reading the advertising id twice gives the same value, so it is created once and then
        // kept.
        assertEquals(id, CoreServiceFactory.INSTANCE.getDeviceSecret().getAdvertisingId());
        // A value put into the secured storage under APP_INSTANCE_IDENTIFIER_ENCRYPTED is what
        // getEncryptedAppInstanceId then returns.
        CoreServiceFactory.INSTANCE.getSecuredPreferenceStorage().putString("APP_INSTANCE_IDENTIFIER_ENCRYPTED", "instance-1");
        assertEquals("instance-1", CoreServiceFactory.INSTANCE.getDeviceSecret().getEncryptedAppInstanceId());
    }

    private static void assertStarted(Object answer) {
        // Fails with the answer's text as message if the answer is null after a timeout, an
        // ErrorResponseBm, or an unsuccessful startup event.
        assertTrue(String.valueOf(answer), answer instanceof AppStartupEventBm && ((AppStartupEventBm) answer).isSuccessful());
    }

    /**
     * Starts the stand-in where the app's connection settings point and opens a new session of the app
     * (a session of a stand-in started before is closed with it).
     */
    public static void connect() throws Exception {
        // The connector is built from the stored connection config, the same one the app uses.
        final CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
        final boolean wasConnected = connector.isConnected();
        StreamingServerStandIn.start();
        // If a connection was open before the server restart, this waits up to 100 × 100 ms = 10 s
        // for the connector to drop it, so that connect below opens a new session.
        for (int i = 0; i < 100 && wasConnected && connector.isConnected(); i++) {
            Thread.sleep(100);
        }
        CCNetworkUtil.Companion.setConnectedState(true);
        connector.connect();
        // Waits up to 200 × 100 ms = 20 s for the connection and then asserts it, so a failed
        // start fails here and not later in the caller.
        for (int i = 0; i < 200 && !connector.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue(connector.isConnected());
    }
}
