/*
 * Holds the regular expression for a session property validation of the REGEX type. Equality and
 * hashing combine the pattern string with the superclass state.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the {@link SystemAuthenticationControl.SessionPropertyValidation.MatchesSessionPropertyValidation}.
 *
 */
@Immutable
public final class MatchesSessionPropertyValidationImpl
    extends SessionPropertyValidationImpl
    implements SystemAuthenticationControl.SessionPropertyValidation.MatchesSessionPropertyValidation {

    /**
     * The regular expression to use during validation.
     */
    private final String regex;

    /**
     * Creates an instance of {@link MatchesSessionPropertyValidationImpl}.
     *
     * @param regex The regular expression
     */
    public MatchesSessionPropertyValidationImpl(
        final String regex) {

        // The type passed up is fixed, so every instance reports REGEX.
        super(SessionPropertyValidationImpl.Type.REGEX);
        this.regex = regex;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        final Class<?> type = o.getClass();
        // Comparing exact classes rather than using instanceof means no other validation subclass
        // can ever equal this one.
        if (MatchesSessionPropertyValidationImpl.class != type) {
            return false;
        }

        final MatchesSessionPropertyValidationImpl other =
            (MatchesSessionPropertyValidationImpl) o;

        // Patterns are compared as strings, so two expressions that match the same values but are
        // written differently are not equal. A null regex makes this throw.
        return regex.equals(other.regex) &&
            super.equals(o);
    }

    @Override
    public String getRegex() {
        return regex;
    }

    @Override
    public int hashCode() {
        // Mixing in super.hashCode keeps the hash consistent with equals, which also compares
        // superclass state.
        return Objects.hash(
            regex,
            super.hashCode());
    }

    @Override
    public String toString() {
        // Only the class name and pattern are shown, for example
        // MatchesSessionPropertyValidationImpl[regex=a+].
        return String.format(
            "%s[regex=%s]",
            MatchesSessionPropertyValidationImpl.class.getSimpleName(),
            regex);
    }

}
