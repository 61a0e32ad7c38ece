package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link UnsubscriptionNotification} from protocol 5, which knows REQUESTED, CONTROL, REMOVAL and AUTHORIZATION.
 */
@CommandSerialiser(spec = "protocol5-unsubscription-notification", valueType = UnsubscriptionNotification.class)
@Immutable
public final class Protocol5UnsubscriptionNotificationSerialiser extends AbstractUnsubscriptionNotificationSerialiser {

    public Protocol5UnsubscriptionNotificationSerialiser() {
        super(4);
    }
}
