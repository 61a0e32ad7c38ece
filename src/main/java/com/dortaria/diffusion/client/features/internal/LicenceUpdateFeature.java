package com.dortaria.diffusion.client.features.internal;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponse;

import java8.util.concurrent.CompletableFuture;

/**
 * Interface for managing replacing the licence.
 */
public interface LicenceUpdateFeature
    extends Feature {

    /**
     * Asynchronously updates the Diffusion server licence.
     * 
     * @param license
     *                The new license
     * @return A Future that will complete when the licence update has completed.
     */
    CompletableFuture<ReplaceLicenceResponse> setLicence(byte[] license);

}
