/*
 * Adapts the parser to the TopicSelectors interface. A single expression is parsed directly, and
 * anyOf combines several selectors into one set selector through the parser, parsing string
 * expressions first.
 */
package com.dortaria.diffusion.client.topics.impl;

import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A {@link TopicSelectors}.
 *
 */
@Immutable
public final class TopicSelectorsImpl implements TopicSelectors {

    private final TopicSelectorParser parser;

    /**
     * Constructor.
     */
    public TopicSelectorsImpl(TopicSelectorParser parser) {
        this.parser = parser;
    }

    @Override
    public TopicSelector anyOf(final String... expressions) {
        // Expressions are parsed in argument order. A null array throws NullPointerException at
        // expressions.length.
        final List<TopicSelector> selectors = new ArrayList<>(expressions.length);
        for (String expression : expressions) {
            selectors.add(parse(expression));
        }
        return parser.selectorSet(selectors);
    }

    @Override
    public TopicSelector parse(final String expression) {
        return parser.parse(expression);
    }

    @Override
    public TopicSelector anyOf(final TopicSelector... selectors) {
        // Arrays.asList wraps the array without copying, so the list passed to selectorSet is
        // backed by the caller's array.
        return parser.selectorSet(Arrays.asList(selectors));
    }
}
