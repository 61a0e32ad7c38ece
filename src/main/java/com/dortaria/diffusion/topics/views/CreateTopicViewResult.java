package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A result of creating a new topic view.
 *
 */
@Immutable
public final class CreateTopicViewResult {
    private final TopicView view;
    private final List<ErrorReport> errors;

    /**
     * Errors must be non-null. The list is wrapped, not copied, so later changes to it by the
     * caller show through. The serialiser builds a null view whenever errors is non-empty.
     */
    public CreateTopicViewResult(TopicView view, List<ErrorReport> errors) {
        this.view = view;
        this.errors = Collections.unmodifiableList(errors);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CreateTopicViewResult that = (CreateTopicViewResult) o;
        // Null-safe on view, since failed results carry none. Errors are compared by content.
        return !(view != null ? !view.equals(that.view) : that.view != null) && errors.equals(that.errors);
    }

    /**
     * @return A list of errors; empty if creation was successful.
     */
    public List<ErrorReport> getErrors() {
        return errors;
    }

    /**
     * @return The {@link TopicView} if creation was successful.
     */
    public TopicView getView() {
        return view;
    }

    @Override
    public int hashCode() {
        int result = view != null ? view.hashCode() : 0;
        result = 31 * result + errors.hashCode();
        return result;
    }

    /**
     * @return true if the topic view was created successfully
     */
    public boolean isSuccess() {
        // Success depends only on the error list; the view is not consulted.
        return errors.isEmpty();
    }

    @Override
    public String toString() {
        return "CreateTopicViewResult[view=" + view + ", errors=" + errors + "]";
    }
}
