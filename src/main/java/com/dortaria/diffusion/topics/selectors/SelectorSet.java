package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A selector that selects what any of its component selectors selects.
 */
@Immutable
public final class SelectorSet extends AbstractTopicSelector {

    private final List<TopicSelector> selectors;

    /**
     * Constructor.
     *
     * @param selectors the component selectors
     * @param expression the expression, without the type character
     * @param type the type
     */
    SelectorSet(Collection<? extends TopicSelector> selectors, String expression, Type type) {
        super(expression, commonPrefix(selectors), type);
        this.selectors = Collections.unmodifiableList(new ArrayList<>(selectors));
    }

    /**
     * @return the longest path of whole parts that starts the path prefixes of all the selectors
     */
    private static String commonPrefix(Collection<? extends TopicSelector> selectors) {
        String prefix = null;
        for (TopicSelector selector : selectors) {
            final String other = selector.getPathPrefix();
            if (prefix == null) {
                prefix = other;
                continue;
            }
            final int n = Math.min(prefix.length(), other.length());
            int end = 0;
            int i = 0;
            while (i < n && prefix.charAt(i) == other.charAt(i)) {
                if (prefix.charAt(i) == '/') {
                    end = i;
                }
                i++;
            }
            if (i == n && (i == prefix.length() || prefix.charAt(i) == '/')
                && (i == other.length() || other.charAt(i) == '/')) {
                end = i;
            }
            prefix = prefix.substring(0, end);
        }
        return prefix == null ? "" : prefix;
    }

    /**
     * @param <S> the type of the component selectors, which the parser that created the set knows
     * @return the component selectors
     */
    @SuppressWarnings("unchecked")
    public <S extends TopicSelector> List<S> getComponentSelectors() {
        return (List<S>) selectors;
    }

    @Override
    public boolean selects(String topicPath) {
        for (TopicSelector selector : selectors) {
            if (selector.selects(topicPath)) {
                return true;
            }
        }
        return false;
    }
}
