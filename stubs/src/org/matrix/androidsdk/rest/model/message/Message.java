// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). The content of a message event.
package org.matrix.androidsdk.rest.model.message;

public class Message {
    public static final String MSGTYPE_TEXT = "m.text";

    public String msgtype;
    public String body;
}
