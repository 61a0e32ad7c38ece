package com.dortaria.diffusion.command.commands.sessionfetch;

/**
 * An empty marker class.
 */
public final class SessionFetchResultMarker {}
