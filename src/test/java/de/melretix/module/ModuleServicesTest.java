/*
 * Exercises domain services directly, without screens: instant search and a secured alert request
 * over the connection that CoreRulesTest.connect sets up, Gson mapping of market data codes, the
 * search history and news stores built from the PreferenceStorage, and two response mappers.
 * Asynchronous results reach the tests through RequestCallback instances built by answerTo. Each
 * callback pushes either the result or the ErrorResponseBm into a BlockingQueue, and the test
 * polls that queue with a timeout. The streaming server is stopped after every test, so each
 * networked test calls CoreRulesTest.connect first.
 */
package de.melretix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import de.melretix.core.CoreRulesTest;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.network.model.ServiceErrors;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.session.CBSessionManager;
import de.melretix.core.session.SessionManager;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.module.cbnews.service.impl.CBNewsDaoServiceImpl;
import de.melretix.module.cbnews.service.impl.CBNewsParser;
import de.melretix.module.devicebinding.mapper.UnRegisterDeviceResponseMapper;
import de.melretix.module.devicebinding.model.service.response.EsbCnsUnRegisterDeviceResponse;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.constant.CBCurrency;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.module.marketdata.v2.service.models.MWSecurityType;
import de.melretix.module.mdalerts.service.MarketDataAlertServiceDiffusionImpl;
import de.melretix.module.products.mapper.response.AddressValidationResponseMapper;
import de.melretix.module.products.model.business.response.AddressValidationResult;
import de.melretix.module.products.model.service.response.MWAddressValidationResponse;
import de.melretix.module.search.v2.CBSearchMediator;
import de.melretix.module.search.v2.domain.impl.CBSearchMediatorImpl;
import de.melretix.module.search.v2.service.dao.CBSearchHistoryDao;
import de.melretix.module.search.v2.service.dao.impl.CBSearchHistoryDaoImpl;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stream.StreamingServerStandIn;

/** The domain services the app's jobs use, over the streaming server stand-in and the app's own databases. */
@RunWith(RobolectricTestRunner.class)
public class ModuleServicesTest {

    /**
     * Runs after every test, whether or not that test connected, so no test inherits the server of
     * the one before.
     */
    @After
    public void stopServer() {
        StreamingServerStandIn.stop();
    }

    /**
     * The timeout bounds the whole test; each poll below waits up to 30 seconds, so two polls fit
     * within the 60.
     */
    @Test(timeout = 60000)
    public void instantSearchMapsTheAnswerAndTheRefusal() throws Exception {
        CoreRulesTest.connect();
        // One queue serves both requests, because answerTo adds results and errors alike; the
        // casts below depend on which kind the server sends for each query.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        final RequestCallback<List<CBMarketSecurity>, ErrorResponseBm> callback = answerTo(answers);
        CBSearchMediatorImpl.getDefault(CoreServiceFactory.INSTANCE.getPreferenceStorage()).sendInstantSearchRequest("siemens", callback);
        // If nothing arrives within 30 seconds, poll returns null, and assertNotNull reports that
        // as the failure.
        final List<?> found = (List<?>) answers.poll(30, TimeUnit.SECONDS);
        assertNotNull(found);
        // The query must match exactly one security in the server's data, identified by its ISIN
        // and mapped to SecurityType.STOCKS.
        assertEquals(1, found.size());
        final CBMarketSecurity siemens = (CBMarketSecurity) found.get(0);
        assertEquals("DE0007236101", siemens.getIsin());
        assertEquals(SecurityType.STOCKS, siemens.getSecurityType());

        // A blank query is sent as is; the server's refusal must arrive through onError as
        // BACKEND_ERROR with the code SEARCH.
        CBSearchMediatorImpl.getDefault(CoreServiceFactory.INSTANCE.getPreferenceStorage()).sendInstantSearchRequest(" ", callback);
        final ErrorResponseBm refused = (ErrorResponseBm) answers.poll(30, TimeUnit.SECONDS);
        assertNotNull(refused);
        assertEquals(ServiceErrors.BACKEND_ERROR, refused.getErrorType());
        assertEquals("SEARCH", refused.getErrorCode());
    }

