package com.dortaria.diffusion.control;

import net.jcip.annotations.Immutable;

/**
 * A named group of control handlers; the server sends each request to one handler of a group.
 */
@Immutable
public final class ControlGroup {

    /**
     * The group that handlers join unless told otherwise.
     */
    public static final ControlGroup DEFAULT = new ControlGroup("default");

    private final String name;

    /**
     * Constructor.
     *
     * @param name the name of the group
     */
    public ControlGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ControlGroup && name.equals(((ControlGroup) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
