/*
 * Reads and writes a set of topic properties as an int32 count followed by that many pairs, each a
 * key byte and a string value, using the injected converter to map keys to bytes and back. On
 * read, pairs whose byte the converter cannot turn into a key are dropped. On write, only keys the
 * converter maps are sent, and they are counted before anything else is written.
 */
package com.dortaria.diffusion.topics.details.serialisers;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.topics.details.TopicProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

@Immutable
abstract class AbstractTopicPropertiesSerialiser
    extends AbstractSerialiser<TopicProperties> {

    private final EnumConverter<TopicProperties.Key> keyConverter;

    AbstractTopicPropertiesSerialiser(EnumConverter<TopicProperties.Key> keyConverter) {
        this.keyConverter = keyConverter;
    }

    @Override
    protected final TopicProperties readUnchecked(InputStream inputStream)
        throws IOException {
        final int count = EncodedDataCodec.readInt32(inputStream);
        // A negative count makes the HashMap constructor throw IllegalArgumentException, so
        // corrupt input fails before the loop starts.
        final Map<TopicProperties.Key, String> properties = new HashMap<TopicProperties.Key, String>(count);
        for (int i = 0; i < count; ++i) {
            final byte keyByte = EncodedDataCodec.readByte(inputStream);
            // The value is read before the key is checked, so an unknown pair is still fully
            // consumed and the next pair starts in the right place.
            final String value = EncodedDataCodec.readString(inputStream);
            final TopicProperties.Key key = keyConverter.fromByte(keyByte, null);
            if (key != null) {
                // If a key byte repeats, the later value replaces the earlier one.
                properties.put(key, value);
            }
        }
        return new TopicProperties(properties);
    }

    @Override
    public final void write(OutputStream outputStream, TopicProperties item) {
        final Map<TopicProperties.Key, String> propertyMap = item.getPropertyMap();

        // Count the properties that are understood by us
        int count = 0;
        // The count goes out ahead of the entries, so it must equal the number of pairs the second
        // loop writes; both loops apply the same isMapped test to the same map.
        for (Map.Entry<TopicProperties.Key, String> stringKeyEntry : propertyMap.entrySet()) {
            if (keyConverter.isMapped(stringKeyEntry.getKey())) {
                count++;
            }
        }

        EncodedDataCodec.writeInt32(outputStream, count);

        for (Map.Entry<TopicProperties.Key, String> stringKeyEntry : propertyMap.entrySet()) {
            final TopicProperties.Key key = stringKeyEntry.getKey();
            if (keyConverter.isMapped(key)) {
                EncodedDataCodec.writeByte(outputStream, keyConverter.toByte(key));
                EncodedDataCodec.writeString(outputStream, stringKeyEntry.getValue());
            }
        }
    }
}
