/*
 * Runs the app's facades and services against StreamingServerStandIn and RestServerStandIn. Before
 * each test, both servers start, the network connector opens from the stored connection
 * configuration and a handshake must succeed; afterwards the session is invalidated and both
 * servers stop. Login answers, request callbacks, device registry codes and price updates all go
 * into one answers queue. await drains that queue and idles the Robolectric main looper between
 * polls, so callbacks posted to the looper run. The tests cover a refused then accepted login
 * followed by an accounts request, a 2503 refusal, device registration after the privacy consent,
 * and a price subscription whose value must change.
 */
package de.melretix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melretix.core.CBLoginCredentials;
import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.deviceregistry.DeviceRegistry;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.factory.ServiceFactory;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.business.request.GetAccountsRequestBm;
import de.melretix.module.accounts.model.business.response.AccountBm;
import de.melretix.module.accounts.model.business.response.ClientInfoBm;
import de.melretix.module.login.CBLoginFacade;
import de.melretix.module.login.CBLoginFacadeFactory;
import de.melretix.module.login.model.business.LoginResponseBm;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater;
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener;
import de.melretix.privacyconsent.interactor.PrivacyConsentServices;
import de.melretix.settings.SettingsJobsTest.Session;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/**
 * The app's facades and services against the streaming server stand-in: the connection from the
 * connection properties, the handshake, the login (refused, then accepted), a customer request and
 * a price topic.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingServerJobsTest {

    /**
     * Shared by every callback in the class; JUnit builds a new instance for each test, so each
     * test starts with an empty queue.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        CCAuthenticationManager.getDefaultManager().invalidateUserSession(); // logged out, as the app starts
        // prices move every millisecond, also while a subscription is announced
        System.setProperty(StreamingServerStandIn.TICK_PROPERTY, "1");
        StreamingServerStandIn.start();
        RestServerStandIn.start();
        CCNetworkUtil.Companion.setConnectedState(true);
        // After connect, the loop checks isConnected every 50 ms, up to 400 times (about 20
        // seconds), and then goes on whether or not the link is up.
        CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
        connector.connect();
        for (int i = 0; i < 400 && !connector.isConnected(); i++) {
            Thread.sleep(50);
        }
        // The handshake must succeed before any test runs; await returns the AppStartupEventBm, an
        // error or "no answer", and the assertion message prints whichever came.
        CoreServiceFactory.INSTANCE.getHandshakeInteractor().requestHandshake(callback());
        Object handshake = await();
        assertTrue(String.valueOf(handshake), handshake instanceof AppStartupEventBm && ((AppStartupEventBm) handshake).isSuccessful());
    }

    @After
    public void stop() {
        // Logging out here as well as in setup keeps one test's session out of the next; clearing
        // the tick property stops later tests from inheriting the 1 ms tick.
        CCAuthenticationManager.getDefaultManager().invalidateUserSession(); // the app's logout
        StreamingServerStandIn.stop();
        RestServerStandIn.stop();
        System.clearProperty(StreamingServerStandIn.TICK_PROPERTY);
    }

    /**
     * The 120-second timeout exceeds await's limit of about 36 seconds per answer, 600 rounds of a
     * 50 ms poll plus 10 ms of looper idling.
     */
    @Test(timeout = 120000)
    public void requestsAreAnsweredFromTheDataSet() throws Exception {
        // the handshake's configuration points the REST services at the REST stand-in
        assertEquals(System.getProperty("standin.rest.url") + "wemo/", CBConfigHelper.getInstance().getWemoRestApiUrl());

        CBLoginFacade login = CBLoginFacadeFactory.INSTANCE.getLoginFacade();
        CBLoginFacade.CBLoginUICallBack callback = loginAnswers();
        // Customer 1234567890 with the wrong PIN 99999 is refused through onResponseFail with code
        // 2500; the same customer with 12345 then gets a LoginResponseBm.
        login.sendLoginRequest(callback, "1234567890", "99999", "test");
        assertEquals("refused 2500", await());
        login.sendLoginRequest(callback, "1234567890", "12345", "test");
        assertTrue(await() instanceof LoginResponseBm);

        // Runs after the accepted login and sends the device id held by CBLoginCredentials.
        AccountsServiceFactory.INSTANCE.getAccountServices().getAccounts(
            new GetAccountsRequestBm(false, CBLoginCredentials.getDeviceId()), callback());
        Object accounts = await();
        assertTrue(String.valueOf(accounts), accounts instanceof ClientInfoBm);
        AccountBm giro = ((ClientInfoBm) accounts).getAccounts().get(0);
        assertEquals("0400123456", giro.getAccountNumber());
        // compareTo is used because BigDecimal.equals also compares scale, so 2450.350 would fail
        // equals yet match here.
        assertEquals(0, giro.getAccountBalance().compareTo(new java.math.BigDecimal("2450.35")));
    }

    @Test(timeout = 120000)
    public void priceTopicDeliversTheValueThenItsMoves() throws Exception {
        CBMarketDataParams sapOnXetra = new CBMarketDataParams();
        // The security is addressed by a notation id, and the CBMarketSecurity given to the
        // updater carries the same code.
        sapOnXetra.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION");
        sapOnXetra.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, "9385813");
        CBMarketSecurity sap = new CBMarketSecurity();
        sap.setSecurityCode("9385813");
        CBMarketDataMediatorImpl.Companion.getInstance().subscribePrice(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
            Collections.singletonList(sapOnXetra), new CBPriceUpdater(new IUpdateListener() {
                @Override
                public void onUpdate(CBMarketDataConst.COMPONENT component, Object data, Object response) {
                    // Each update adds the price read from the response; a failure adds the string
                    // "error" instead.
                    answers.add(((CBMarketSecurity) response).getPrice());
                }

                @Override
                public void onError(CBMarketDataConst.COMPONENT component) {
                    answers.add("error");
                }
            }, sap, true));
        Object first = await();
        assertTrue(String.valueOf(first), first instanceof Double);
        Object moved;
        // Updates equal to the first price are skipped until a different value arrives; if await
        // returns "no answer", the loop ends and the Double check fails with that text.
        do {
            moved = await();
        } while (first.equals(moved));
        assertTrue(String.valueOf(moved), moved instanceof Double);
        // Unsubscribing ends the price updates for this component when the test finishes.
        CBMarketDataMediatorImpl.Companion.getInstance().unsubscribe(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER);
    }

    private <T> RequestCallback<T, ErrorResponseBm> callback() {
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

    /** The next answer, while the main looper runs (callbacks may be posted to it). */
    private Object await() throws InterruptedException {
        // Each round polls for 50 ms and then runs the main looper for 10 ms; after 600 empty
        // rounds the marker string is returned, so asserts fail with a readable value.
        for (int i = 0; i < 600; i++) {
            Object answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return "no answer";
    }

    /**
     * A first start registers the device when the privacy consent is accepted, before any login; after the login the
     * device binding (with a TAN) and the push registration (with FCM's token) add their purposes to that device.
     */
    @Test(timeout = 120000)
    public void deviceOfTheConsentStepIsBoundAfterTheLogin() throws Exception {
        PrivacyConsentServices consent = ServiceFactory.INSTANCE.getPrivacyConsentServices();
        // Accepting the consent and checking the sync start a device registration before any
        // login; Session.idle waits until a consentId is stored.
        consent.acceptConsent(System.currentTimeMillis(), 1);
        consent.checkSyncRequired();
        assertTrue(Session.idle(() -> !CoreServiceFactory.INSTANCE.getPreferenceStorage().getString("consentId").isEmpty()));
        // the consent's registration names the device by its own id and carries no device description (no id as app version)
        String devices = String.valueOf(StreamingServerStandIn.bank().data.get("devices"));
        assertTrue(devices, devices.contains("\"deviceId\":\"" + CoreServiceFactory.INSTANCE.getDeviceSecret().getAdvertisingId() + "\"")
            && devices.contains("\"appVersion\":\"\""));
        Session.logIn();

        // After Session.logIn, the authentication registry binds the device with TAN 123456, then
        // the service registry adds the push token. Each call must report SUCCESS through the code
        // its lambda adds.
        AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().registerDevice("123456", (action, code, error) -> answers.add(code), "");
        assertEquals(DeviceRegistry.StatusCode.SUCCESS, await());
        ServiceFactory.INSTANCE.getDeviceRegistry().registerDevice("", (action, code, error) -> answers.add(code), "fcm-token");
        assertEquals(DeviceRegistry.StatusCode.SUCCESS, await());
    }

    /** The data set's second customer must change the PIN: the login is answered with 2503, which takes the app to the PIN change. */
    @Test(timeout = 120000)
    public void pinThatMustBeChangedRefusesTheLoginWith2503() throws Exception {
        // Customer 2345678901 with PIN 24680 must be refused with 2503, which arrives through
        // onResponseFail.
        CBLoginFacadeFactory.INSTANCE.getLoginFacade().sendLoginRequest(loginAnswers(), "2345678901", "24680", "test");
        assertEquals("refused 2503", await());
    }

    /** Puts each answer of a login into the answers: the response, "refused <code>" or "error <error>". */
    private CBLoginFacade.CBLoginUICallBack loginAnswers() {
        // Each answer becomes one queue entry, so tests compare strings such as "refused 2500"
        // without casting.
        return new CBLoginFacade.CBLoginUICallBack() {
            @Override
            public void onError(Object error) {
                answers.add("error " + error);
            }

            @Override
            public void onResponseFail(String errorDescription, String errorCode) {
                answers.add("refused " + errorCode);
            }

            @Override
            public void onResponseReceive(LoginResponseBm response) {
                answers.add(response);
            }
        };
    }
}
