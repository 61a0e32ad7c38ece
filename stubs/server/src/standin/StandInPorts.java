/*
 * Part of the server stand-ins (see StreamingServerStandIn, RestServerStandIn): the ports of the run.
 * The app reads its streaming connection once per process, when Robolectric creates the application, so
 * before each test's setup this names a free port for each stand-in, once per run: the app's connection
 * setting connection.hostPort (CBPropertyReader) and standin.stream.port, and standin.rest.url, which the
 * handshake's URLs start with. A property already set is kept. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin (stubs/server/data).
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StandInPorts implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        synchronized (System.class) {
            if (System.getProperty("connection.hostPort") == null) {
                System.setProperty("connection.hostPort", System.getProperty("standin.stream.port", Integer.toString(freePort())));
            }
            System.setProperty("standin.stream.port", System.getProperty("standin.stream.port", System.getProperty("connection.hostPort")));
            if (System.getProperty("standin.rest.url") == null) {
                System.setProperty("standin.rest.url", "http://localhost:" + freePort() + "/");
            }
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
