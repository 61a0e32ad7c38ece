package com.dortaria.diffusion.client.topics;

/**
 * Selects topics by path. Created with {@code Diffusion.topicSelectors()}.
 */
public interface TopicSelector {

    /**
     * @return the expression, with its type prefix
     */
    String getExpression();

    /**
     * @return the longest path that every selected topic path starts with
     */
    String getPathPrefix();

    /**
     * @return the type of the selector
     */
    Type getType();

    /**
     * @param topicPath a topic path
     * @return whether the selector selects the path
     */
    boolean selects(String topicPath);

    /**
     * The types of selector, each marked by the first character of its expression.
     */
    enum Type {
        /** A single path: {@code >}. */
        PATH(">"),
        /** A regular expression applied to each part of the path: {@code ?}. */
        SPLIT_PATH_PATTERN("?"),
        /** A regular expression applied to the whole path: {@code *}. */
        FULL_PATH_PATTERN("*"),
        /** Several selectors: {@code #}. */
        SELECTOR_SET("#");

        private final String expressionPrefix;

        Type(String expressionPrefix) {
            this.expressionPrefix = expressionPrefix;
        }

        /**
         * @return the character that starts expressions of this type
         */
        public String getExpressionPrefix() {
            return expressionPrefix;
        }
    }
}
