package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of {@link SessionPropertiesEventSerialiser}
 * that writes a count of the number of items that have been added,
 * changed, or removed. It also collects adds and removes in to a single
 * collection with a flag indicating the type of operation.
 */
public class Protocol16SessionPropertiesEventSerialiser extends SessionPropertiesEventSerialiser {

    // This entry type represents a new key and value.
    private static final byte NEW = 1;
    // This entry type represents a change in value for a key.
    private static final byte CHANGE = 2;
    // This entry type represents a removed key.
    private static final byte REMOVE = 3;
    // This entry type represents an entry that only has a value after the update.
    private static final byte SAME = 4;

    /**
     * Constructor.
     *
     * @param sessionSerialiser The serialiser for session IDs.
     * @param conversationSerialiser The serialiser for conversation IDs.
     */
    public Protocol16SessionPropertiesEventSerialiser(SessionIdSerialiser sessionSerialiser, ConversationIdSerialiser conversationSerialiser) {
        super(sessionSerialiser, conversationSerialiser);
    }

    /**
     * Each item is a key, a type byte, then zero to two strings. NEW and SAME carry the new value,
     * CHANGE carries old then new, and REMOVE carries the old value. Any other type byte throws
     * IOException.
     */
    @Override
    protected SessionPropertiesEvent completeReadUpdateEvent(InputStream stream, ConversationId context, InternalSessionId session, ClientControl.SessionPropertiesListener.EventType type) throws IOException {
        final Map<String, String> before = new HashMap<>();
        final Map<String, String> after = new HashMap<>();
        final int itemCount = EncodedDataCodec.readInt32(stream);
        for (int i = 0; i < itemCount; i++) {
            final String key = EncodedDataCodec.readString(stream);
            final byte updateType = EncodedDataCodec.readByte(stream);
            switch (updateType) {
                case NEW:
                    // The key is kept in before with a null value. writeUpdateMaps treats exactly
                    // that as NEW, so the maps round-trip.
                    before.put(key, null);
                    after.put(key, EncodedDataCodec.readString(stream));
                    break;
                case CHANGE:
                    before.put(key, EncodedDataCodec.readString(stream));
                    after.put(key, EncodedDataCodec.readString(stream));
                    break;
                case REMOVE:
                    // A removed key is absent from after. That absence is what writeUpdateMaps
                    // uses to detect a removal.
                    before.put(key, EncodedDataCodec.readString(stream));
                    break;
                case SAME:
                    // The key is left out of before, matching the writer, which emits SAME for
                    // keys missing from before.
                    after.put(key, EncodedDataCodec.readString(stream));
                    break;
                default:
                    throw new IOException("Invalid update entry type : " + updateType);
            }
        }
        return SessionPropertiesEvent.createUpdateEvent(context, session, type, before, after);
    }

    Protocol16SessionPropertiesEventSerialiser(SessionIdSerialiser sessionSerialiser) {
        super(sessionSerialiser, null);
    }

    @Override
    protected void writeUpdateMaps(OutputStream outputStream, Map<String, String> before, Map<String, String> after) {
        // Keys present in before but absent from after are removals.
        final Set<String> itemsToRemove = new HashSet<>();
        for (Map.Entry<String, String> beforeEntry : before.entrySet()) {
            final String beforeKey = beforeEntry.getKey();
            if (!after.containsKey(beforeKey)) {
                itemsToRemove.add(beforeKey);
            }
        }
        // The count must equal the items written below. For example, before {a=1, b=2} and after
        // {a=3, c=4} give 2 + 1 = 3 items: b REMOVE, a CHANGE, c SAME.
        EncodedDataCodec.writeInt32(outputStream, after.size() + itemsToRemove.size());
        // Removals are written before the after entries. Within each group the order follows hash
        // iteration, which the reader does not depend on because it fills maps.
        for (String removed : itemsToRemove) {
            EncodedDataCodec.writeString(outputStream, removed);
            EncodedDataCodec.writeByte(outputStream, REMOVE);
            EncodedDataCodec.writeString(outputStream, before.get(removed));
        }
        for (Map.Entry<String, String> entry : after.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            EncodedDataCodec.writeString(outputStream, key);
            if (before.containsKey(key)) {
                final String oldValue = before.get(key);
                // A key mapped to null in before is treated as newly added, so only its new value
                // is sent.
                if (oldValue == null) {
                    EncodedDataCodec.writeByte(outputStream, NEW);
                    EncodedDataCodec.writeString(outputStream, value);
                } else {
                    EncodedDataCodec.writeByte(outputStream, CHANGE);
                    EncodedDataCodec.writeString(outputStream, oldValue);
                    EncodedDataCodec.writeString(outputStream, value);
                }
            } else {
                // A key missing from before is sent as SAME, not NEW. Only a null old value
                // produces NEW.
                EncodedDataCodec.writeByte(outputStream, SAME);
                EncodedDataCodec.writeString(outputStream, value);
            }
        }
    }
}
