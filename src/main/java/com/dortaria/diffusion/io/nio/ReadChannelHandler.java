package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.threads.InboundThreadOnly;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A handler of read() events for some {@link ReadableNetworkChannel}
 */
public interface ReadChannelHandler {

    @InboundThreadOnly
    ReadControlSource.ReadControl handleInput(ByteBuffer input) throws IOException;

    @InboundThreadOnly
    void handleEOF();

    /**
     * Unlike handleInput and handleEOF, the two close callbacks carry no InboundThreadOnly
     * annotation.
     */
    void closeTask();

    void closeTaskOnError(IOException ioe);

    /**
     * A stable thread-affinity key for inbound processing
     * thread scheduling purposes.
     */
    Object inboundThreadAffinityKey();

    boolean isConnectionHandler();

    NetworkChannel getChannel();
}
