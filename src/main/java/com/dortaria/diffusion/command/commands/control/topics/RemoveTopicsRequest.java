/*
 * Holds a single selector string and compares requests by it, so two requests with equal selectors
 * are equal and hash alike.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import net.jcip.annotations.Immutable;

/**
 * Request to remove the topics that a selector selects.
 */
@Immutable
public final class RemoveTopicsRequest {
    private final String selector;

    public RemoveTopicsRequest(String selector) {
        this.selector = selector;
    }

    public String getSelector() {
        return selector;
    }

    @Override
    public boolean equals(Object obj) {
        // The selector is dereferenced directly, so a request built with a null selector throws
        // NullPointerException when hashed or compared with another request.
        return obj instanceof RemoveTopicsRequest && selector.equals(((RemoveTopicsRequest) obj).selector);
    }

    @Override
    public int hashCode() {
        return selector.hashCode();
    }

    @Override
    public String toString() {
        return "RemoveTopicsRequest [" + selector + "]";
    }
}
