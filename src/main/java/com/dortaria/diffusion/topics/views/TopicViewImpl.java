/*
 * Holds a topic view's name, specification and role set as an immutable value, with equality and
 * hashing over all three fields.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;

import java.util.Collections;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Implementation of topic view
 *
 */
@Immutable
final class TopicViewImpl implements TopicView {
    private final String name;
    private final String specification;
    private final Set<String> roles;

    TopicViewImpl(String name, String specification, Set<String> roles) {
        this.name = name;
        this.specification = specification;
        // unmodifiableSet gives a read-only view of the given set rather than a copy, so later
        // changes to that set would still show here; the serialisers in this package pass a
        // freshly built HashSet.
        this.roles = Collections.unmodifiableSet(roles);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TopicViewImpl that = (TopicViewImpl) o;

        // name and specification must be non-null because equals, like hashCode, calls methods on
        // them directly. Roles are compared with set equality, so their order does not matter.
        return !(!name.equals(that.name) || !specification.equals(that.specification) || !roles.equals(that.roles));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getRoles() {
        return roles;
    }

    @Override
    public String getSpecification() {
        return specification;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal views hash alike.
        int result = name.hashCode();
        result = 31 * result + specification.hashCode();
        result = 31 * result + roles.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TopicViewImpl[" +
            "name='" + name + '\'' +
            ", specification='" + specification + '\'' +
            ", roles=" + roles +
            ']';
    }
}
