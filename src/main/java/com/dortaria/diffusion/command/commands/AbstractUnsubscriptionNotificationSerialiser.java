package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.client.features.Topics.UnsubscribeReason;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base serialiser for {@link UnsubscriptionNotification}: the topic id, then the reason as a
 * byte. Each protocol knows the first reasons up to a count; later reasons, and bytes it does not
 * know, stand for {@link UnsubscribeReason#UNKNOWN_UNSUBSCRIBE_REASON}.
 */
abstract class AbstractUnsubscriptionNotificationSerialiser extends AbstractSerialiser<UnsubscriptionNotification> {
    private final EnumConverter<UnsubscribeReason> converter;

    /**
     * @param knownReasons how many reasons, in declaration order, the protocol knows
     */
    AbstractUnsubscriptionNotificationSerialiser(int knownReasons) {
        final EnumConverter.Builder<UnsubscribeReason> builder = new EnumConverter.Builder<>(UnsubscribeReason.class);
        for (UnsubscribeReason reason : UnsubscribeReason.values()) {
            if (reason.ordinal() < knownReasons && reason != UnsubscribeReason.UNKNOWN_UNSUBSCRIBE_REASON) {
                builder.bimap(reason.ordinal(), reason);
            }
            else {
                builder.map(reason, 0xff);
            }
        }
        converter = builder.build();
    }

    @Override
    protected final UnsubscriptionNotification readUnchecked(InputStream in) throws IOException {
        return new UnsubscriptionNotification(
            EncodedDataCodec.readInt32(in),
            converter.fromByte(EncodedDataCodec.readByte(in), UnsubscribeReason.UNKNOWN_UNSUBSCRIBE_REASON));
    }

    @Override
    public final void write(OutputStream out, UnsubscriptionNotification notification) {
        EncodedDataCodec.writeInt32(out, notification.getTopicId());
        EncodedDataCodec.writeByte(out, converter.toByte(notification.getReason()));
    }
}
