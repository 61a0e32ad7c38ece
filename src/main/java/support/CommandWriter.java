package support;

import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.TrailingBytesWriteSerialiser;

import java.io.OutputStream;

/**
 * Writes a command whose serialiser splits it into a head and trailing bytes: the head, then the
 * tail as a length-prefixed byte array, which is how the serialisers' readUnchecked read it back.
 */
public final class CommandWriter {

    private CommandWriter() {
    }

    /**
     * Writes the value's head and then its tail.
     */
    public static <V> void write(TrailingBytesWriteSerialiser<V> serialiser, OutputStream output, V value) {
        serialiser.writeHead(output, value);
        EncodedDataCodec.writeByteArray(output, serialiser.getTail(value).toByteArrayInternal());
    }

    /**
     * The same as {@link #write}, for serialisers of commands sent through a stream.
     */
    public static <V> void writeCommand(TrailingBytesWriteSerialiser<V> serialiser, OutputStream output, V value) {
        write(serialiser, output, value);
    }

    /**
     * The same as {@link #write}, for serialisers of forwarded and filtered requests.
     */
    public static <V> void writeWithTail(TrailingBytesWriteSerialiser<V> serialiser, OutputStream output, V value) {
        write(serialiser, output, value);
    }
}
