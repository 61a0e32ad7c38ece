package com.dortaria.diffusion.client.types;

/**
 * A permission of a security role.
 */
public interface Permission {
}
