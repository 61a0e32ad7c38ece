package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.Selector;

/**
 * A selector per thread, used to wait for a blocking write to make progress.
 */
final class ThreadTemporarySelector {
    private static final FastThreadLocal<Selector> SELECTORS = FastThreadLocal.withInitial(() -> {
        try {
            return Selector.open();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    });

    private ThreadTemporarySelector() {
    }

    /**
     * @return the calling thread's selector
     */
    static Selector getSelector() {
        return SELECTORS.get();
    }

    /**
     * Give the selector back once its key is cancelled. Selecting drops the cancelled keys, so the
     * channel can be registered again.
     *
     * @param selector the selector from {@link #getSelector()}
     * @throws IOException if the selector fails
     */
    static void returnSelector(Selector selector) throws IOException {
        selector.selectNow();
    }
}
