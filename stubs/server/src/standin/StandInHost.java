/*
 * Part of the server stand-ins (see StreamingServerStandIn, RestServerStandIn): what the Robolectric host sets
 * up before each test's application, as a device has it before the app starts. The app reads its streaming
 * connection once per process, when Robolectric creates the application, so this names a free port for each
 * stand-in, once per run: the app's connection setting connection.hostPort (CBPropertyReader) and
 * standin.stream.port, and standin.rest.url, which the handshake's URLs start with (set before the first test, a
 * property is kept). It also installs the device key store (stubs/src standin.keystore.AndroidKeyStoreStandIn). Registered
 * in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin (stubs/server/data).
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StandInHost implements TestEnvironmentLifecyclePlugin {

    /** The ports of the run, chosen once (a property set before the first test wins) and set again before each test. */
    private static String streamPort;
    private static String restUrl;

    @Override
    public void onSetupApplicationState() {
        synchronized (System.class) {
            standin.keystore.AndroidKeyStoreStandIn.install();
            if (streamPort == null) {
                streamPort = System.getProperty("connection.hostPort", System.getProperty("standin.stream.port", Integer.toString(freePort())));
                restUrl = System.getProperty("standin.rest.url", "http://localhost:" + freePort() + "/");
            }
            System.setProperty("connection.hostPort", streamPort);
            System.setProperty("standin.stream.port", streamPort);
            System.setProperty("standin.rest.url", restUrl);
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
