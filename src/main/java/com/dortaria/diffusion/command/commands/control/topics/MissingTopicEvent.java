package com.dortaria.diffusion.command.commands.control.topics;

import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Tells the server, from protocol 23, that a session subscribed to a selector that matches no
 * topic, with the principal, roles and methods of the session.
 */
@Immutable
public final class MissingTopicEvent {
    private final String selector;
    private final Map<String, String> principal;
    private final List<String> roles;
    private final List<Long> methods;

    public MissingTopicEvent(String selector, Map<String, String> principal, List<String> roles, List<Long> methods) {
        this.selector = selector;
        this.principal = principal;
        this.roles = roles;
        this.methods = methods;
    }

    public String getSelector() {
        return selector;
    }

    public Map<String, String> getPrincipal() {
        return principal;
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<Long> getMethods() {
        return methods;
    }

    @Override
    public String toString() {
        return "MissingTopicEvent [" + selector + ", " + principal + ", " + roles + ", " + methods + "]";
    }
}
