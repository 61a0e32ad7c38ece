// Stand-in for the legacy Matrix Android SDK (see MXSession): a chat user.
package org.matrix.androidsdk.rest.model;

public class User {
    public String user_id;
}
