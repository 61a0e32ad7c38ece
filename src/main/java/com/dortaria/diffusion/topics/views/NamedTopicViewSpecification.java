/*
 * Immutable pair of a topic view name and its specification string, with value equality over both
 * fields.
 */
package com.dortaria.diffusion.topics.views;

import net.jcip.annotations.Immutable;

/**
 * A request to create a topic view: its name and its specification.
 */
@Immutable
public final class NamedTopicViewSpecification {

    private final String name;

    private final String specification;

    public NamedTopicViewSpecification(String name, String specification) {
        this.name = name;
        this.specification = specification;
    }

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NamedTopicViewSpecification)) {
            return false;
        }
        final NamedTopicViewSpecification other = (NamedTopicViewSpecification) o;
        // Assumes both fields are non-null; both must match for the two objects to be equal.
        return name.equals(other.name) && specification.equals(other.specification);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes in the usual way; for example, name "a" and specification "b"
        // give 31 * 97 + 98 = 3105.
        return 31 * name.hashCode() + specification.hashCode();
    }

    @Override
    public String toString() {
        return "NamedTopicViewSpecification[" + name + ", " + specification + "]";
    }
}
