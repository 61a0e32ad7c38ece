package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicSelector;

import java.util.List;

/**
 * Parses topic selector expressions.
 */
public interface TopicSelectorParser {

    /**
     * @param expression a selector expression
     * @return the selector
     * @throws IllegalArgumentException if the expression is not valid
     */
    TopicSelector parse(String expression);

    /**
     * @param selectors selectors
     * @return a selector that selects what any of the selectors selects
     */
    TopicSelector selectorSet(List<? extends TopicSelector> selectors);
}
