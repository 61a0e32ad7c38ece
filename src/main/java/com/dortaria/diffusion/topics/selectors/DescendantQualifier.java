package com.dortaria.diffusion.topics.selectors;

/**
 * Which topics a selector selects, relative to the topics that match its expression: given by the
 * suffix of the expression.
 */
public enum DescendantQualifier {
    /** The matching topics: no suffix. */
    MATCH(""),
    /** The descendants of the matching topics: the suffix "/". */
    DESCENDANTS_OF_MATCH("/"),
    /** The matching topics and their descendants: the suffix "//". */
    MATCH_AND_DESCENDANTS("//");

    private final String suffix;

    DescendantQualifier(String suffix) {
        this.suffix = suffix;
    }

    /**
     * @return the suffix of an expression with this qualifier
     */
    public String getSuffix() {
        return suffix;
    }
}
