package com.dortaria.diffusion.connection.activity.monitor;

import com.dortaria.diffusion.comms.connection.OutboundConnection;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

@ThreadSafe
public final class ConnectionActivityMonitorFactoryImpl implements ConnectionActivityMonitorFactory {

    /**
     * Used to compute how long to wait for before deciding a connection is idle and to be closed. This factor is
     * multiplied by the system ping period to get the number of milliseconds to wait for. It must be greater than 1.
     */
    private static final double MONITOR_TIMEOUT_FACTOR =
            Double.parseDouble(System.getProperty("diffusion.activity.monitor.timeout.factor", "2.0"));

    static {
        // Checked once at class initialisation, so a factor of 1 or less stops the class from loading.
        // A non-numeric property value already fails in parseDouble above.
        if (MONITOR_TIMEOUT_FACTOR <= 1) {
            throw new IllegalStateException("The diffusion.activity.monitor.timeout.factor system property must be "
                    + "greater than 1");
        }
    }

    private static final Logger LOG = I18nLogger.getLogger(ConnectionActivityMonitorFactoryImpl.class);

    private final CommonThreadPools commonThreadPools;

    public ConnectionActivityMonitorFactoryImpl(CommonThreadPools commonThreadPools) {
        this.commonThreadPools = commonThreadPools;
    }

    @Override
    public ConnectionActivityMonitor create(OutboundConnection outboundConnection) {
        // The timeout is a multiple of this period. For example, 5000 ms with the default factor
        // 2.0 gives 10000 ms. The cast truncates, so 333 * 1.5 = 499.5 becomes 499.
        final long systemPingPeriod = outboundConnection.getResponse().getSystemPingPeriod();
        // schedule the shutdown of the session after the timeout period if no system pings
        // are received
        long pingTimeout = (long)(systemPingPeriod * MONITOR_TIMEOUT_FACTOR);

        // There is one task per connection, and it is rescheduled on every ping rather than
        // recreated.
        DisconnectTask idleTask = new DisconnectTask(outboundConnection);

        return new ConnectionActivityMonitorImpl(pingTimeout, idleTask);
    }

    @ThreadSafe
    private final class ConnectionActivityMonitorImpl implements ConnectionActivityMonitor {
        private final long pingTimeout;

        /**
         * Task scheduled to disconnect the session. Same task that is scheduled every time.
         */
        private final DisconnectTask idleTask;

        /**
         * Task to disconnect the session. If a system ping is received before it fires then it
         * will be cancelled and the idle task scheduled again.
         */
        @GuardedBy("this")
        private Future<?> currentTask;

        private ConnectionActivityMonitorImpl(long pingTimeout, DisconnectTask idleTask) {
            this.pingTimeout = pingTimeout;
            this.idleTask = idleTask;
            // Scheduled at construction, so a connection that never sends a system ping is closed
            // after pingTimeout.
            currentTask = commonThreadPools.getBackgroundThreadPool()
                                           .schedule(idleTask, pingTimeout, TimeUnit.MILLISECONDS);

            LOG.debug("Connection activity monitor for {} was created", idleTask.outboundConnection);
        }

        @Override
        public void onSystemPing() {
            synchronized (this) {
                // Null only after shutdown. Skipping the reschedule then stops a late ping from
                // rearming the disconnect.
                if (currentTask != null) {
                    // false means a disconnect that is already running is not interrupted. Cancel
                    // and reschedule happen under one lock, so two concurrent pings leave only one
                    // task scheduled.
                    currentTask.cancel(false);
                    currentTask = commonThreadPools.getBackgroundThreadPool()
                                                   .schedule(idleTask, pingTimeout, TimeUnit.MILLISECONDS);
                }
            }
        }

        @Override
        public void shutdown() {
            synchronized (this) {
                currentTask.cancel(false);

                LOG.debug("Connection activity monitor for {} was shutdown", idleTask.outboundConnection);

                // Marks the monitor as stopped, which onSystemPing checks before rescheduling.
                currentTask = null;
            }
        }
    }

    @ThreadSafe
    private static final class DisconnectTask implements Runnable {
        private final OutboundConnection outboundConnection;

        private DisconnectTask(OutboundConnection outboundConnection) {
            this.outboundConnection = outboundConnection;
        }

        @Override
        public void run() {
            // Connection is idle and hasn't been closed by the client yet.
            // So close it from this end.
            LOG.warn("IDLE_CONNECTION_CLOSE", outboundConnection);

            // Runs on the background pool once pingTimeout passes without a ping.
            outboundConnection.closeConnection(MessageChannelClosedReason.IDLE_CONNECTION, null);
        }
    }

}
