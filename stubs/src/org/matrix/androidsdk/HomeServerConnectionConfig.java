// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). Where the chat server is
// and who logs in; the stand-in reaches no server (see MXSession).
package org.matrix.androidsdk;

import android.net.Uri;

import org.matrix.androidsdk.rest.model.login.Credentials;

public class HomeServerConnectionConfig {
    private HomeServerConnectionConfig() {
    }

    public static class Builder {
        public Builder withHomeServerUri(Uri homeServerUri) {
            return this;
        }

        public Builder withCredentials(Credentials credentials) {
            return this;
        }

        public HomeServerConnectionConfig build() {
            return new HomeServerConnectionConfig();
        }
    }
}
