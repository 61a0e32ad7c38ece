package com.dortaria.diffusion.command.receiver;

/**
 * Empty class.
 */
@SuppressWarnings("javadoc")
public final class EmptyReceiver {
}
