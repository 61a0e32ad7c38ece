/*
 * Part of the server stand-ins (see StreamingServerStandIn, RestServerStandIn): what the Robolectric host sets
 * up before each test's application, as a device has it before the app starts. The app reads its streaming
 * connection once per process, when Robolectric creates the application, so this names a free port for each
 * stand-in, once per run: the app's connection setting connection.hostPort (CBPropertyReader) and
 * standin.stream.port, and standin.rest.url, which the handshake's URLs start with (set before the first test, a
 * property is kept). It also installs the device key store (stubs/src standin.keystore.AndroidKeyStoreStandIn), and lets
 * the app's event bus deliver to the main thread again (see wakeEventBus). Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin (stubs/server/data). Once the application
 * exists, before its onCreate, startDevice gives it the rest of what a phone has (de.melretix.TestCCApplication calls it).
 */
package standin;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowWebSettings;

import standin.playservices.PlayServicesStandIn;

public final class StandInHost implements TestEnvironmentLifecyclePlugin {

    /** The ports of the run, chosen once (a property set before the first test wins) and set again before each test. */
    private static String streamPort;
    private static String restUrl;

    @Override
    public void onSetupApplicationState() {
        synchronized (System.class) {
            standin.keystore.AndroidKeyStoreStandIn.install();
            wakeEventBus();
            if (streamPort == null) {
                streamPort = System.getProperty("connection.hostPort", System.getProperty("standin.stream.port", Integer.toString(freePort())));
                restUrl = System.getProperty("standin.rest.url", "http://localhost:" + freePort() + "/");
            }
            System.setProperty("connection.hostPort", streamPort);
            System.setProperty("standin.stream.port", streamPort);
            System.setProperty("standin.rest.url", restUrl);
        }
    }

    /**
     * What a phone has set up by the time the app's onCreate runs, given to each application: the system settings that
     * the app reads (the screen brightness), the WebView's user agent (a phone's WebView is Chrome's), Google Play
     * services' push registration (standin.playservices.PlayServicesStandIn), and the manifest's content providers,
     * which a phone creates before the application's onCreate (FirebaseInitProvider starts FirebaseApp; Robolectric
     * creates none). Each application starts as in a new process: FirebaseApp of an earlier one is dropped.
     */
    public static void startDevice(Application app) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/"
            + Build.ID + "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/131.0.6778.200 Mobile Safari/537.36");
        PlayServicesStandIn.install(app);
        FirebaseApp.clearInstancesForTest();
        try {
            final ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
                for (ProviderInfo provider : providers) {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric drops the main looper's messages after each test (and again after this plug-in): when one was the event
     * bus's own, its main-thread poster goes on counting it as pending and never posts again, so no event sent from
     * another thread reaches the main thread. The poster is told that none is pending. The bus lives for the process:
     * nothing to do before the first application made it.
     */
    private static void wakeEventBus() {
        try {
            final Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                final Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
                poster.setAccessible(true);
                final Object handler = poster.get(instance.get(null));
                final Field active = handler.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.setBoolean(handler, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
