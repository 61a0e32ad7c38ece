/*
 * Parses selectors for the client by giving the base parser a cache and four constructor
 * references, so that parsed expressions become the two selector classes here, PathSelector or
 * SelectorSet. SplitPathSelector tests each path part after the prefix against its own predicate,
 * and FullPathSelector matches the whole path against a regular expression. Each keeps its
 * matching state in final fields set at construction and gives its answer in confirmSelects.
 */
package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.cache.Cache;
import com.dortaria.diffusion.client.topics.TopicSelector;

import java.util.regex.Pattern;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.ThreadSafe;

/**
 * The {@link TopicSelectorParser} of the client, with parsed selectors cached by expression.
 */
@ThreadSafe
public final class TopicSelectorParserImpl extends AbstractTopicSelectorParserImpl<TopicSelector> {

    /**
     * Constructor.
     *
     * @param cache the cache of parsed selectors
     */
    public TopicSelectorParserImpl(Cache<String, TopicSelector> cache) {
        // SelectorSet::new resolves to SelectorSet's package-private constructor, which is
        // reachable because both classes share a package.
        super(cache, PathSelector::new, SplitPathSelector::new, FullPathSelector::new, SelectorSet::new);
    }

    /**
     * Selects topics whose parts after the prefix match a predicate each.
     */
    @Immutable
    private static final class SplitPathSelector extends AbstractNonSetTopicSelector {

        /**
         * Holds one predicate for each path part after the prefix, in order; the array is kept
         * exactly as it was passed in.
         */
        private final StringPredicate[] predicates;

        SplitPathSelector(StringPredicate[] predicates, String[] nextPath, SelectorComponents components) {
            super(components);
            this.predicates = predicates;
        }

        @Override
        protected boolean confirmSelects(String topicPath) {
            final String prefix = getPathPrefix();
            // Skips the prefix and its separator by length alone, without comparing characters;
            // for prefix "a" and path "a/b/c", parts are read from index 2, and an empty prefix
            // starts at 0.
            int start = prefix.isEmpty() ? 0 : prefix.length() + 1;
            for (StringPredicate predicate : predicates) {
                // start passes the length only when the path runs out of parts before the
                // predicates do; for example, "a/b" with prefix "a" and two predicates reaches
                // start 4, which is greater than 3, so it is not selected.
                if (start > topicPath.length()) {
                    return false;
                }
                int end = topicPath.indexOf('/', start);
                end = end < 0 ? topicPath.length() : end;
                if (!predicate.test(topicPath, start, end)) {
                    return false;
                }
                start = end + 1;
            }
            // more is true only when a separator followed the last matched part; "a/b/c" leaves
            // start 6, past length 5, so there is nothing more, while "a/b/c/d" leaves 6, which is
            // within length 7.
            final boolean more = start <= topicPath.length();
            switch (getDescendantQualifier()) {
            case MATCH:
                return !more;
            case DESCENDANTS_OF_MATCH:
                return more;
            // Any other qualifier selects whatever the predicates matched, whether or not further
            // parts follow.
            default:
                return true;
            }
        }
    }

    /**
     * Selects topics whose path matches a regular expression.
     */
    @Immutable
    private static final class FullPathSelector extends AbstractNonSetTopicSelector {

        private final Pattern pathMatcher;

        FullPathSelector(Pattern baseMatcher, Pattern pathMatcher, SelectorComponents components) {
            super(components);
            this.pathMatcher = pathMatcher;
        }

        @Override
        protected boolean confirmSelects(String topicPath) {
            // matches() requires the whole path to fit the pattern, not just some part of it.
            return pathMatcher.matcher(topicPath).matches();
        }
    }
}
