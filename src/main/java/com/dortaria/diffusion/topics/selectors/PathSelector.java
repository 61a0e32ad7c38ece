/*
 * A selector for one literal topic path that rejects an empty path or a path with an empty part
 * when it is built. It decides a match from the path length and the character after the prefix,
 * with the descendant qualifier choosing between the exact path, its descendants, or both.
 */
package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicPathSelector;

import net.jcip.annotations.Immutable;

/**
 * Selector which uses a simple path. For simple path like topics a regular expression is not necessary.
 *
 */
@Immutable
class PathSelector extends AbstractNonSetTopicSelector implements TopicPathSelector {

    /**
     * Constructor.
     *
     * @param components path components
     */
    PathSelector(SelectorComponents components) {
        super(components);

        // must have at least one part in path
        String cleanPath = components.getPrefix();
        if (cleanPath.isEmpty()) {
            throw new IllegalArgumentException(
                "Topic path must have at least one part: \"" + components.getRemainder() + "\"");
        }
        if (cleanPath.contains("//")) {
            throw new IllegalArgumentException(
                "Topic path contains empty part: \"" + components.getRemainder() + "\"");
        }
    }

    /**
     * Relies on the caller having already checked the prefix, so topicPath is never shorter than
     * the path and charAt(pathLength) stays in range.
     */
    @Override
    public final boolean confirmSelects(String topicPath) {
        int pathLength = getPath().length();
        int topicPathLength = topicPath.length();
        boolean match = false;

        switch (getDescendantQualifier()) {
            default:
                // Any other qualifier selects the path and its descendants: for "a/b", both "a/b"
                // and "a/b/c" match, since charAt(3) is '/'.
                match = pathLength == topicPathLength || topicPath.charAt(pathLength) == '/';
                break;
            case MATCH:
                match = pathLength == topicPathLength;
                break;
            case DESCENDANTS_OF_MATCH:
                // The exact path is excluded here: for "a/b", "a/b" fails and "a/b/c" matches.
                match = pathLength != topicPathLength && topicPath.charAt(pathLength) == '/';
                break;
        }

        return match;
    }

    @Override
    public final String getPath() {
        return getPathPrefix();
    }
}
