package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.topics.tree.TopicPathUtilities;

import net.jcip.annotations.Immutable;

/**
 * Implementation type for the different non set type topic selectors.
 *
 */
@Immutable
abstract class AbstractNonSetTopicSelector extends AbstractTopicSelector {
    private final DescendantQualifier descendantQualifier;

    /**
     * Constructor.
     *
     * @param components selector components.
     */
    AbstractNonSetTopicSelector(SelectorComponents components) {
        this(
            components.getQualifier(),
            components.getRemainder(),
            components.getPrefix(),
            components.getType());
    }

    /**
     * Utility method to determine if a path starts with another path.
     *
     * @param referencePath path to look in
     * @param potentialPrefix path to search for
     * @return <code>true</code> if the prefix is found
     */
    private static boolean startsWithPath(String referencePath, String potentialPrefix) {
        // An empty prefix matches every path.
        if (potentialPrefix.isEmpty()) {
            return true;
        }

        final int prefixLength = potentialPrefix.length();
        // The prefix must end on a part boundary before the characters are compared. With prefix
        // "a/b", both "a/b" and "a/b/c" pass this test, but "a/bc" does not.
        if (referencePath.length() == prefixLength
            || referencePath.length() > prefixLength && referencePath.charAt(prefixLength) == '/') {
            return TopicPathUtilities.startsWith(referencePath, potentialPrefix);
        }

        return false;
    }

    /**
     * Return the descendant qualifier. This determines whether the select should actually <code>select</code>
     * the topic or its descendants.
     *
     * @return the qualifier
     */
    public final DescendantQualifier getDescendantQualifier() {
        return descendantQualifier;
    }

    /**
     * Determine if this selector selects the supplied path.
     *
     * @param topicPath to select.
     * @return <code>true</code> if the selector selects the topic.
     */
    @Override
    public final boolean selects(String topicPath) {
        // A null path is never selected; no exception is thrown.
        if (topicPath == null) {
            return false;
        }

        // Canonicalised once here so that the prefix test and confirmSelects see the same form.
        // confirmSelects relies on receiving a path that has already passed the prefix test.
        final String cleanPath = TopicPathUtilities.canonicalisePath(topicPath);
        return sharesPrefixWithPath(cleanPath) && confirmSelects(cleanPath);
    }

    /**
     * Does the supplied path share a common prefix with this selector. This is used to determine which sub-trees
     * to search within the topic tree.
     *
     * @param topicPath to test.
     * @return <code>true</code> if the supplied path has a common prefix with the selector.
     */
    public final boolean sharesPrefixWithPath(String topicPath) {
        // Uses getPathPrefix, so a selector with an empty prefix shares a prefix with every path.
        return startsWithPath(topicPath, getPathPrefix());
    }

    /**
     * Constructor.
     *
     * @param descendantQualifier string describing the qualifier on the selector.
     * @param remainder string describing the bit of the selector string after the type prefix.
     * @param pathPrefix string describing the initial segment of the selector for this prefix.
     * @param type describing the selector type.
     */
    private AbstractNonSetTopicSelector(
        DescendantQualifier descendantQualifier,
        String remainder,
        String pathPrefix,
        TopicSelector.Type type
    ) {
        super(remainder, pathPrefix, type);
        this.descendantQualifier = descendantQualifier;
    }

    /**
     * Determine if this selector selects the supplied path. The path has already been checked for the prefix and
     * canonicalised.
     *
     * @param topicPath to select.
     * @return <code>true</code> if the selector selects the topic.
     */
    protected abstract boolean confirmSelects(String topicPath);
}
