/*
 * Pairs a session filter with a topic selector expression as one immutable value whose equality
 * and hash cover both strings.
 */
package com.dortaria.diffusion.command.commands.control.client;

import net.jcip.annotations.Immutable;

/**
 * A session filter with the expression of a topic selector, for subscribing or unsubscribing the
 * sessions that match the filter.
 */
@Immutable
public final class SessionFilterAndTopicSelector {
    private final String filter;
    private final String selector;

    public SessionFilterAndTopicSelector(String filter, String selector) {
        this.filter = filter;
        this.selector = selector;
    }

    public String getFilter() {
        return filter;
    }

    public String getSelector() {
        return selector;
    }

    @Override
    public boolean equals(Object obj) {
        // Both the filter and the selector must match; the same selector under a different filter
        // is a different value.
        return obj instanceof SessionFilterAndTopicSelector
            && filter.equals(((SessionFilterAndTopicSelector) obj).filter)
            && selector.equals(((SessionFilterAndTopicSelector) obj).selector);
    }

    @Override
    public int hashCode() {
        // For example, a filter hashing to 2 and a selector hashing to 5 give 2 * 31 + 5 = 67.
        return filter.hashCode() * 31 + selector.hashCode();
    }

    @Override
    public String toString() {
        return "SessionFilterAndTopicSelector [" + filter + ", " + selector + "]";
    }
}
