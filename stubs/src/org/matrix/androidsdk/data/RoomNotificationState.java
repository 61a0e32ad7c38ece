// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). Which messages of a room notify.
package org.matrix.androidsdk.data;

public enum RoomNotificationState {
    ALL_MESSAGES, MUTE
}
