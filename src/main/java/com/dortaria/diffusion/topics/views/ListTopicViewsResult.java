/*
 * Immutable holder of the topic views returned by a list request, with equality, hash and string
 * form all taken from the list.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The topic views that a list request returns.
 */
@Immutable
public final class ListTopicViewsResult {

    private final List<TopicView> views;

    public ListTopicViewsResult(List<TopicView> views) {
        // Wraps the given list without copying it, so later changes to the caller's list show
        // through this view.
        this.views = Collections.unmodifiableList(views);
    }

    public List<TopicView> getViews() {
        return views;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another ListTopicViewsResult whose list is equal, element by element and
        // in order.
        return o instanceof ListTopicViewsResult && views.equals(((ListTopicViewsResult) o).views);
    }

    @Override
    public int hashCode() {
        return views.hashCode();
    }

    @Override
    public String toString() {
        return "ListTopicViewsResult" + views;
    }
}
