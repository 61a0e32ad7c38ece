package com.dortaria.diffusion.io.selector;

import com.dortaria.diffusion.io.nio.UnifiedSelector;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Creates {@link UnifiedSelector}s.
 */
public final class UnifiedSelectorFactory {

    /**
     * @param name the name of the selector thread
     * @return a new selector, not yet started
     */
    public UnifiedSelector createUnifiedSelector(String name) {
        try {
            return new UnifiedSelector(name);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