    @Test(timeout = 60000)
    public void securedRequestWithoutLoginReportsTheExpiredSession() throws Exception {
        CoreRulesTest.connect();
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // The cast relies on the companion returning a CBSessionManager; its current handler is
        // saved so the finally block can put it back.
        final CBSessionManager sessions = (CBSessionManager) CBSessionManager.Companion.getSessionManager();
        final SessionManager.EventHandler appHandler = sessions.getEventHandler();
        // The replacement handler records only expiry and ignores warnings, so the queue holds
        // just the error and then the string "expired", in that order.
        sessions.setEventHandler(new SessionManager.EventHandler() {
            @Override
            public void onSessionExpiryWarning() {
            }

            @Override
            public void onSessionExpired() {
                answers.add("expired");
            }
        });
        try {
            // No login happened in this test, so this secured request must fail: first onError
            // with code -2, then the expiry notice from the handler.
            new MarketDataAlertServiceDiffusionImpl(AppConfiguration.INSTANCE).fetchClientAlertSummary(answerTo(answers));
            final ErrorResponseBm error = (ErrorResponseBm) answers.poll(30, TimeUnit.SECONDS);
            assertEquals("-2", error.getErrorCode());
            assertEquals("expired", answers.poll(30, TimeUnit.SECONDS));
        } finally {
            // Restoring the saved handler keeps this test's handler from outliving it in the
            // session manager.
            sessions.setEventHandler(appHandler);
        }
    }

    @Test
    public void marketDataCodesAreReadInEachFormTheServerSends() {
        final Gson gson = new Gson();
        // Gson reads MWSecurityType from its lower-case name or from a numeric string, so
        // "commodities" and "3" give the same constant.
        assertEquals(MWSecurityType.COMMODITIES, gson.fromJson("\"commodities\"", MWSecurityType.class));
        assertEquals(MWSecurityType.COMMODITIES, gson.fromJson("\"3\"", MWSecurityType.class));
        assertEquals(MWSecurityType.SECURITIES, gson.fromJson("\"securities\"", MWSecurityType.class));
        assertEquals(CBCurrency.USD, CBCurrency.fromValue("USD"));
        // For bonds the unit PERCENT becomes the sign %, while an index with no unit gets an empty
        // string even though EUR is passed.
        assertEquals("%", CBMarketDataUtils.getFilteredCurrency(SecurityType.BONDS, "PERCENT", CBCurrency.EUR));
        assertEquals("", CBMarketDataUtils.getFilteredCurrency(SecurityType.INDICES, null, CBCurrency.EUR));
    }

    @Test
    public void searchHistoryKeepsTheLatestSecuritiesOnce() {
        final PreferenceStorage storage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        final CBSearchHistoryDao history = CBSearchHistoryDaoImpl.getDefault(storage);
        // The history persists in preference storage across tests, so it is emptied first;
        // leftover entries would change the counts and the order checked below.
        for (CBMarketSecurity stored : history.findSearchHistoryFromDB()) {
            history.deleteSecurityFromDB(stored);
        }
        final CBSearchMediator search = CBSearchMediatorImpl.getDefault(storage);
        search.saveHistory(security("DE0007236101", "Siemens", SecurityType.STOCKS));
        search.saveHistory(security("DE0008469008", "DAX", SecurityType.INDICES));
        // Saving the same ISIN again adds no row: the list still holds two entries, and Siemens
        // comes first because it was saved last.
        search.saveHistory(security("DE0007236101", "Siemens", SecurityType.STOCKS));
        List<CBMarketSecurity> saved = search.getHistoryData();
        assertEquals(2, saved.size());
        assertEquals("Siemens", saved.get(0).getShortName());
        assertEquals(SecurityType.STOCKS, saved.get(0).getSecurityType());
        assertEquals("DE0008469008", saved.get(1).getIsin());

        for (int i = 0; i < 15; i++) {
            // Integer.toString(i, 36) gives one character, 0 to 9 and then a to e, so all 15 ISINs
            // differ; the type is null, so a security without a type is saved as well.
            search.saveHistory(security("DE000000000" + Integer.toString(i, 36), "Papier " + i, null));
        }
        saved = search.getHistoryData();
        // After 17 distinct saves only 15 remain, newest first: the two earlier securities were
        // dropped, Papier 14 leads and Papier 0 is last.
        assertEquals(15, saved.size());
        assertEquals("Papier 14", saved.get(0).getShortName());
        assertEquals("Papier 0", saved.get(14).getShortName());
    }

