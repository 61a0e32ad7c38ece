package com.dortaria.diffusion.io.nio;

/**
 * Receives the byte counts of network reads and writes.
 */
public interface NetworkStatisticsCollector {

    /**
     * @param bytesTransferred the bytes read
     */
    void updateNetworkInbound(int bytesTransferred);

    /**
     * @param bytesTransferred the bytes written
     */
    void updateNetworkOutbound(int bytesTransferred);
}
