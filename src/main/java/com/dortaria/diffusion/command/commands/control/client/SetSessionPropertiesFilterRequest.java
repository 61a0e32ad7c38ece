/*
 * Holds a filter, a map of property names to new values, and a list of property names to remove,
 * handing them back unchanged through getters and toString.
 */
package com.dortaria.diffusion.command.commands.control.client;

import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Request to set some properties and remove others of the sessions matching a filter.
 */
@Immutable
public final class SetSessionPropertiesFilterRequest {
    private final String filter;
    /**
     * Keys are property names and values are what to write to them for sessions matching the
     * filter.
     */
    private final Map<String, String> overwrite;
    /**
     * Names of properties to delete; being a List, it keeps order and repeats as given.
     */
    private final List<String> remove;

    public SetSessionPropertiesFilterRequest(String filter, Map<String, String> overwrite, List<String> remove) {
        this.filter = filter;
        this.overwrite = overwrite;
        this.remove = remove;
    }

    public String getFilter() {
        return filter;
    }

    public Map<String, String> getOverwrite() {
        return overwrite;
    }

    public List<String> getRemove() {
        return remove;
    }

    @Override
    public String toString() {
        return "SetSessionPropertiesFilterRequest [" + filter + ", overwrite=" + overwrite + ", remove=" + remove + "]";
    }
}
