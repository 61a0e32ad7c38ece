/*
 * Static helpers for wear communication: Java object serialization to and from byte arrays, and
 * asynchronous sending of data items and messages through the Wearable API. Sends run on a shared
 * fixed thread pool sized to the processor count. There each blocking await() call waits for its
 * result, which is then logged.
 */
package de.melretix.wear;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import de.melretix.core.logging.CCLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Utility methods for exchanging data and messages with wear devices
 */

public class CBWearUtils {

    private static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * Shared by sendData and sendMessage, so the caller's thread is not blocked by await(); with
     * several threads, queued sends can run in parallel and finish in any order.
     */
    private static Executor executor
            = Executors.newFixedThreadPool(processorCount);

    /**
     * Utility class can not be instantiated
     */
    private CBWearUtils() {
    }

    /**
     * Writes one object graph with ObjectOutputStream; every object reached must be Serializable,
     * or a NotSerializableException is thrown.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    /**
     * Reads back exactly one object as written by serialize; the caller casts it, and a class
     * missing from this app's classpath raises ClassNotFoundException.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }

    public static void sendData(final GoogleApiClient googleApiClient, final PutDataRequest PUTREQ_DATA_PARAMETERS) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, PUTREQ_DATA_PARAMETERS).await();
                CCLogger.verboseTagged(CBWearUtils.class.getSimpleName(), "Data send sucessfully -" + result.getStatus().toString());
            }
        });
    }

    /**
     * send an message to wear.
     *
     * @param capability the path of the message
     * @param message    - the message.
     */
    public static void sendMessage(final String capability, final String message, final GoogleApiClient googleClient) {

        // Looks up connected nodes, then sends to each in turn and waits for every send before the
        // next. The text is encoded with String.getBytes() in the platform default charset, and an
        // empty node list sends nothing.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();
                for (Node node : nodes.getNodes()) {
                    MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleClient, node.getId(), capability, message.getBytes()).await();
                    CCLogger.verboseTagged(CBWearUtils.class.getSimpleName(), "Message send sucessfully -" + result.getStatus().toString());
                }
            }
        });
    }

}
