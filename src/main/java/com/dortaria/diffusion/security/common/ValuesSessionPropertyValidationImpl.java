/*
 * Validation of the values-list kind: it holds the set of strings to match and passes Type.VALUES
 * to its superclass. The serialiser reads that type to choose how to encode the value. Equality
 * and hashing combine this set with the superclass state.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SessionPropertyValidation.ValuesSessionPropertyValidation;

import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Values validation for a client-proposed session property.
 *
 *
 */
@Immutable
public final class ValuesSessionPropertyValidationImpl extends SessionPropertyValidationImpl
        implements ValuesSessionPropertyValidation {

    private final Set<String> values;

    /**
     * Creates a values validation.
     *
     * @param values the values to match
     */
    public ValuesSessionPropertyValidationImpl(Set<String> values) {
        // The VALUES tag set here is what the serialiser's write method switches on to choose the
        // string-set payload.
        super(Type.VALUES);
        // The set is stored as given; the serialiser wraps decoded values with ImmutableSet.from
        // before calling this constructor.
        this.values = values;
    }

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        else if (otherObject == null) {
            return false;
        }
        else if (getClass() != otherObject.getClass()) {
            return false;
        }

        final ValuesSessionPropertyValidationImpl other = (ValuesSessionPropertyValidationImpl) otherObject;

        // Values are compared first, then super.equals checks the state held in the superclass,
        // such as the type tag.
        return values.equals(other.values) && super.equals(otherObject);
    }

    @Override
    public Set<String> getValues() {
        return values;
    }

    @Override
    public int hashCode() {
        // Combines the values with the superclass hash so that objects equal under equals hash
        // alike.
        return Objects.hash(values, super.hashCode());
    }

    @Override
    public String toString() {
        return String.format("%s[set=%s]", ValuesSessionPropertyValidationImpl.class.getSimpleName(), values);
    }
}
