package com.dortaria.diffusion.v4.adapters;

/**
 * No-op notification hooks for an {@link InboundServiceContext}.
 */
public final class ServiceContextNotifier {

    /**
     * Both hooks ignore their arguments, so calling them has no effect.
     */
    public static void notifyError(InboundServiceContext serviceContext, int serviceId) {

    }

    public static void notifyResponse(InboundServiceContext serviceContext, int serviceId) {

    }

}
