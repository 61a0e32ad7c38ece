// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). No chat server is
// reached: the rooms and their timelines are kept in the data handler's memory store for the run,
// and each event the app sends joins its room's timeline and comes back to the data handler's
// listeners as a live event, as the server would echo it.
package org.matrix.androidsdk;

import android.content.Context;

import org.matrix.androidsdk.listeners.MXEventListener;

public class MXSession {
    private final MXDataHandler dataHandler;

    private MXSession(MXDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public MXDataHandler getDataHandler() {
        return dataHandler;
    }

    /** The initial sync has nothing to fetch: the listeners hear it is complete. */
    public void startEventStream(String initialToken) {
        for (MXEventListener listener : dataHandler.getListeners()) {
            listener.onInitialSyncComplete(initialToken);
        }
    }

    /** Nothing streams from a server, so there is nothing to stop. */
    public void stopEventStream() {
    }

    public static class Builder {
        private final MXDataHandler dataHandler;

        public Builder(HomeServerConnectionConfig config, MXDataHandler dataHandler, Context context) {
            this.dataHandler = dataHandler;
        }

        public MXSession build() {
            return new MXSession(dataHandler);
        }
    }
}
