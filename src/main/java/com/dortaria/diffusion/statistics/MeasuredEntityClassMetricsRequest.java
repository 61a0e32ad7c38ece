package com.dortaria.diffusion.statistics;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A request for statistics on a class of measured entities, from a specified
 * server (or all servers if {@code null}).
 *
 */
@Immutable
public class MeasuredEntityClassMetricsRequest {
    /**
     * The class of measured entities to get statistics for.
     */
    private final String metricsClass;

    /**
     * The server to get statistics from.
     */
    private final String serverName;

    /**
     * Constructor.
     *
     * @param metricsClass The class of measured entities to get statistics for
     * @param serverName The name of the server to get statistics from (or
     * {@code null} for all servers)
     */
    public MeasuredEntityClassMetricsRequest(String metricsClass, String serverName) {
        this.metricsClass = metricsClass;
        // serverName may be null, meaning all servers; toString then prints serverName=null.
        this.serverName = serverName;
    }

    /**
     * Constructor.
     *
     * @param metricsClass The class of measured entities to get statistics for
     */
    public MeasuredEntityClassMetricsRequest(String metricsClass) {
        // A null server name means the request covers all servers.
        this(metricsClass, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses instanceof and the class is not final, so a subclass instance can compare equal to
        // a base instance.
        if (!(obj instanceof MeasuredEntityClassMetricsRequest)) return false;

        MeasuredEntityClassMetricsRequest other = (MeasuredEntityClassMetricsRequest) obj;

        if (!Objects.equals(metricsClass, other.metricsClass)) return false;
        return Objects.equals(serverName, other.serverName);
    }

    /**
     * Get the metrics class.
     * @return The class of measured entities to get statistics for.
     */
    public String getMetricsClass() {
        return metricsClass;
    }

    /**
     * Get the server name.
     * @return The name of the server to get statistics from (or {@code null} for
     * all servers).
     */
    public String getServerName() {
        // Only the protocol 21 format carries this value. The protocol 16 form drops it and
        // decodes it as null.
        return serverName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(metricsClass, serverName);
    }

    @Override
    public String toString() {
        return "MeasuredEntityClassMetricsRequest [metricsClass=" + metricsClass + ", serverName=" + serverName + "]";
    }
}
