package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;

import net.jcip.annotations.Immutable;

/**
 * Base of the session property validations, which differ by type.
 */
@Immutable
public abstract class SessionPropertyValidationImpl
    implements SystemAuthenticationControl.SessionPropertyValidation {

    /**
     * The kinds of validation.
     */
    public enum Type {
        /** The value must match a regular expression. */
        REGEX,
        /** The value must be one of a set. */
        VALUES
    }

    private final Type type;

    /**
     * @param type the kind of validation
     */
    protected SessionPropertyValidationImpl(Type type) {
        this.type = type;
    }

    /**
     * @return the kind of validation
     */
    public final Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionPropertyValidationImpl && ((SessionPropertyValidationImpl) o).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
