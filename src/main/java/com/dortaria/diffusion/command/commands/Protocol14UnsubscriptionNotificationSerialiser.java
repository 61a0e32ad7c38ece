package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link UnsubscriptionNotification} from protocol 14, which knows the protocol 9 reasons and BRANCH_MAPPINGS.
 */
@CommandSerialiser(spec = "protocol14-unsubscription-notification", valueType = UnsubscriptionNotification.class)
@Immutable
public final class Protocol14UnsubscriptionNotificationSerialiser extends AbstractUnsubscriptionNotificationSerialiser {

    public Protocol14UnsubscriptionNotificationSerialiser() {
        super(6);
    }
}
