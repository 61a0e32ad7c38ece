/*
 * Turns a URL string into an immutable value. java.net.URI checks the syntax, the scheme picks the
 * transport and whether it is secure, and a missing port or path is filled in before the private
 * constructor stores the parts. Every rejection surfaces as IllegalArgumentException, and the
 * getters only read the stored fields.
 */
package com.dortaria.diffusion.api.internal.connection;

import com.dortaria.diffusion.client.session.SessionAttributes.Transport;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import net.jcip.annotations.Immutable;

/**
 * A server URL: {@code ws}, {@code wss}, {@code http} or {@code https}, a host, an optional port
 * (80 or 443 when absent) and an optional path ({@code /diffusion} when absent).
 */
@Immutable
public final class DiffusionURI {

    private final Transport transport;
    private final boolean secure;
    private final String host;
    private final int port;
    private final String path;

    private DiffusionURI(Transport transport, boolean secure, String host, int port, String path) {
        this.transport = transport;
        this.secure = secure;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    /**
     * @param url the URL
     * @return the parsed URL
     * @throws IllegalArgumentException if the URL is not a valid server URL
     */
    public static DiffusionURI parse(String url) {
        final URI uri;
        try {
            uri = new URI(url);
        }
        catch (URISyntaxException e) {
            // The checked URISyntaxException is rewrapped, keeping it as the cause, so every
            // rejection from this method has the same unchecked type.
            throw new IllegalArgumentException("Invalid URL: " + url, e);
        }
        // A URL without a scheme gives null here and becomes the empty string, so it falls to the
        // default branch. Locale.ROOT keeps the lower-casing independent of the default locale, so
        // "WSS" still matches.
        final String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        final Transport transport;
        final boolean secure;
        switch (scheme) {
            case "ws":
                transport = Transport.WEBSOCKET;
                secure = false;
                break;
            case "wss":
                transport = Transport.WEBSOCKET;
                secure = true;
                break;
            case "http":
                transport = Transport.HTTP_POLLING;
                secure = false;
                break;
            case "https":
                transport = Transport.HTTP_POLLING;
                secure = true;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URL scheme: " + url);
        }
        // An opaque URL such as "ws:host" parses but has no host, so it is rejected here.
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("No host in URL: " + url);
        }
        final int port = uri.getPort() != -1 ? uri.getPort() : secure ? 443 : 80;
        final String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/diffusion" : uri.getRawPath();
        return new DiffusionURI(transport, secure, uri.getHost(), port, path);
    }

    public Transport getTransport() {
        return transport;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }
}
