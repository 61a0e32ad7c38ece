/*
 * Wraps a single map of session property names to values, returned by getAllProperties and shown
 * by toString.
 */
package com.dortaria.diffusion.command.commands.control.client;

import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The properties of a session before they were set.
 */
@Immutable
public final class SetSessionPropertiesResult {
    private final Map<String, String> allProperties;

    public SetSessionPropertiesResult(Map<String, String> allProperties) {
        this.allProperties = allProperties;
    }

    public Map<String, String> getAllProperties() {
        return allProperties;
    }

    @Override
    public String toString() {
        return "SetSessionPropertiesResult " + allProperties;
    }
}
