/*
 * Serialises unsubscription notifications for protocol 22 by giving the base class a count of 8.
 * Each reason with an ordinal below 8, other than the unknown reason, then maps to its own ordinal
 * byte.
 */
package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link UnsubscriptionNotification} from protocol 22, which knows every reason.
 */
@CommandSerialiser(spec = "protocol22-unsubscription-notification", valueType = UnsubscriptionNotification.class)
@Immutable
public final class Protocol22UnsubscriptionNotificationSerialiser extends AbstractUnsubscriptionNotificationSerialiser {

    public Protocol22UnsubscriptionNotificationSerialiser() {
        super(8);
    }
}
