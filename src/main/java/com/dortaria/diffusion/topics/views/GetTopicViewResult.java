/*
 * Wraps the outcome of looking up a topic view; a null view, as held by the shared NO_SUCH_VIEW
 * constant, means the view does not exist.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Result of getting a topic view
 *
 */
@Immutable
public final class GetTopicViewResult {
    /** Indicates the requested view does not exist */
    public static final GetTopicViewResult NO_SUCH_VIEW = new GetTopicViewResult(null);
    private final TopicView view;

    /**
     * The view may be null, because equals and hashCode go through Objects, which handles null.
     */
    public GetTopicViewResult(TopicView view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(o instanceof GetTopicViewResult)) {
            return false;
        }
        GetTopicViewResult that = (GetTopicViewResult) o;
        return Objects.equals(view, that.view);
    }

    /**
     * @return The view.
     */
    public TopicView getView() {
        return view;
    }

    @Override
    public int hashCode() {
        return Objects.hash(view);
    }

    @Override
    public String toString() {
        return "GetTopicViewResult " + view;
    }
}
