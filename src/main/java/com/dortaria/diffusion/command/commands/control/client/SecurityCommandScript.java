/*
 * Wraps the text of a security store script as one value, equal to another only when the script
 * strings are equal.
 */
package com.dortaria.diffusion.command.commands.control.client;

import net.jcip.annotations.Immutable;

/**
 * A script of commands that update a security store.
 */
@Immutable
public final class SecurityCommandScript {
    private final String script;

    public SecurityCommandScript(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by script text only; instanceof would also admit subclasses, but the class is
        // final.
        return obj instanceof SecurityCommandScript && script.equals(((SecurityCommandScript) obj).script);
    }

    @Override
    public int hashCode() {
        return script.hashCode();
    }

    @Override
    public String toString() {
        return "SecurityCommandScript [" + script + "]";
    }
}
