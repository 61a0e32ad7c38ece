package com.dortaria.diffusion.command.commands.control.client;

/**
 * The outcome of a request to replace the server licence.
 */
public enum ReplaceLicenceResponse {
    LICENCE_REPLACEMEMT_SUCCESS,
    LICENCE_INVALID_FOR_VERSION,
    LICENCE_UNABLE_TO_LOOK_UP_ADDRESS,
    LICENCE_EXPIRED,
    FILE_DATE_INVALID,
    LICENCE_FILE_MISSING,
    UNKNOWN_ERROR,
    LICENCE_NOT_LICENSED_FOR_IP_ADDRESS,
    LICENCE_NOT_LICENSED_FOR_MAC_ADDRESS,
    LICENCE_FILE_INVALID,
    INCOMPATIBLE_FEATURE_SET
}
