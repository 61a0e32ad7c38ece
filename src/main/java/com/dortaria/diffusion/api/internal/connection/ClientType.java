package com.dortaria.diffusion.api.internal.connection;

/**
 * The kinds of client library; the server picks command serialisers by client type and protocol
 * version.
 */
public enum ClientType {
    JAVA,
    JAVASCRIPT_BROWSER,
    DOTNET,
    C,
    IOS,
    PYTHON
}