    @Test
    public void newsFeedIsStoredOnceNewestFirstAndKeptToAHundred() {
        final PreferenceStorage storage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        final StringBuilder feed = new StringBuilder();
        // Hours 1 to 101 are appended in ascending time, so the oldest item comes first in the
        // feed.
        for (int hour = 1; hour <= 101; hour++) {
            feed.append(newsItem(hour));
        }
        // parse must return true for the full feed, and false for a second feed holding only hour
        // 101, an item that is already stored.
        assertTrue(CBNewsParser.INSTANCE.parse(rss(feed.toString()), 0, null, storage));
        assertFalse(CBNewsParser.INSTANCE.parse(rss(newsItem(101)), 0, null, storage));
        final List<CBNews> stored = CBNewsDaoServiceImpl.Companion.getInstance(false, storage).getNews(null, null, null);
        // 101 items went in and 100 remain, newest first: hour 101 leads, and hour 1, the oldest,
        // is the one dropped. The ISIN_ prefix of the category does not appear in the ISIN list.
        assertEquals(100, stored.size());
        assertEquals("Nachricht 101", stored.get(0).getTitle());
        assertEquals("Nachricht 2", stored.get(99).getTitle());
        assertEquals(Collections.singleton("DE0007236101"), stored.get(0).getISINList());
    }

    /** A callback that puts the result or the error into the queue. */
    private static <T> RequestCallback<T, ErrorResponseBm> answerTo(BlockingQueue<Object> answers) {
        // The method is generic so one helper fits any result type; the queue is typed Object, and
        // callers cast what they poll.
        return new RequestCallback<T, ErrorResponseBm>() {
            @Override
            public void onResult(T result) {
                answers.add(result);
            }

            @Override
            public void onError(ErrorResponseBm error) {
                answers.add(error);
            }
        };
    }

    private static String newsItem(int hour) {
        // Uses the RSS pubDate pattern with English day and month names, so the output does not
        // depend on the default locale.
        final SimpleDateFormat rssDate = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // Each hour adds 3600000 ms to the fixed base instant, so item n is n hours after it, and
        // a higher hour is newer.
        return "<item><title>Nachricht " + hour + "</title><description>Text</description><pubDate>"
            + rssDate.format(new Date(946728000000L + hour * 3600000L)) + "</pubDate><category>ISIN_DE0007236101</category></item>";
    }

    private static String rss(String items) {
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>" + items + "</channel></rss>";
    }

    /**
     * Sets only the ISIN, short name and type, the fields the history test reads back.
     */
    private static CBMarketSecurity security(String isin, String name, SecurityType type) {
        final CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin(isin);
        security.setShortName(name);
        security.setSecurityType(type);
        return security;
    }

    /** The street the address forms compare and offer is the validated one, with its house number (h21b). */
    @Test
    public void validatedAddressKeepsTheHouseNumberInItsStreet() {
        // the address check's answer as the server sends it for "Königstraße 12"
        final MWAddressValidationResponse answer = new Gson().fromJson("{\"returnCodeText\":\"OK\",\"result\":[{\"cityName\":"
            + "\"Nürnberg\",\"countryCode\":\"DE\",\"hitCnt\":1,\"hitId\":1,\"houseNumber\":\"12\",\"postCode\":\"90402\","
            + "\"returnCode\":\"OK\",\"streetName\":\"Königstraße 12\",\"streetOnly\":\"Königstraße\"}]}", MWAddressValidationResponse.class);
        // In the first suggestion, streetName keeps the house number and streetOnly holds the bare
        // street.
        final AddressValidationResult first = new AddressValidationResponseMapper().transform(answer).getSuggestedAddressList().get(0);
        assertEquals("Königstraße 12", first.getStreetName());
        assertEquals("Königstraße", first.getStreetOnly());
        assertEquals("90402", first.getPostCode());
    }

    /** An unregistration is done only when the answer confirms it; no answer is no success. */
    @Test
    public void unregistrationWithoutAnAnswerIsNotDone() {
        // A null response maps to the status FALSE rather than an exception, while a response
        // built with true maps to TRUE.
        assertEquals(Boolean.FALSE, new UnRegisterDeviceResponseMapper().transform(null).getStatus());
        assertEquals(Boolean.TRUE, new UnRegisterDeviceResponseMapper().transform(new EsbCnsUnRegisterDeviceResponse(true)).getStatus());
    }
}
