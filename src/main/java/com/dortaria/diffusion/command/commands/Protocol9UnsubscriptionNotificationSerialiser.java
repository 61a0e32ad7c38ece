package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link UnsubscriptionNotification} from protocol 9, which knows the protocol 5 reasons and BACK_PRESSURE.
 */
@CommandSerialiser(spec = "protocol9-unsubscription-notification", valueType = UnsubscriptionNotification.class)
@Immutable
public final class Protocol9UnsubscriptionNotificationSerialiser extends AbstractUnsubscriptionNotificationSerialiser {

    public Protocol9UnsubscriptionNotificationSerialiser() {
        super(5);
    }
}
