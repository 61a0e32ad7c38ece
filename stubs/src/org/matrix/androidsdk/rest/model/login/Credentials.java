// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). Who a session logs in as.
package org.matrix.androidsdk.rest.model.login;

public class Credentials {
    public String userId;
    public String homeServer;
    public String accessToken;
    public String deviceId;
}
