package com.dortaria.diffusion.gateway;

/**
 * Empty placeholder type.
 */
public final class GatewayPlaceholder {
}
