/*
 * Part of the server stand-ins (see StreamingServerStandIn, RestServerStandIn): what the Robolectric host sets
 * up before each test's application, as a device has it before the app starts. The app reads its streaming
 * connection once per process, when Robolectric creates the application, so this names a free port for each
 * stand-in, once per run: the app's connection setting connection.hostPort (CBPropertyReader) and
 * standin.stream.port, and standin.rest.url, which the handshake's URLs start with (set before the first test, a
 * property is kept). It also installs the device key store (stubs/src standin.keystore.AndroidKeyStoreStandIn), gives the
 * system settings a phone has and Robolectric lacks (the screen brightness), and lets the app's event bus deliver to the
 * main thread again (see wakeEventBus). Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin (stubs/server/data).
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StandInHost implements TestEnvironmentLifecyclePlugin {

    /** The ports of the run, chosen once (a property set before the first test wins) and set again before each test. */
    private static String streamPort;
    private static String restUrl;

    @Override
    public void onSetupApplicationState() {
        synchronized (System.class) {
            standin.keystore.AndroidKeyStoreStandIn.install();
            android.provider.Settings.System.putString(null, android.provider.Settings.System.SCREEN_BRIGHTNESS, "128");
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
