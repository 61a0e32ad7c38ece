package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.io.ByteSink;

/**
 * A channel that can be written both with and without blocking.
 */
public interface WritableNetworkChannel extends NonBlockingWritableNetworkChannel, ByteSink {
}
