package com.dortaria.diffusion.client.topics;

/**
 * Creates topic selectors.
 */
public interface TopicSelectors {

    /**
     * @param expression the selector expression
     * @return the selector
     * @throws IllegalArgumentException if the expression is not valid
     */
    TopicSelector parse(String expression);

    /**
     * @param expressions selector expressions
     * @return a selector that selects what any of them selects
     */
    TopicSelector anyOf(String... expressions);

    /**
     * @param selectors selectors
     * @return a selector that selects what any of them selects
     */
    TopicSelector anyOf(TopicSelector... selectors);
}
