package de.melretix.tradingcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.authentication.AccountsInfoCache;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.module.login.CBLoginFacade;
import de.melretix.module.login.CBLoginFacadeFactory;
import de.melretix.module.login.model.MWServiceOperationMode;
import de.melretix.module.login.model.business.LoginResponseBm;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tradingcore.base.model.service.request.MWExAnteOrderCostDetailedRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/** The trading base under the order mask: the market venue chosen in the venue selector is the order's exchange. */
@RunWith(RobolectricTestRunner.class)
public class TradingcoreJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void marketVenueChosenForTheOrder() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        MarketApp.tap(activity.findViewById(R.id.row_container));
        MarketApp.idle();
        Dialog venues = ShadowDialog.getLatestDialog();
        ListView list = venues.findViewById(R.id.list_market_venue);
        MarketApp.waitForText(list, "Tradegate");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MarketApp.texts(list.getChildAt(i)).contains("Tradegate")) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        MarketApp.idle();
        assertEquals("Tradegate", ((TextView) activity.findViewById(R.id.cb_order_add_merge_layout_part1_value_text)).getText().toString());
    }

    /** The detailed ex-ante cost request goes out with the cost id it is made for. */
    @Test
    public void detailedCostRequestCarriesItsCostId() {
        MWExAnteOrderCostDetailedRequest request = new MWExAnteOrderCostDetailedRequest();
        request.setCostId("K1");
        assertEquals("K1", JsonParser.parseString(new Gson().toJson(request)).getAsJsonObject().get("1").getAsString());
    }

    /**
     * The app as its user has it, for the market parts' tests: both server stand-ins, the streaming session
     * with its handshake, the main screen and, when asked, the test customer logged in through the app's
     * login facade (user number, PIN, then the TAN of the second factor).
     */
    public static final class MarketApp {

        /** The main screen's lifecycle, e.g. to pause it under a popup. */
        public static ActivityController<CCMainActivity> main;

        private MarketApp() {
        }

        public static CCMainActivity start(boolean login) throws Exception {
            resetMainThreadPoster();
            // a device has been up a while when its user opens the app: the app's tap debouncing counts from there
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
            StreamingServerStandIn.start();
            RestServerStandIn.start();
            // what the system's default-network callback reports on a device; Robolectric sends none
            CCNetworkUtil.Companion.setConnectedState(true);
            CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
            connector.connect();
            waitFor(connector::isConnected);
            AtomicReference<Object> handshake = new AtomicReference<>();
            CoreServiceFactory.INSTANCE.getHandshakeInteractor().requestHandshake(new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
                @Override
                public void onResult(AppStartupEventBm result) {
                    handshake.set(result);
                }

                @Override
                public void onError(ErrorResponseBm error) {
                    handshake.set(error);
                }
            });
            waitFor(() -> handshake.get() != null);
            assertTrue(String.valueOf(handshake.get()), handshake.get() instanceof AppStartupEventBm);
            main = Robolectric.buildActivity(CCMainActivity.class).setup();
            CCMainActivity activity = main.get();
            idle();
            if (login) {
                login();
            }
            return activity;
        }

        /**
         * Robolectric empties the main looper after each test. A message of EventBus's main-thread poster that
         * was still queued is dropped, yet the poster goes on counting it as pending and never posts again, so
         * no event sent from a network thread would reach a subscriber on the main thread in a later test.
         */
        private static void resetMainThreadPoster() throws ReflectiveOperationException {
            Object poster = field(field(CCEventBusWrapperImpl.Companion.getInstance(), "eventBus"), "mainThreadPoster");
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
        }

        private static Object field(Object owner, String name) throws ReflectiveOperationException {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }

        public static void login() throws Exception {
            AtomicReference<Object> answer = new AtomicReference<>();
            CCAuthenticationManager.getDefaultManager().sendLoginRequest("1234567890", "12345", "test", true,
                new CBLoginFacade.CBLoginUICallBack() {
                    @Override
                    public void onError(Object message) {
                        answer.set(message);
                    }

                    @Override
                    public void onResponseFail(String message, String faultCode) {
                        answer.set(faultCode);
                    }

                    @Override
                    public void onResponseReceive(LoginResponseBm response) {
                        answer.set(response);
                    }
                });
            waitFor(() -> answer.get() != null);
            assertTrue(String.valueOf(answer.get()), answer.get() instanceof LoginResponseBm);
            CBLoginFacadeFactory.INSTANCE.getLoginFacade().sendAuthenticationRequest("123456", MWServiceOperationMode.EXEC, answer);
            waitFor(() -> AccountsInfoCache.INSTANCE.getAccounts() != null);
            // as the login screen marks it once the second factor is through
            CBLoginCredentials.setLoggedIn(true);
        }

        public static void stop() {
            CCAuthenticationManager.getDefaultManager().invalidateUserSession();
            // closed as when the app leaves the screen, so that no reconnect of this session runs into the next test
            closeSession();
            StreamingServerStandIn.stop();
            RestServerStandIn.stop();
            // the answers still under way end (as failures) before Robolectric drops the main looper's queue,
            // so that no request stays marked as running for the next test in this JVM
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                idle();
            }
        }

        /**
         * Closes the app's streaming session and waits (at most 2 s) until it is closed, before the stand-ins stop: a session
         * left to reconnect closes in a later test, its streams' end reaching that test's subscribers of the same topics.
         */
        public static void closeSession() {
            CBNetworkConnector connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
            connector.disconnectService();
            for (int i = 0; i < 100 && connector.isConnected(); i++) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
            }
        }

        /** Opens a security's snapshot and its order mask, as the snapshot's buy button does. */
        public static void openOrderMask(CCMainActivity activity, String isin) {
            CBMarketSecurity security = new CBMarketSecurity();
            security.setIsin(isin);
            Bundle args = new Bundle();
            args.putSerializable("PRIMEDATA", security);
            show(activity, CBSnapshotFragment.newInstance(args));
            waitForText(activity.getWindow().getDecorView(), "WKN ");
            // the pages come with the security's first update, which also gives the order its WKN
            waitFor(() -> ((ViewGroup) activity.findViewById(R.id.widget_container)).getChildCount() > 0);
            tap(activity.findViewById(R.id.snapshot_first_button));
            waitFor(() -> activity.findViewById(R.id.cb_order_add_merge_layout_part1_value_text) != null
                && texts(activity.findViewById(R.id.cb_order_add_merge_layout_part1_value_text)).length() > 0);
        }

        /** Puts the screen into the main screen's container, as the app's navigation does. */
        public static <T extends Fragment> T show(CCMainActivity activity, T fragment) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
            idle();
            return fragment;
        }

        /** Runs the main looper and lets the answers of the stand-ins come in until the condition holds. */
        public static void waitFor(BooleanSupplier condition) {
            long end = System.currentTimeMillis() + 20000;
            while (!condition.getAsBoolean()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
            }
        }

        /** Waits until the screen shows the text. */
        public static void waitForText(View root, String text) {
            long end = System.currentTimeMillis() + 20000;
            while (!texts(root).contains(text)) {
                assertTrue("\"" + text + "\" not shown in: " + texts(root), System.currentTimeMillis() < end);
                idle();
            }
        }

        /**
         * Taps the view as a finger does: it is shown, has a size and, once its scroll views brought it there, lies on
         * the screen; a text view (a button, a link) has a text or an icon to tap. The touch lands on the middle of what
         * shows of it and goes through its window, which hands it to whatever view takes it there.
         */
        public static void tap(View view) {
            assertTrue(view + " not shown", view.isShown());
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
            Rect visible = new Rect();
            // a finger waits until the view is laid out on the screen
            for (int i = 0; i < 100 && !(view.getGlobalVisibleRect(visible) && !visible.isEmpty()); i++) {
                idle();
            }
            assertTrue(view + " has no place on the screen", view.getGlobalVisibleRect(visible) && !visible.isEmpty());
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                boolean icon = false;
                for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                    icon |= drawable != null;
                }
                // a switch's thumb is what a finger slides
                icon |= view instanceof androidx.appcompat.widget.SwitchCompat && ((androidx.appcompat.widget.SwitchCompat) view).getThumbDrawable() != null;
                assertTrue(view + " has no text", text.getText().length() > 0 || icon);
            }
            View window = view.getRootView();
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, visible.exactCenterX(), visible.exactCenterY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, visible.exactCenterX(), visible.exactCenterY(), 0));
            idle();
        }

        public static void idle() {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /** The colour that a view's background draws (a solid placeholder's one colour); drawn under native graphics. */
        public static int colour(View view) {
            Bitmap colour = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Drawable background = view.getBackground().getConstantState().newDrawable();
            background.setBounds(0, 0, 1, 1);
            background.draw(new Canvas(colour));
            return colour.getPixel(0, 0);
        }

        /** Where the view's top lies on the screen. */
        public static int top(View view) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            return at[1];
        }

        /** The texts of the shown views, one per line. */
        public static String texts(View view) {
            StringBuilder text = new StringBuilder();
            collect(view, text);
            return text.toString();
        }

        private static void collect(View view, StringBuilder text) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), text);
                }
            }
        }
    }
}
