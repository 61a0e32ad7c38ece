package com.dortaria.diffusion.client.session;

/**
 * Marker for the features a session offers through {@link Session#feature(Class)}.
 */
public interface Feature {
}
